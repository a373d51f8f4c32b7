/*
 * Defines how the coupon dialog and its presenter talk: the presenter takes the same stage-binding
 * and countdown calls the view handles, plus setView to attach a view and detach and destroy
 * lifecycle hooks.
 */
package com.didi.es.v6.waitrsp.sendcoupon.dialog;

import com.didi.es.v6.waitrsp.sendcoupon.model.WaitSendCouponItemModel;

public interface WaitSendCouponDialogContract {
    interface ViewCallback {
        void bindModel(WaitSendCouponItemModel itemModel, boolean updateTime);//更新阶段ui

        void updateCountdown(int type, String mm, String ss);//更新时间
    }

    interface Presenter {
        void bindModel(WaitSendCouponItemModel itemModel, boolean updateTime);//更新阶段ui

        void updateCountdown(int type, String mm, String ss);//更新时间

        void setView(ViewCallback view);

        void detach();

        void destroy();
    }
}
