package com.didi.map.flow.component.departure;

import com.didi.common.map.model.LatLng;

/**
 * The city that the departure is in now, and the departure point there; the scenes compare a new
 * address's city with it to tell a city change.
 */
public final class CityChangeHelper {
    public static int currentCityId;
    public static LatLng currentLatLng;

    private CityChangeHelper() {
    }

    /**
     * The departure moved to latLng in cityId; lastLocation is where the passenger was located then.
     */
    public static void updateCity(int cityId, LatLng latLng, LatLng lastLocation) {
        currentCityId = cityId;
        currentLatLng = latLng != null ? latLng : lastLocation;
    }
}
