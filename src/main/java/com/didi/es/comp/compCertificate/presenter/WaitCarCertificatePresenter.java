/*
 * Turns the use-car certificate event into one of three view states. Each Integer status event
 * triggers handleOrderStatus, which reads the current order from OrderStore. When the order detail
 * is available, it picks the obtained state, the pending tip or hiding, based on a preference
 * flag, the settlement type and the status.
 */
package com.didi.es.comp.compCertificate.presenter;

import android.os.Bundle;

import com.didi.component.core.ComponentContext;
import com.didi.component.core.event.BaseEventPublisher;
import com.didi.es.car.prefs.CarPreferences;
import com.didi.es.comp.compCertificate.WaitCarCertificateContract;
import com.didi.es.data.OrderStore;
import com.didi.es.psngr.esbase.log.AppLogger;
import com.didi.es.travel.core.order.response.EOrderInfoModel;
import com.didi.es.travel.core.pay.Settlement;

public class WaitCarCertificatePresenter extends WaitCarCertificateContract.Presenter {

    private final ComponentContext componentContext;

    public WaitCarCertificatePresenter(final ComponentContext componentContext) {
        super(componentContext);
        this.componentContext = componentContext;
    }

    @Override
    protected void onAdd(final Bundle savedInstanceState) {
        super.onAdd(savedInstanceState);
        subscribe("event_on_order_use_car_pz_receive", orderTypeListener);
    }

    @Override
    protected void onRemove() {
        super.onRemove();
        unsubscribe("event_on_order_use_car_pz_receive", orderTypeListener);
    }

    private final BaseEventPublisher.OnEventListener<Integer> orderTypeListener = new BaseEventPublisher.OnEventListener<Integer>() {
        @Override
        public void onEvent(final String key, final Integer status) {
            // The Integer payload is unboxed into an int parameter, so the event must carry a
            // non-null value.
            handleOrderStatus(status);
        }
    };

    private void handleOrderStatus(final int status) {
        final EOrderInfoModel orderInfoModel = OrderStore.getInstance().getOrderInfo();
        // Without a usable order detail the view keeps its current state, and only an error is
        // logged.
        if (orderInfoModel == null || !orderInfoModel.orderDetailAvaliable()) {
            AppLogger.error("WaitCarCertificatePresenter orderInfoModel = " + orderInfoModel);
            return;
        }
        final int settlement = orderInfoModel.getOrderDetail().getSettlementType();
        final int orderType = orderInfoModel.getOrderDetail().getRealtime();
        AppLogger.debug("status = " + status + ", settlement = " + settlement + " orderType = " + orderType);
        // The card needs both the entry preference and a settlement other than PERSONAL_PAY. For
        // example, status 2 shows the obtained state, status 0 shows the tip for the order's
        // realtime value, and PERSONAL_PAY hides the card whatever the status.
        if (CarPreferences.getInstance3().isShowCertificateEntry() && settlement != Settlement.PERSONAL_PAY.value()) {
            if (status == 1 || status == 2 || status == 3) {
                view.showCertificateGot();
            } else {
                view.showCertificateTip(orderType);
            }
        } else {
            view.hideCertificate();
        }
    }
}
