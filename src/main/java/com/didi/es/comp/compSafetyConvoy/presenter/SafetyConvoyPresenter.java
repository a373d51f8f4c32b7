package com.didi.es.comp.compSafetyConvoy.presenter;

import android.os.Bundle;

import com.didi.component.core.ComponentContext;
import com.didi.component.core.event.BaseEventPublisher;
import com.didi.es.comp.compSafetyConvoy.SafetyConvoyContract;
import com.didi.es.comp.compSafetyConvoy.callback.SafetyParametersCallback;
import com.didi.es.comp.compSafetyConvoy.callback.SafetySceneEventListener;
import com.didi.es.data.OrderStore;

/**
 * Gives the shield the current order and the page's fragment manager when the component is added,
 * and refreshes it whenever the order's status changes.
 */
public class SafetyConvoyPresenter extends SafetyConvoyContract.Presenter {

    private final ComponentContext componentContext;

    public SafetyConvoyPresenter(ComponentContext componentContext) {
        super(componentContext);
        this.componentContext = componentContext;
    }

    @Override
    protected void onAdd(Bundle arguments) {
        super.onAdd(arguments);
        view.setSceneParametersCallBack(new SafetyParametersCallback(OrderStore.getInstance().getOrderId2()));
        // The listener takes the support library's fragment manager, which only a support activity has.
        android.content.Context context = componentContext.getContext();
        view.setSceneListener(new SafetySceneEventListener(context instanceof android.support.v4.app.FragmentActivity
                ? ((android.support.v4.app.FragmentActivity) context).getSupportFragmentManager() : null));
        subscribe("event_on_order_status_change", statusListener);
    }

    @Override
    protected void onRemove() {
        super.onRemove();
        unsubscribe("event_on_order_status_change", statusListener);
    }

    private final BaseEventPublisher.OnEventListener<Object> statusListener = new BaseEventPublisher.OnEventListener<Object>() {
        @Override
        public void onEvent(String key, Object value) {
            view.refreshView();
        }
    };
}
