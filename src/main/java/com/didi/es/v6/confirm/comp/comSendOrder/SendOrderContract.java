/*
 * Sets out the contract between the send-order button view and its presenter. The view can set its
 * enabled flag, set a state string, and show a title, subtitle and state together. The presenter
 * is an IPresenter over that view and must also offer a way to clear the submit state.
 */
package com.didi.es.v6.confirm.comp.comSendOrder;

import com.didi.component.core.ComponentContext;
import com.didi.component.core.IPresenter;
import com.didi.component.core.IView;

public interface SendOrderContract {


    interface SendOrderContractView extends IView<SendOrderPresenter> {

        void setSubmitEnabled(boolean enabled);


        /**
         * 设置状态
         *
         * @param buttonState
         */
        void setButtonState(String buttonState);

        /**
         * 设置订单信息
         * @param buttonSubTitle
         */
        void showOrderTitle(String buttonTitle, String buttonSubTitle, String freshState);
    }

    abstract class SendOrderPresenter extends IPresenter<SendOrderContractView> {
        protected ComponentContext presenterContext;

        public SendOrderPresenter(ComponentContext componentContext) {
            super(componentContext);
        }

        /**
         * 清楚状态
         */
        public abstract void clearSubmitState();
    }
}
