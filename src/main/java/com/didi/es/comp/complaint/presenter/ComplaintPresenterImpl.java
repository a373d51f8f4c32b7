/*
 * Keeps the complaint card in step with the complaint detail stored on the order info in
 * OrderStore. The card refreshes on each resume, on the order-complain event, and after the
 * complaint screen returns a result under REQUEST_COMPLAINT. Each refresh hides the card when the
 * order info or its complaint detail is missing; otherwise it shows the card, rebinds its click
 * handler and tracks an exposure event. A click launches the complaint screen for the order, and
 * the complaint model it returns is written back to the stored order info before refreshing.
 */
package com.didi.es.comp.complaint.presenter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.didi.component.core.ComponentContext;
import com.didi.component.core.event.BaseEventPublisher;
import com.didi.es.biz.web.activity.ComplainFusionActivity;
import com.didi.es.comp.complaint.ComplaintContract;
import com.didi.es.data.OrderStore;
import com.didi.es.psngr.esbase.log.AppLogger;
import com.didi.es.psngr.esbase.track.EventTracker;
import com.didi.es.travel.core.order.response.EComplaintModel;
import com.didi.es.travel.core.order.response.EOrderInfoModel;

public class ComplaintPresenterImpl extends ComplaintContract.ComplaintPresenter {

    /**
     * Launches wrap this code with requestCodeForHost, and onActivityResult compares the incoming
     * request code against the same value.
     */
    public static final int REQUEST_COMPLAINT = 3;
    private final ComponentContext context;
    /**
     * Filled from the order detail at click time and kept across clicks. When the detail is
     * missing, the value from an earlier click is sent, or 0 if there was none.
     */
    private int settlementType;

    public ComplaintPresenterImpl(ComponentContext context) {
        super(context);
        this.context = context;
    }


    BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent> complaintListener = new BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent>() {
        @Override
        public void onEvent(String key, BaseEventPublisher.NullEvent eventMessage) {
           refreshComplaint();
        }
    };


    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        subscribe("event_on_order_complain", complaintListener);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unsubscribe("event_on_order_complain", complaintListener);
    }


    @Override
    protected void onResume() {
        super.onResume();

        refreshComplaint();
    }

    /**
     * The click handler is rebound on every refresh, so it captures the current order id and order
     * info object.
     */
    private void refreshComplaint() {
        EOrderInfoModel orderInfo = OrderStore.getInstance().getOrderInfo();
        if (orderInfo == null || orderInfo.getComplaintDetail() == null) {
            view.hide();
            AppLogger.e("refreshComplaint order = " + orderInfo);
            return;
        }
        int currentStatus = orderInfo.getStatus();
        view.showComplaint(orderInfo.getComplaintDetail());
        bindComplaintClick(OrderStore.getInstance().getOrderId2(), orderInfo);

        if(orderInfo.getComplaintDetail() != null){
            EventTracker.trackEvent("zeusapp_order_cmppro_exp", "comp_status", orderInfo.getComplaintDetail().getDealStatus() );
        }

        AppLogger.d("ComplaintPresenter refreshComplaint curState = " + currentStatus);
    }

    private void bindComplaintClick(final String orderId, final EOrderInfoModel model) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The order detail is read at click time from the model captured when the handler
                // was bound. userFunc is turned into a string and stays empty when there is no
                // detail.
                EOrderInfoModel.OrderDetail orderDetail = model.getOrderDetail();
                String userFunc = "";
                if (orderDetail != null) {
                    settlementType = orderDetail.getSettlementType();
                    userFunc = orderDetail.getUserFunc() + "";
                }

                // The third argument is "1" when the order status is 6 and "0" for any other
                // status.
                ComplainFusionActivity.launch(context.getHost(), orderId, model.getStatus() == 6 ? "1":"0", userFunc,
                        settlementType,requestCodeForHost(REQUEST_COMPLAINT));
                EventTracker.trackEvent("zeusapp_order_xybz_ck", "page_n",model.getStatus());
                if(model.getComplaintDetail() != null){
                    EventTracker.trackEvent("zeusapp_order_cmppro_ck", "comp_status", model.getComplaintDetail().getDealStatus() );
                }

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Returns without any change when the screen sent back no data or the store has no order
        // info. Otherwise the returned complaintModel extra replaces the stored detail. A missing
        // extra yields null, which makes refreshComplaint hide the card.
        if(requestCode == REQUEST_COMPLAINT){
            EOrderInfoModel orderInfo = OrderStore.getInstance().getOrderInfo();
            if(data == null || orderInfo == null){
                return;
            }
            orderInfo.setComplaintDetail((EComplaintModel) data.getParcelableExtra("complaintModel"));
            refreshComplaint();
        }
    }
}
