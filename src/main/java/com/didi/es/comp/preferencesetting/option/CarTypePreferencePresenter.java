/*
 * Drives the label and the click of the car-type preference row. On attach it shows a default
 * label, which it replaces with the selected car's title when that car's require level is one of
 * three listed values. After that, a non-empty update string replaces the label, and a
 * reimbursement change resets the label and the luxury selection. A click publishes a request to
 * show the luxury container.
 */
package com.didi.es.comp.preferencesetting.option;

import android.os.Bundle;

import com.didi.component.core.ComponentContext;
import com.didi.component.core.event.BaseEventPublisher;
import com.didi.es.car.model.CarTypeInfo;
import com.didi.es.comp.luxurycar.LuxuryCarHelper;
import com.didi.es.data.FormStore;
import com.didi.es.fw.ui.toast.EsToastHelper;
import com.didi.es.psngr.esbase.util.StringUtil;

/**
 * 车型偏好
 *
 */

public class CarTypePreferencePresenter extends PreferenceBasePresenter {

    private static final String DEFAULT_LABEL = "任意车型/司务员";


    public CarTypePreferencePresenter(ComponentContext componentContext) {
        super(componentContext);
    }

    /**
     * A null or empty message is ignored, so the current label stays.
     */
    private final BaseEventPublisher.OnEventListener cartypeListener = new BaseEventPublisher.OnEventListener<String>() {
        @Override
        public void onEvent(String s, final String message) {
            if (!StringUtil.isEmpty(message)) {
                mView.setData(message);
            }
        }
    };

    /**
     * Runs on every reimbursement change, whatever the flag says. It first resets the label, then
     * shows a toast to re-pick the luxury car type when a driver was chosen, or otherwise to
     * re-pick the driver when a car type was chosen. Last, it resets the helper to its default sub
     * car and to type 0.
     */
    private final BaseEventPublisher.OnEventListener<Boolean> luxuryStateListener = new BaseEventPublisher.OnEventListener<Boolean>() {
        @Override
        public void onEvent(String s, Boolean isTriggered) {
            mView.setData(DEFAULT_LABEL);

            if (LuxuryCarHelper.getInstance().isDriverSelected()) {
                EsToastHelper.show("请重新指定豪华车车型~");
            } else if (LuxuryCarHelper.getInstance().isCarTypeSelected()) {
                EsToastHelper.show("请重新指定豪华车司务员~");
            }
            LuxuryCarHelper.getInstance().selectDefaultSubCar();
            LuxuryCarHelper.getInstance().setSelectedType(0);
        }
    };

    @Override
    protected void onAdd(Bundle bundle) {
        super.onAdd(bundle);
        subscribe("event_update_cartype_preference", cartypeListener);
        subscribe("event_on_rule_reimbursement_state_changed", luxuryStateListener);
        mView.setData(DEFAULT_LABEL);
        CarTypeInfo carType = FormStore.getInstance().getSelectedCarType();
        if (carType != null) {
            // The require level is parsed as an int, so it has to hold a numeric string.
            int subCarId = Integer.parseInt(carType.getRequireLevel());
            if (1401 == subCarId || 1500 == subCarId || 1400 == subCarId) {
                mView.setData(carType.getCarTitle());
            }
        }
    }

    @Override
    public void onSettingClick() {
        BaseEventPublisher.getPublisher().publish("event_show_luxury_container");
    }

    @Override
    protected void onRemove() {
        super.onRemove();
        unsubscribe("event_update_cartype_preference", cartypeListener);
        unsubscribe("event_on_rule_reimbursement_state_changed", luxuryStateListener);
    }
}
