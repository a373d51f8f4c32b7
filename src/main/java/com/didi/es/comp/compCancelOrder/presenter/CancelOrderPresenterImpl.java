/*
 * Presents the cancel-order entry by reacting to events. A lineup-showing event hides the view, a
 * show-cancel event shows or hides it according to its Boolean, and cancelOrder only publishes a
 * cancel request for other code to handle. Listeners are attached in onAdd and detached under the
 * same keys in onRemove, so the two lists must stay paired.
 */
package com.didi.es.comp.compCancelOrder.presenter;

import android.os.Bundle;

import com.didi.component.core.ComponentContext;
import com.didi.component.core.event.BaseEventPublisher;
import com.didi.es.comp.compCancelOrder.CancelOrderContract;

public class CancelOrderPresenterImpl extends CancelOrderContract.CancelOrderPresenter {

    private final ComponentContext componentContext;

    public CancelOrderPresenterImpl(ComponentContext componentContext) {
        super(componentContext);
        this.componentContext = componentContext;
    }

    private final BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent>
            lineupShowingListener = new BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent>() {
        @Override
        public void onEvent(String key, BaseEventPublisher.NullEvent value) {
            if (mView != null) {
                mView.hide();
            }
        }
    };

    private final BaseEventPublisher.OnEventListener<Boolean>
            cancelComponentListener = new BaseEventPublisher.OnEventListener<Boolean>() {
        @Override
        public void onEvent(String key,
                            Boolean value) {

            if (mView == null) {
                return;
            }

            // value is unboxed here, so a null Boolean would throw NullPointerException; true
            // shows the view and false hides it.
            if (value) {
                mView.show();
            } else {
                mView.hide();
            }
        }
    };

    @Override
    protected void onAdd(Bundle savedInstanceState) {
        super.onAdd(savedInstanceState);
        // The lineup listener goes through the global publisher directly, while the cancel
        // listener uses the presenter's own subscribe helper; onRemove mirrors each route.
        BaseEventPublisher.getPublisher().subscribe("event_lineup_comp_is_showing", lineupShowingListener);
        subscribe("event_show_cancel_component", cancelComponentListener);

    }

    @Override
    protected void onRemove() {
        super.onRemove();
        BaseEventPublisher.getPublisher().unsubscribe("event_lineup_comp_is_showing", lineupShowingListener);
        unsubscribe("event_show_cancel_component", cancelComponentListener);

    }

    @Override
    public void cancelOrder() {
        BaseEventPublisher.getPublisher().publish("event_on_request_cancel_order");
    }
}
