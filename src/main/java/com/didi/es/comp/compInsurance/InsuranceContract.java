/*
 * Declares the insurance section's view and presenter pair. The view can be shown, hidden and
 * filled from either estimate-time or order-time insurance info. The presenter adds openUrl for
 * opening the insurance page.
 */
package com.didi.es.comp.compInsurance;

import android.content.Context;

import com.didi.component.core.ComponentContext;
import com.didi.component.core.IPresenter;
import com.didi.component.core.IView;
import com.didi.es.travel.core.estimate.response.EstimateInsuranceInfo;
import com.didi.es.travel.core.order.response.EOrderInfoModel;

public interface InsuranceContract {

    interface InsuranceView2 extends IView<InsurancePresenter> {

        void show();

        void hide();

        void setInsuranceInfo(EstimateInsuranceInfo info);

        void setInsuranceInfo(EOrderInfoModel.InsuranceInfo info);
    }

    abstract class InsurancePresenter extends IPresenter<InsuranceView2> {
        public InsurancePresenter(Context context) {
            super(context);
        }

        public InsurancePresenter(ComponentContext componentContext) {
            super(componentContext);
        }

        public abstract void openUrl();
    }
}
