/*
 * Declares the view and presenter pair for the billing-pick card: the view renders a
 * TaxiBillingPickModel and tip text, and the presenter sends the billing-pick request.
 */
package com.didi.es.comp.TaxiWaitRspComponent;

import android.content.Context;

import com.didi.component.core.ComponentContext;
import com.didi.component.core.IPresenter;
import com.didi.component.core.IView;
import com.didi.es.comp.TaxiWaitRspComponent.model.TaxiBillingPickModel;

public interface TaxiWaitRspContract {

    interface View2 extends IView<Presenter> {
        void showBillingPickInfo(TaxiBillingPickModel pickInfo);

        void showTipMessage(String msg);
    }

    abstract class Presenter extends IPresenter<View2> {

        public Presenter(Context context) {
            super(context);
        }

        public Presenter(ComponentContext componentContext) {
            super(componentContext);
        }

        /**
         * Implementations send the request for the current order; the presenter shown reads the
         * last model it received.
         */
        public abstract void requestBillingPick();
    }

}
