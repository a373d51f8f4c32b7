/*
 * Relays stage-binding and countdown calls to whichever view setView last attached, dropping them
 * while none is set; detach and destroy do nothing, so the view reference stays until setView
 * replaces it.
 */
package com.didi.es.v6.waitrsp.sendcoupon.dialog;

import com.didi.es.v6.waitrsp.sendcoupon.model.WaitSendCouponItemModel;

public class WaitSendCouponPresenter implements WaitSendCouponDialogContract.Presenter {
    private WaitSendCouponDialogContract.ViewCallback view;

    @Override
    public void bindModel(WaitSendCouponItemModel itemModel, boolean updateTime) {
        if (view != null) {
            view.bindModel(itemModel, updateTime);
        }
    }

    @Override
    public void updateCountdown(int type, String mm, String ss) {
        if (view != null) {
            view.updateCountdown(type, mm, ss);
        }
    }

    @Override
    public void setView(WaitSendCouponDialogContract.ViewCallback view) {
        this.view = view;
    }

    @Override
    public void detach() {

    }

    @Override
    public void destroy() {
    }
}
