/*
 * One callback; its arguments come in the order pick-up point, driver position, end point.
 */
package com.didi.map.synctrip.sdk.routedata.callback;

import com.didi.common.map.model.LatLng;

/**
 * 同图路线变化：接驾点、司机位置、终点
 */
public interface SyncTripRouteChangedCallback {
    void onRouteChanged(LatLng receiver, LatLng driver, LatLng end);
}
