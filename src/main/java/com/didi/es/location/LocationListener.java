package com.didi.es.location;

import com.tencent.map.geolocation.TencentLocation;

/**
 * Hears each new location fix from {@link LocationDispatcher}. Screens override onLocationChanged,
 * the GPS upload service onLocationUpdate (the older name); both are told of every fix.
 */
public abstract class LocationListener {

    public void onLocationChanged(TencentLocation location) {
    }

    public void onLocationUpdate(TencentLocation location) {
    }
}
