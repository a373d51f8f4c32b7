package com.didi.map.flow.utils;

import android.content.Context;

import com.didi.loc.business.LocationHelper;

/**
 * Asks the location service for one fix: the listener hears the start and then the first fix or
 * error, or the timeout.
 */
public final class LocationRequestUtils {
    private LocationRequestUtils() {
    }

    public static void requestLocation(Context context, LocationHelper.LocationListener listener) {
        LocationHelper.getInstance(context).startLocationOnce(listener, MapConstants.getLocationTimeout());
    }
}
