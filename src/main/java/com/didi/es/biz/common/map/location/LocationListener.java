package com.didi.es.biz.common.map.location;

import com.didichuxing.bigdata.dp.locsdk.DIDILocation;

/**
 * Hears every location fix that {@link LocationManager2} receives once registered with
 * {@link LocationCallbacks}; a listener overrides the callback under the name it knows.
 */
public interface LocationListener {

    default void onLocationChanged(DIDILocation location) {
    }

    default void onLocationUpdate(DIDILocation location) {
    }
}
