/*
 * Presenter that shows the reimbursement view on every car type selection. It hides the view when
 * reimbursement is turned off, or at start for request code 10030. The listener fields are
 * subscribed in onAdd and unsubscribed in onRemove under the same event names, so the two lists
 * must be kept in step.
 */
package com.didi.es.comp.reimbursement.presenter;

import android.os.Bundle;

import com.didi.component.core.ComponentContext;
import com.didi.component.core.IPresenter;
import com.didi.component.core.event.BaseEventPublisher;
import com.didi.es.comp.reimbursement.view.ReimbursementView2;

public class AlwaysShowReimbursementPresenter extends IPresenter<ReimbursementView2> {

    ComponentContext component;

    public AlwaysShowReimbursementPresenter(ComponentContext context) {
        super(context);
        component = context;
    }

    @Override
    protected void onAdd(Bundle savedInstanceState) {
        super.onAdd(savedInstanceState);

        // This check runs once at add time. A later car type selection shows the view again.
        if (component.requestCode == 10030) {
            mView.hideView();
        }

        subscribe("event_any_car_selected", anyCarSelectedListener);
        subscribe("event_on_rule_reimbursement_state_changed", reimbursementStateListener);
        subscribe("event_cartype_select", cartypeSelectListener);
    }

    @Override
    protected void onRemove() {
        super.onRemove();
        unsubscribe("event_any_car_selected", anyCarSelectedListener);
        unsubscribe("event_cartype_select", cartypeSelectListener);
        unsubscribe("event_on_rule_reimbursement_state_changed", reimbursementStateListener);
    }


    /**
     * The listeners are field initializers, so they already exist when onAdd subscribes them.
     */
    BaseEventPublisher.OnEventListener<BaseEventPublisher.Event> cartypeSelectListener = new BaseEventPublisher.OnEventListener<BaseEventPublisher.Event>() {

        @Override
        public void onEvent(String s, BaseEventPublisher.Event event) {
            // isAlwaysShown returns true, so each car type selection ends in showView.
            if (isAlwaysShown()) {
                mView.showView();
            } else {
                mView.hideView();
            }
        }
    };
    BaseEventPublisher.OnEventListener<Boolean> anyCarSelectedListener = new BaseEventPublisher.OnEventListener<Boolean>() {
        @Override
        public void onEvent(String s, Boolean b) {
        }
    };

    BaseEventPublisher.OnEventListener<Boolean> reimbursementStateListener = new BaseEventPublisher.OnEventListener<Boolean>() {
        @Override
        public void onEvent(String s, Boolean state) {
            // A false state hides the view and a true state changes nothing, so showing again
            // waits for the next car type selection. A null Boolean would throw when it is
            // unboxed.
            if (!state) mView.hideView();
        }
    };

    private boolean isAlwaysShown() {
        return true;
    }

}
