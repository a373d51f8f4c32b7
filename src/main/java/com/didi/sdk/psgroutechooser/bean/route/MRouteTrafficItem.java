package com.didi.sdk.psgroutechooser.bean.route;

import com.didi.common.map.model.LatLng;

/**
 * The traffic of a stretch of a route, between two point indexes: the status as drawn and as
 * received.
 */
public class MRouteTrafficItem {
    public int status;
    public int sourceStatus;
    public int startIndex;
    public int endIndex;
    public LatLng startPoint;
    public LatLng endPoint;
}
