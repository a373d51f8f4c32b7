package com.didi.es.biz.common.map.location;

import com.didi.common.map.model.LatLng;
import com.didi.sdk.map.common.base.util.LatLngUtil;

/**
 * The distance in metres between two points on the map (great circle, as LatLngUtil takes it).
 */
public class LocationUtil {

    public static double getDistance(LatLng from, LatLng to) {
        return LatLngUtil.getDistance(from.longitude, from.latitude, to.longitude, to.latitude);
    }

    public static float calculateDistance(LatLng from, LatLng to) {
        return (float) getDistance(from, to);
    }

    public static float distanceBetween(LatLng from, LatLng to) {
        return (float) getDistance(from, to);
    }
}
