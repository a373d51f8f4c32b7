/*
 * Decides what text the message banner shows from the order state held in the OrderStore
 * singleton. It builds a message once on create, then rebuilds it when the order status changes or
 * the order info becomes ready. Message models published by other components go straight to the
 * view. While the store reports the order as confirmed, every listener path and every refresh does
 * nothing. The subscriptions made in onCreate are removed in onDestroy with the same keys and
 * listener instances.
 */
package com.didi.es.comp.commonmessage.presenter;

import android.os.Bundle;

import com.didi.component.core.ComponentContext;
import com.didi.component.core.event.BaseEventPublisher;
import com.didi.es.car.model.ECommonMessageModel;
import com.didi.es.comp.commonmessage.CommonMessageContract;
import com.didi.es.data.OrderStore;
import com.didi.es.psngr.esbase.util.StringUtils2;
import com.didi.es.travel.core.order.response.EOrderInfoModel;

public class CommonMessagePresenterImpl extends CommonMessageContract.CommonMessagePresenter {


    /**
     * Published messages pass through unchanged, and the view hides the banner when the model or
     * its text is empty.
     */
    private final BaseEventPublisher.OnEventListener<ECommonMessageModel> messageListener = new BaseEventPublisher.OnEventListener<ECommonMessageModel>() {
        @Override
        public void onEvent(String s, ECommonMessageModel message) {
            if (OrderStore.getInstance().isConfirmed()) {
                return;
            }
            if (view != null) {
                view.showMessage(message);
            }
        }
    };

    /**
     * The status value carried by the event is ignored, and the detail is reread from the store
     * instead. The refresh is skipped while no view is attached.
     */
    private final BaseEventPublisher.OnEventListener<Integer> statusListener = new BaseEventPublisher.OnEventListener<Integer>() {
        @Override
        public void onEvent(String s, Integer o) {
            if (view == null) {
                return;
            }

            refreshMessage();
        }
    };
    /**
     * Order info holds the status-3 tip, so the message is rebuilt once that info is ready.
     */
    private final BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent> orderInfoListener = new BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent>() {
        @Override
        public void onEvent(String s, BaseEventPublisher.NullEvent event) {
            refreshMessage();
        }
    };

    public CommonMessagePresenterImpl(ComponentContext context) {
        super(context);
    }

    /**
     * Starts from the detail's banner text. For example, a banner "A" with status 3 and tip "B"
     * yields "B", while an empty tip keeps "A". With no order detail, nothing is sent, so the
     * banner already on screen stays unchanged.
     */
    private void refreshMessage() {
        if (OrderStore.getInstance().isConfirmed()) {
            return;
        }
        String msg = "";
        EOrderInfoModel.OrderDetail detail = OrderStore.getInstance().getOrderDetail();
        if (detail != null) {
            msg = detail.getMsgBanner();
            // in status 3 a non-empty tip of the order info replaces the banner
            if (detail.getStatus() == 3) {
                EOrderInfoModel info = OrderStore.getInstance().getOrderInfo();
                if (info != null && info.getTipsInfo() != null && !StringUtils2.isEmpty(info.getTipsInfo().getMsg())) {
                    msg = info.getTipsInfo().getMsg();
                }
            }

            // An empty msg still reaches the view, which treats it as a request to hide the
            // banner.
            ECommonMessageModel message = new ECommonMessageModel();
            message.setMessage(msg);
            view.showMessage(message);
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Runs once before subscribing so the banner reflects data already in the store, even if
        // none of the events ever fires.
        refreshMessage();
        subscribe("event_show_common_message", messageListener);
        subscribe("event_on_order_status_change", statusListener);
        subscribe("event_on_order_info_ready", orderInfoListener);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unsubscribe("event_show_common_message", messageListener);
        unsubscribe("event_on_order_status_change", statusListener);
        unsubscribe("event_on_order_info_ready", orderInfoListener);
    }
}
