/*
 * Hands a location to the listener: an effective cached fix from the business LocationHelper is
 * delivered at once, otherwise a single location request starts with MapConstants' timeout.
 */
package com.didi.map.flow.utils;

import android.content.Context;

import com.didichuxing.bigdata.dp.locsdk.DIDILocation;

/**
 * 定位类
 */
public class LocationHelper {

    /**
     * 定位交付
     *
     * @param context  上下文
     * @param listener listener
     */
    public static void deliverLocation(Context context, com.didi.loc.business.LocationHelper.LocationListener listener) {
        DIDILocation location = com.didi.loc.business.LocationHelper.getInstance(context).getLastLocation();
        if (location != null && location.isEffective()) {
            listener.onLocation(location);
        } else {
            com.didi.loc.business.LocationHelper.getInstance(context).startLocationOnce(listener, MapConstants.getLocationTimeout());
        }
    }
}
