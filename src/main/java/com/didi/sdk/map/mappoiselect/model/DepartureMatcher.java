/*
 * Rewrites a coordinate to a remembered departure's position, but only for callers whose type
 * matches the one it was built with.
 */
package com.didi.sdk.map.mappoiselect.model;

import com.didi.common.map.model.LatLng;
import com.sdk.poibase.model.RpcPoi;

/**
 * 记住某个业务线选定的上车点。同一业务线再来取时给出这个上车点的坐标，其他业务线拿到原坐标。
 */
public class DepartureMatcher {

    private final int matchType;
    private final RpcPoi departure;

    public DepartureMatcher(int matchType, RpcPoi departure) {
        this.matchType = matchType;
        this.departure = departure;
    }

    public LatLng matchDeparture(LatLng latLng, int matchType) {
        // For example, built with type 3: matchDeparture(p, 3) returns the departure's lat/lng,
        // while matchDeparture(p, 5) returns p unchanged. p is also returned when the departure or
        // its base_info is null.
        if (matchType != this.matchType || departure == null || departure.base_info == null) {
            return latLng;
        }
        // Returns a new LatLng each time; the stored departure is not changed.
        return new LatLng(departure.base_info.lat, departure.base_info.lng);
    }
}
