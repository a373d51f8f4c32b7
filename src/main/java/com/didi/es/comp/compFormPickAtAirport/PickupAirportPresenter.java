package com.didi.es.comp.compFormPickAtAirport;

import com.didi.component.core.ComponentContext;
import com.didi.es.data.FormStore;

/**
 * The airport pickup form's presenter: the rows' taps (flight, minutes after landing, airport,
 * destination, the flight or airport input) and the minutes after landing back at their default.
 */
public abstract class PickupAirportPresenter extends PickupAirportContract.PickupAirportPresenter {

    /** Minutes after landing that the car comes at unless the passenger picks others. */
    public static final int DEFAULT_ARRIVAL_OFFSET_MINUTES = 10;

    public PickupAirportPresenter(ComponentContext host) {
        super(host);
    }

    protected void resetArrivalPickTime() {
        FormStore.getInstance().setArrivalOffsetMinutes(DEFAULT_ARRIVAL_OFFSET_MINUTES);
    }
}
