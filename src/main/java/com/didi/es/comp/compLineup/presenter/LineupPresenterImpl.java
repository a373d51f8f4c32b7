/*
 * Forwards queue-change events to the lineup view: it subscribes while added, unsubscribes on
 * removal, and passes each event's model straight to showQueueInfo.
 */
package com.didi.es.comp.compLineup.presenter;

import android.content.Context;
import android.os.Bundle;

import com.didi.component.core.ComponentContext;
import com.didi.component.core.event.BaseEventPublisher;
import com.didi.es.car.model.WaitCarResponseQueueModel;
import com.didi.es.comp.compLineup.LineupContract;

public class LineupPresenterImpl extends LineupContract.LineupPresenter {

    /**
     * Held in one final field, so the exact instance subscribed in onAdd is the one removed in
     * onRemove.
     */
    private final BaseEventPublisher.OnEventListener<WaitCarResponseQueueModel> queueListener = new BaseEventPublisher.OnEventListener<WaitCarResponseQueueModel>() {
        @Override
        public void onEvent(String key, WaitCarResponseQueueModel waitCarResponseQueueModel) {
            mView.showQueueInfo(waitCarResponseQueueModel);
        }
    };

    public LineupPresenterImpl(Context context) {
        super(context);
    }

    public LineupPresenterImpl(ComponentContext c) {
        super(c);
    }

    @Override
    protected void onAdd(Bundle bundle) {
        super.onAdd(bundle);
        // This key must stay identical to the one in onRemove, or the listener stays registered.
        subscribe("event_on_order_queue_change", queueListener);
    }

    @Override
    protected void onRemove() {
        super.onRemove();
        unsubscribe("event_on_order_queue_change", queueListener);
    }
}
