/*
 * Shows a promotion dialog while the current order is in service. On add it passes two listeners
 * to a under event keys, and both rerun requestOperation; it then runs the check once. On remove
 * the same listener objects go to b. requestOperation reads the order from OrderStore, dismisses
 * the popup when the order is not in service, and otherwise requests a promotion list whose first
 * entry is shown in a dialog.
 */
package com.didi.es.comp.operation.impl;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.didi.component.core.event.BaseEventPublisher;
import com.didi.component.core.f;
import com.didi.es.biz.common.operation.model.EPromotionListModel;
import com.didi.es.biz.common.operation.model.OperationModelHelper;
import com.didi.es.biz.service.api.BannerService;
import com.didi.es.biz.service.api.OrderApi;
import com.didi.es.comp.operation.OperationContract;
import com.didi.es.data.OrderStore;
import com.didi.es.psngr.esbase.http.callback.HttpCallback2;
import com.didi.es.psngr.esbase.log.AppLogger;
import com.didi.es.travel.core.order.response.EOrderInfoModel;

public class OperationDialogPresenter extends OperationContract.BasePresenter2 {

    private static final String TAG = "OperationDialogPresenter";

    private final OrderApi orderApi = new BannerService();

    /**
     * Ignores its Integer payload and rebuilds the request from OrderStore, so the event only acts
     * as a trigger.
     */
    private final BaseEventPublisher.b_2<Integer> orderStatusListener = new BaseEventPublisher.b_2<Integer>(){
        @Override
        public void onEvent(String key, Integer orderModel) {
            requestOperation();
        }
    };

    BaseEventPublisher.b_2<BaseEventPublisher.a_2> orderReadyListener = new BaseEventPublisher.b_2<BaseEventPublisher.a_2>() {
        @Override
        public void onEvent(String key, BaseEventPublisher.a_2 orderModel) {
            requestOperation();
        }
    };

    public OperationDialogPresenter(f componentContext) {
        super(componentContext);
    }

    @Override
    protected void a(Bundle bundle) {
        AppLogger.log(TAG, "onAdd");
        a("event_on_order_info_ready", orderReadyListener);
        a("event_on_order_status_change", orderStatusListener);
        // Runs once right away, so an order already in OrderStore before either event fires is
        // still checked.
        requestOperation();
    }

    @Override
    protected void e() {
        AppLogger.log(TAG, "onRemove");
        b("event_on_order_info_ready", orderReadyListener);
        b("event_on_order_status_change", orderStatusListener);
    }


    private void requestOperation() {
        AppLogger.log(TAG, "requestOperation");
        // With no order there is nothing to show; a later event will trigger the check again.
        if (OrderStore.getInstance().getOrderInfo() == null) {
            return;
        }

        EOrderInfoModel orderInfo = OrderStore.getInstance().getOrderInfo();

        String key;
        // Only an order in service gets a key. Otherwise the popup under that same key is
        // dismissed and key stays null, so the early return below ends the call.
        if (orderInfo.isOnServing()) {
            key = "es_app_callCar_progress_popup";
        } else {
            OperationModelHelper.dismissOperation("es_app_callCar_progress_popup");
            key = null;
        }

        if (key == null) {
            return;
        }

        // Copied to a final local so the anonymous callback can capture it.
        final String finalKey = key;
        String orderId = orderInfo.getOrderDetail().getInnerOrderId();
        AppLogger.log(TAG, "requestOperation innerOrderId=" + orderId);

        BannerService.getInstance().requestPromotionList(new HttpCallback2<EPromotionListModel>() {
            @Override
            public void onSuccess(EPromotionListModel result) {
                // A response without a single-element picture shows nothing; otherwise the first
                // data entry goes to the dialog, with c_3 cast to FragmentActivity.
                if (result.getSingleElementPic() == null) {
                    return;
                }

                OperationModelHelper.showPromotionDialog(
                        (FragmentActivity) OperationDialogPresenter.this.c_3,
                        finalKey, "", result.getData().get(0));
            }

            @Override
            public void onFinish(EPromotionListModel result) {
                super.onFinish(result);
                AppLogger.log(TAG, "requestOperation onFinish result=" + result);
            }
        }, key, orderId, 1);
    }
}
