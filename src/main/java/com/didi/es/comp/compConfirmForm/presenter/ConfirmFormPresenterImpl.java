/*
 * Presenter for the confirm form. Its only work happens on removal, when it resets the carpool and
 * passenger settings held in the shared FormStore and re-enables CarpoolHelper.
 */
package com.didi.es.comp.compConfirmForm.presenter;

import android.os.Bundle;

import com.didi.component.core.ComponentContext;
import com.didi.es.comp.compConfirmForm.ConfirmFormContract;
import com.didi.es.comp.compInnerCarPooling.CarpoolHelper;
import com.didi.es.data.FormStore;
import com.didi.es.travel.core.estimate.response.carpool.ECarpoolSeatConfig;
import com.didi.es.orderAgent.model.ECarpoolInfo.ECarpoolStationInfo;

import java.util.List;

public class ConfirmFormPresenterImpl extends ConfirmFormContract.ConfirmFormPresenter {

    public ConfirmFormPresenterImpl(ComponentContext context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onRemove() {
        // The resets run after the base removal. Because FormStore is a singleton, these values
        // are what the next reader sees: carpool type code 0, passenger count 1, person count 0
        // and carpool unavailable, with seat config, routes and station info set to null.
        super.onRemove();
        FormStore.getInstance().setCarpoolTypeCode(0);
        FormStore.getInstance().setPassengerCount(1);
        // Casting null names the parameter type, which picks the setter when more than one
        // overload could accept null.
        FormStore.getInstance().setCarpoolSeatConfig((ECarpoolSeatConfig) null);
        FormStore.getInstance().setNavigationRoutes((List) null);
        FormStore.getInstance().setPersonCount(0);
        FormStore.getInstance().setCarpoolAvailable(false);
        FormStore.getInstance().setCarpoolStationInfo((ECarpoolStationInfo) null);
        CarpoolHelper.setEnabled(true);
    }
}
