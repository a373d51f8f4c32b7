package com.didi.map.flow.component.departure;

/**
 * Told when the departure at the pin can't be used.
 */
public interface DepartureInvalidListener {
    void onDepartureInEffective();
}
