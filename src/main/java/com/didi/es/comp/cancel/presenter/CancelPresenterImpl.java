/*
 * Feeds order info from the shared OrderStore to the cancel view. On add it subscribes to the
 * order-info-ready event and renders the currently stored model at once; each event re-reads the
 * store instead of using the event payload. On remove it unsubscribes the same listener.
 */
package com.didi.es.comp.cancel.presenter;

import android.os.Bundle;

import com.didi.component.core.ComponentContext;
import com.didi.component.core.event.BaseEventPublisher;
import com.didi.es.comp.cancel.CancelContract;
import com.didi.es.data.OrderStore;
import com.didi.es.travel.core.order.response.EOrderInfoModel;

public class CancelPresenterImpl extends CancelContract.CancelPresenter {
    public CancelPresenterImpl(ComponentContext context) {
        super(context);
    }

    @Override
    protected void onAdd(Bundle bundle) {
        super.onAdd(bundle);

        subscribe("event_on_order_info_ready", orderInfoListener);

        // The immediate render covers data already stored before this subscription existed; a null
        // model makes the view hide itself.
        EOrderInfoModel eOrderInfoModel = OrderStore.getInstance().getOrderInfo();
        this.view.showOrderInfo(eOrderInfoModel);
    }

    @Override
    protected void onRemove() {
        super.onRemove();
        unsubscribe("event_on_order_info_ready", orderInfoListener);
    }

    /**
     * Kept in a field so that unsubscribe in onRemove receives the same instance that was
     * subscribed.
     */
    BaseEventPublisher.OnEventListener<BaseEventPublisher.Event> orderInfoListener = new BaseEventPublisher.OnEventListener<BaseEventPublisher.Event>() {
        @Override
        public void onEvent(String s, BaseEventPublisher.Event o) {
            EOrderInfoModel eOrderInfoModel = OrderStore.getInstance().getOrderInfo();
            view.showOrderInfo(eOrderInfoModel);
        }
    };
}
