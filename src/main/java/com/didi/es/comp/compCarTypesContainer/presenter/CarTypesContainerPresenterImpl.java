/*
 * Drives which state the car-types container shows, based on events and the page lifecycle. Event
 * listeners switch the view between the getting, loading, car types and refresh states, and
 * seat-select and form-rule events force the getting state. On each resume it adjusts the
 * CarTypesListManager select mode from FormStore and OrderStore, and refreshes the list once a
 * first resume without an order has passed. Two flags carry state between calls: firstLoad and a
 * one-shot ignoreForegroundEvent.
 */
package com.didi.es.comp.compCarTypesContainer.presenter;

import android.os.Bundle;

import com.didi.component.core.ComponentContext;
import com.didi.component.core.event.BaseEventPublisher;
import com.didi.es.biz.ordercreator.cartype2.CarTypesListManager;
import com.didi.es.comp.compCarTypesContainer.CompCarTypesContainerContract;
import com.didi.es.comp.compCarTypesContainer.model.CarTypesContainerItem;
import com.didi.es.data.FormStore;
import com.didi.es.data.OrderStore;

public class CarTypesContainerPresenterImpl extends CompCarTypesContainerContract.CompCarTypesContainerPresenter {

    private boolean firstLoad = true;
    private boolean ignoreForegroundEvent = false;

    private final BaseEventPublisher.OnEventListener<CarTypesContainerItem>
            cartypesShowListener = new BaseEventPublisher.OnEventListener<CarTypesContainerItem>() {
        @Override
        public void onEvent(String key,
                            CarTypesContainerItem value) {
            // value must not be null, since switching on a null enum throws NullPointerException;
            // any item not listed falls to the default, which hides loading and shows the getting
            // state.
            switch (value) {
                case CARTYPES_SHOW_LOADING_ITEM:
                    showLoadingState();
                    break;
                case CARTYPES_SHOW_GETTING_ITEM:
                    showGettingState();
                    break;
                case CARTYPES_SHOW_CARTYPES_ITEM:
                    mView.hideLoading();
                    mView.showCarTypes();
                    break;

                case CARTYPES_SHOW_REFRESH_ITEM:
                    mView.showRefresh();
                    break;

                default:
                    mView.hideLoading();
                    mView.showGetting();
                    break;

            }
        }
    };

    private final BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent>
            seatSelectListener = new BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent>() {
        @Override
        public void onEvent(String key,
                            BaseEventPublisher.NullEvent value) {

            // Sets select mode 2, then re-announces the getting item on event_cartypes_show, the
            // key cartypesShowListener is subscribed to.
            CarTypesListManager.setSelectMode(2);
            BaseEventPublisher.getPublisher().publish("event_cartypes_show",
                CarTypesContainerItem.CARTYPES_SHOW_GETTING_ITEM);
        }
    };

    private final BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent>
            formRuleChangeListener = new BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent>() {
        @Override
        public void onEvent(String key,
                            BaseEventPublisher.NullEvent value) {

            showGettingState();
        }
    };

    private final BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent> ignoreForegroundListener
            = new BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent>() {
        @Override
        public void onEvent(String key,
                            BaseEventPublisher.NullEvent value) {

            // One-shot: the next onPageResume sees this flag, clears it and returns before any
            // other step.
            ignoreForegroundEvent = true;
        }
    };


    public CarTypesContainerPresenterImpl(ComponentContext componentContext) {
        super(componentContext);
    }

    @Override
    protected void onPageResume() {
        super.onPageResume();

        if (ignoreForegroundEvent) {
            ignoreForegroundEvent = false;
            return;
        }

        /// A car type is already selected in the form: switch to the form select mode.
        if (FormStore.getInstance().getSelectedCarType() != null) {
            CarTypesListManager.setSelectMode(2);
        }

        /// Duty flag set: reset the select mode and clear the flag.
        if (OrderStore.getInstance().isDutyFlag()) {
            // This check runs after the form check, so when a car type is selected and the duty
            // flag is set, the mode ends at 1.
            CarTypesListManager.setSelectMode(1);
            OrderStore.getInstance().setDutyFlag(false);
        }

        // A refresh happens only from the second resume on with no order info; the first such
        // resume just clears firstLoad. If an order exists, firstLoad stays true, so the next
        // resume without one is still treated as the first.
        if (OrderStore.getInstance().getOrderInfo() == null) {
            if (!firstLoad) {
                showRefreshState();
            }
            firstLoad = false;
        }
    }


    /**
     * The four keys subscribed here must match the four unsubscribed in onRemove.
     */
    @Override
    protected void onAdd(Bundle savedInstanceState) {
        super.onAdd(savedInstanceState);
        subscribe("event_cartypes_show", cartypesShowListener);
        subscribe("event_on_form_rule_change", formRuleChangeListener);
        subscribe("event_on_from_carpool_seat_select_change", seatSelectListener);
        subscribe("event_ignore_foreground_event_once", ignoreForegroundListener);
    }

    @Override
    protected void onRemove() {
        super.onRemove();
        unsubscribe("event_cartypes_show", cartypesShowListener);
        unsubscribe("event_on_form_rule_change", formRuleChangeListener);
        unsubscribe("event_on_from_carpool_seat_select_change", seatSelectListener);
        unsubscribe("event_ignore_foreground_event_once", ignoreForegroundListener);
    }

    /**
     * Every page show resets to the getting state, hiding the car types first.
     */
    @Override
    protected void onPageShow(Bundle savedInstanceState) {
        super.onPageShow(savedInstanceState);

        showGettingState();
    }

    @Override
    protected void onPagePause() {
        super.onPagePause();
    }

    private void showGettingState() {
        mView.hideCarTypes();
        mView.showGetting();
    }

    /**
     * Unlike showGettingState, this leaves the car types as they are and only adds the loading
     * indicator.
     */
    private void showLoadingState() {
        mView.showLoading();
    }

    private void showRefreshState() {
        mView.refreshCarTypes();
    }
}
