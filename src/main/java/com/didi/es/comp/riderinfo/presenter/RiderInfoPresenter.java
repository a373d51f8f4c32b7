/*
 * Fills the rider-info view from the current order in OrderStore, once, when the component is
 * added. It acts only when an order exists and isForSelf returns false for the phone stored in
 * CarPreferences. In that case it wires the call button to dial the passenger's phone and shows
 * the passenger's nickname, each only when that value is non-empty. It subscribes to no events, so
 * later order changes are not reflected.
 */
package com.didi.es.comp.riderinfo.presenter;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.didi.component.core.ComponentContext;
import com.didi.es.car.prefs.CarPreferences;
import com.didi.es.comp.riderinfo.RiderInfoContract;
import com.didi.es.data.OrderStore;
import com.didi.es.psngr.esbase.log.AppLogger;
import com.didi.es.psngr.esbase.util.PhoneDialer;
import com.didi.es.travel.core.order.response.EOrderInfoModel;

public class RiderInfoPresenter extends RiderInfoContract.RiderInfoBasePresenter {

    private final ComponentContext componentContext;

    public RiderInfoPresenter(ComponentContext context) {
        super(context);
        componentContext = context;
    }

    @Override
    protected void onAdd(Bundle saveInstance) {
        super.onAdd(saveInstance);
        showRiderInfo();
    }

    @Override
    protected void onRemove() {
        super.onRemove();
    }

    private void showRiderInfo() {
        EOrderInfoModel orderInfoModel = OrderStore.getInstance()
                .getOrderInfo();
        // A null order, or one for which isForSelf returns true, skips everything below, so the
        // view keeps whatever name and listener it already had.
        if (orderInfoModel != null && !orderInfoModel.isForSelf(CarPreferences.getInstance().getPhone())) {
            EOrderInfoModel.PassengerInfo passengerInfo = orderInfoModel.getPassengerInfo();
            if (passengerInfo != null) {
                if (!TextUtils.isEmpty(passengerInfo.getPhone())) {
                    view.setCallClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // getPhone is called again at click time on the captured
                            // passengerInfo.
                            PhoneDialer.dial(componentContext.context, passengerInfo.getPhone());
                        }
                    });
                }
                if (!TextUtils.isEmpty(passengerInfo.getNickname())) {
                    view.setRiderName(passengerInfo.getNickname());
                }
            }
            AppLogger.d("RiderInfoPresenter showRiderInfo passengerInfo = " + passengerInfo);
        } else {
            AppLogger.d("showRiderInfo orderInfoModel = " + orderInfoModel);
        }
    }
}
