/*
 * Feeds the discounts view with an estimated price from FormStore. It refreshes once on create and
 * again on every car-type selection event. It hides the view when the reimbursement-rule event
 * reports false, and it removes in onDestroy the subscriptions made in onCreate.
 */
package com.didi.es.comp.compAdjustUpgradeDiscounts.presenter;

import android.os.Bundle;

import com.didi.component.core.ComponentContext;
import com.didi.component.core.event.BaseEventPublisher;
import com.didi.es.car.model.CarTypeInfo;
import com.didi.es.comp.compAdjustUpgradeDiscounts.AdjustUpgradeDiscountsContract;
import com.didi.es.comp.compInnerCarPooling.CarpoolHelper;
import com.didi.es.data.FormStore;
import com.didi.es.travel.core.estimate.response.EstimatePrice;

public class AdjustUpgradeDiscountsPresenter extends AdjustUpgradeDiscountsContract.Presenter {


    public AdjustUpgradeDiscountsPresenter(ComponentContext componentContext) {
        super(componentContext);
    }

    @Override
    public void refreshPrice() {
        EstimatePrice estimatePrice = FormStore.getInstance().getEstimatePrice();
        CarTypeInfo carTypeInfo = FormStore.getInstance().getSelectedCarType();
        // Switches to the carpool estimate only when all of these hold: a car type is selected,
        // its require level equals the string "600", inner carpool is enabled or a carpool
        // estimate exists, and carpooling is enabled in the form. Otherwise the regular estimate
        // is shown, and if it is null the view hides.
        if(carTypeInfo!=null &&carTypeInfo.getRequireLevel().equals(String.valueOf(600)) && (CarpoolHelper.isInnerCarpoolEnable() || CarpoolHelper.hasCarpoolEstimate()) && FormStore.getInstance().isCarpoolEnabled()){//拼车
            estimatePrice=FormStore.getInstance().getCarpoolEstimatePrice();
        }
        view.showPrice(estimatePrice);
    }


    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The refresh runs before the subscriptions, so the view gets a price even if no selection
        // event follows.
        refreshPrice();
        subscribe("event_cartype_select", cartypeSelectListener);
        subscribe("event_on_rule_reimbursement_state_changed", reimbursementListener);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unsubscribe("event_cartype_select", cartypeSelectListener);
        unsubscribe("event_on_rule_reimbursement_state_changed", reimbursementListener);
    }

    BaseEventPublisher.OnEventListener<BaseEventPublisher.EventArgs> cartypeSelectListener = new BaseEventPublisher.OnEventListener<BaseEventPublisher.EventArgs>() {
        @Override
        public void onEvent(String key, BaseEventPublisher.EventArgs args) {
            refreshPrice();
        }
    };

    BaseEventPublisher.OnEventListener<Boolean> reimbursementListener = new BaseEventPublisher.OnEventListener<Boolean>() {
        @Override
        public void onEvent(String key, Boolean isEnabled) {
            // Only false acts here; true leaves the view hidden until a later refresh with tip
            // text calls show.
            if(!isEnabled){
                view.hide();
            }
        }
    };
}
