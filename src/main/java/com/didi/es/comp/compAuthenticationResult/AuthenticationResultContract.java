/*
 * Contract for the authentication-result component. The view shows or hides a waiting state,
 * renders a result from either an order model or a pay reminder, and shows a countdown in
 * milliseconds. The presenter opens customer service, moves to the next page and re-reads the
 * result.
 */
package com.didi.es.comp.compAuthenticationResult;

import android.content.Context;

import com.didi.component.core.ComponentContext;
import com.didi.component.core.IPresenter;
import com.didi.component.core.IView;
import com.didi.es.orderAgent.model.EPayRemind;
import com.didi.es.travel.core.order.response.EOrderInfoModel;

public interface AuthenticationResultContract {
    interface View2 extends IView<Presenter> {
        void showWaiting();

        void hideWaiting();

        void setAuthenticationResult(EOrderInfoModel orderInfo);

        void setAuthenticationResult(EPayRemind eGovRidePay);

        void updateCountDown(EPayRemind eGovRidePay, long interval);

    }

    abstract class Presenter extends IPresenter<View2> {
        /**
         * Two constructors let a presenter be built from a plain Context or from a
         * ComponentContext.
         */
        public Presenter(Context context) {
            super(context);
        }

        public Presenter(ComponentContext componentContext) {
            super(componentContext);
        }

        /**
         * 打开客服
         */
        public abstract void openCustomerService();

        public abstract void jumpToNextPage();

        public abstract void refreshResult();
    }
}
