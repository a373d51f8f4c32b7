/*
 * Relays input-method changes from the view as a published event and listens for the flight-arrive
 * event to put the view into its flight-selected state. The subscription lasts from onAdd until
 * onRemove.
 */
package com.didi.es.comp.compFormPickCheck.compFormPickAtAirport.presenter;

import android.os.Bundle;

import com.didi.component.core.ComponentContext;
import com.didi.component.core.event.BaseEventPublisher;
import com.didi.es.comp.compFormPickAtAirport.model.InputModel;
import com.didi.es.comp.compFormPickCheck.compFormPickAtAirport.PickupAirportContract;

/**
 * 机场接机的输入方式的切换控制
 */
public class PickupAirportPresenter extends PickupAirportContract.BasePickupPresenter {

    private final ComponentContext context;

    public PickupAirportPresenter(ComponentContext context) {
        super(context);
        this.context = context;
    }

    @Override
    public void onInputModelChanged(InputModel model) {
        // Publishes the InputModel itself as the payload under the method-updated key; the view
        // has already swapped its tips before this runs.
        doPublish("event_form_flight_pickup_method_updated", model);
    }


    /**
     * When a flight-arrive event arrives, switches the view to the flight-selected state.
     */
    private final BaseEventPublisher.OnEventListener<BaseEventPublisher.Event> flightArriveListener = new BaseEventPublisher.OnEventListener<BaseEventPublisher.Event>() {
        @Override
        public void onEvent(String category, BaseEventPublisher.Event event) {
            // Ignores the category and payload; showFlightSelected only toggles tips and does not
            // call back into onInputModelChanged, so handling this event publishes no
            // method-updated event.
            mView.showFlightSelected();
        }
    };

    @Override
    protected void onAdd(Bundle savedInstanceState) {
        subscribe("event_form_flight_arrive", flightArriveListener);
        super.onAdd(savedInstanceState);
    }

    @Override
    protected void onPageResume() {
        super.onPageResume();
    }

    @Override
    protected void onRemove() {
        super.onRemove();
        // Passes the same final listener instance that onAdd registered, so the subscribe and
        // unsubscribe calls pair up.
        unsubscribe("event_form_flight_arrive", flightArriveListener);
    }
}
