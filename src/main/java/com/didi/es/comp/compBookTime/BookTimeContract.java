/*
 * Defines the contract between the booking-time presenter and its view. The view exposes setters
 * for the departure tip, the booking notice, a countdown and a status bar. The presenter handles
 * push messages and reports whether the current order may be booked.
 */
package com.didi.es.comp.compBookTime;

import android.content.Context;

import com.didi.component.core.ComponentContext;
import com.didi.component.core.IPresenter;
import com.didi.component.core.IView;
import com.didi.es.psngr.esbase.protobuf.ESPublicInClientReq;

public interface BookTimeContract {
    interface View2 extends IView<Presenter>{

        /**
         * 设置出发倒计时文案
         */
        void showCountdown(long countdown);
        /**
         * 显示出发文案
         */
        void setDepartTimeTip(String departTimeTip);
        /**
         * 设置预约提示文案
         */
        void setBookTimeTip(String bookTimeTip);

        /**
         * 清除所有文案
         */
        void clearTips();

        /**
         * 设置订单状态栏文案
         */
        void setBookTimeBarTip(String bookTimeBarTip);

        /**
         * 更新订单状态栏
         */
        void updateBookTimeBar(long countdown);

        /**
         * 显示订单栏
         */
        void showBookTimeBar();

        /**
         * 隐藏时间
         */
        void hideBookTime();

        /**
         * 隐藏订单栏
         */
        void hideBookTimeBar();

        /**
         * 重设文案
         */
        void resetTips();

    }

    /**
     * An abstract class rather than an interface so it can inherit IPresenter's constructors; both
     * constructors only pass the context up.
     */
    public abstract class Presenter extends IPresenter<View2>{
        public Presenter(ComponentContext context) {
            super(context);
        }
        public Presenter(Context context) {
            super(context);
        }

        /**
         * 处理推送消息
         */
        public abstract void onPushMessage(ESPublicInClientReq msg);

        /**
         * 当前订单能否呼叫
         */
        public abstract boolean canBook();
    }
}
