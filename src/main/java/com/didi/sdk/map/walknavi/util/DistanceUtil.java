package com.didi.sdk.map.walknavi.util;

import com.didi.common.map.model.LatLng;

/**
 * Distance in metres between two points, as the walk navigation line measures it.
 */
public class DistanceUtil {

    public static double distanceBetween(LatLng point1, LatLng point2) {
        return com.didi.sdk.walknavigationline.util.DistanceUtil.INSTANCE.distanceBetween(point1, point2);
    }
}
