/*
 * Keeps the right-list view in step with the order held in OrderStore. It refreshes once when
 * added and again on each event_on_order_info_ready event. On removal it unsubscribes the same
 * listener instance. Each refresh either hands the order's rights to the view and marks it
 * visible, or marks it hidden.
 */
package com.didi.es.comp.rightlist.presenter;

import android.content.Context;
import android.os.Bundle;

import com.didi.component.core.ComponentContext;
import com.didi.component.core.IPresenter;
import com.didi.component.core.event.BaseEventPublisher;
import com.didi.es.comp.rightlist.view.RightListContract;
import com.didi.es.data.OrderStore;
import com.didi.es.travel.core.order.response.EOrderInfoModel;

public class RightListPresenter extends IPresenter<RightListContract> {

    public RightListPresenter(Context context) {
        super(context);
    }

    public RightListPresenter(ComponentContext context) {
        super(context);
    }

    /**
     * Held in a field so the identical instance goes to both subscribe and unsubscribe.
     */
    BaseEventPublisher.OnEventListener<BaseEventPublisher.Event> orderInfoListener = new BaseEventPublisher.OnEventListener<BaseEventPublisher.Event>() {

        @Override
        public void onEvent(String key, BaseEventPublisher.Event event) {
            refreshRightInfos();
        }
    };

    public void refreshRightInfos() {

        // With no view attached the whole refresh is skipped, including the hide call below.
        if (view == null) {
            return;
        }

        EOrderInfoModel orderInfoModel = OrderStore.getInstance().getOrderInfo();

        if (orderInfoModel != null) {
            EOrderInfoModel.RightInfos rightInfos = orderInfoModel.getRightInfos();
            // A rights object whose list is null or empty falls through to the hide call, just
            // like a null order.
            if (rightInfos != null && rightInfos.getRightList() != null && rightInfos.getRightList().size() > 0) {
                view.showRightInfos(rightInfos, true);
                view.setRightsVisible(true);
                return;
            }
        }

        view.setRightsVisible(false);
    }

    @Override
    protected void onAdd(Bundle saveInstance) {
        super.onAdd(saveInstance);
        refreshRightInfos();
        subscribe("event_on_order_info_ready", orderInfoListener);
    }

    @Override
    protected void onRemove() {
        super.onRemove();
        unsubscribe("event_on_order_info_ready", orderInfoListener);
    }
}
