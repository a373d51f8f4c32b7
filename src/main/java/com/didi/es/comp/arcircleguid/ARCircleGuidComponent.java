/*
 * Builds the AR circle entry for a map page: an ARCircleView driven by a presenter that shows the
 * entry only while a current order exists and is before serving. The presenter works out
 * visibility when it is added, and again whenever the order info becomes ready or the order status
 * changes. Each time it reads the order from OrderStore rather than from the event.
 */
package com.didi.es.comp.arcircleguid;

import android.os.Bundle;
import android.view.ViewGroup;

import com.didi.component.base.BaseComponent;
import com.didi.component.core.ComponentContext;
import com.didi.component.core.IPresenter;
import com.didi.component.core.IView;
import com.didi.component.core.event.BaseEventPublisher;
import com.didi.es.comp.arcircle.ARCircleContract;
import com.didi.es.comp.arcircle.ARCircleView;
import com.didi.es.data.OrderStore;
import com.didi.es.travel.core.order.response.EOrderInfoModel;

/**
 * The AR circle entry over the map ({@link ARCircleView}): shown while the order waits for its car
 * (before the trip starts), hidden otherwise.
 */
public class ARCircleGuidComponent extends BaseComponent {

    @Override
    protected IPresenter createPresenter(ComponentContext context) {
        return new ARCircleGuidPresenter(context);
    }

    @Override
    protected IView createView(ComponentContext context, ViewGroup container) {
        return new ARCircleView(context);
    }

    public static class ARCircleGuidPresenter extends ARCircleContract.Presenter {

        /**
         * Kept in a field so that onRemove can unsubscribe the same object it subscribed. Both
         * events share it.
         */
        private final BaseEventPublisher.OnEventListener<Object> orderListener = new BaseEventPublisher.OnEventListener<Object>() {
            @Override
            public void onEvent(String key, Object event) {
                refresh();
            }
        };

        public ARCircleGuidPresenter(ComponentContext context) {
            super(context);
        }

        @Override
        protected void onAdd(Bundle arguments) {
            subscribe("event_on_order_info_ready", orderListener);
            subscribe("event_on_order_status_change", orderListener);
            // Sets visibility right away, so the entry is correct even if no order event arrives
            // after the component is added.
            refresh();
        }

        @Override
        protected void onRemove() {
            unsubscribe("event_on_order_info_ready", orderListener);
            unsubscribe("event_on_order_status_change", orderListener);
        }

        private void refresh() {
            EOrderInfoModel order = OrderStore.getInstance().getOrderInfo();
            view.setArCircleVisible(order != null && EOrderInfoModel.beforServing(order.getStatus()));
        }

        /** The AR navigation itself is the AR guide card's (its map view); the tap only dismisses the tip. */
        @Override
        public void onArCircleClick() {
        }
    }
}
