package com.didi.es.comp.mapscene;

import com.didi.common.map.model.LatLng;

/**
 * Payload of the form's start-address change. clearPrevious forces the next update through
 * even if it repeats the last one.
 */
public class FromAddrEvent {

    public LatLng latLng;
    public boolean isPickupAtAirport;
    public boolean clearPrevious;

    public FromAddrEvent(LatLng latLng, boolean isPickupAtAirport, boolean clearPrevious) {
        this.latLng = latLng;
        this.isPickupAtAirport = isPickupAtAirport;
        this.clearPrevious = clearPrevious;
    }
}
