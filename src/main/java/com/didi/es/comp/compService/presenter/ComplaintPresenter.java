/*
 * Handles the service button. It reads the current order from the shared order store, starts the
 * complaint screen for that order and records click events. When that screen returns with request
 * code 3, the returned complaint details are written back onto the same shared order object, and
 * an event is published so other listeners can react. Nothing is started when no order or order
 * detail is stored.
 */
package com.didi.es.comp.compService.presenter;

import android.content.Intent;

import com.didi.component.core.ComponentContext;
import com.didi.component.core.event.BaseEventPublisher;
import com.didi.es.biz.web.activity.ComplainFusionActivity;
import com.didi.es.comp.compService.ServiceContract;
import com.didi.es.data.OrderStore;
import com.didi.es.psngr.esbase.tracker.EventTracker;
import com.didi.es.travel.core.order.response.EComplaintModel;
import com.didi.es.travel.core.order.response.EOrderInfoModel;

import java.util.HashMap;
import java.util.Map;

public class ComplaintPresenter extends ServiceContract.Presenter {

    private final ComponentContext host;

    public ComplaintPresenter(ComponentContext context) {
        super(context);
        host = context;
    }

    @Override
    public void openComplaint() {
        final EOrderInfoModel orderInfo = OrderStore.getInstance().getOrderInfo();
        if (orderInfo != null && orderInfo.getOrderDetail() != null) {
            // Order status 6 is passed as flag "1" and every other status as "0". The request code
            // is built from 3, which onActivityResult checks for.
            ComplainFusionActivity.start(host.getActivity(),
                    orderInfo.getOrderDetail().getOrderId(),
                    orderInfo.getStatus() == 6 ? "1" : "0",
                    orderInfo.getOrderDetail().getUserFunc() + "",
                    orderInfo.getOrderDetail().getSettlementType(),
                    requestCodeForHost(3));

            EventTracker.trackEvent("zeusapp_order_xybz_ck", "page_n", orderInfo.getStatus());
            // The second event is recorded only when the order already carries complaint details.
            if (orderInfo.getComplaintDetail() != null) {
                EventTracker.trackEvent("zeusapp_order_cmppro_ck", "comp_status", orderInfo.getComplaintDetail().getDealStatus());
            }
        }
    }

    @Override
    public void trackHelpClick() {
        EOrderInfoModel info = OrderStore.getInstance().getOrderInfo();
        // Without a stored order, no help-click event is recorded at all.
        if (info == null)
            return;
        Map<String,Object> extra = new HashMap<>();
        if (info != null){
            extra.put("status", info.getStatus());
        }
        EventTracker.trackEvent("zeusapp_homex_help_ck", extra);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // If the "complaintModel" extra is missing, getParcelableExtra returns null, and null is
        // passed to setComplaintDetail before the event is published.
        if (requestCode == 3) {
            EOrderInfoModel orderInfo = OrderStore.getInstance().getOrderInfo();
            if (data != null && orderInfo != null) {
                orderInfo.setComplaintDetail((EComplaintModel) data.getParcelableExtra("complaintModel"));
                BaseEventPublisher.getPublisher().publish("event_on_order_complain");
            }
        }
    }

    @Override
    protected void onRemove() {
        super.onRemove();

    }

}
