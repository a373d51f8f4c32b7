/*
 * Both points are public and unchecked; either may be null until it is set.
 */
package com.didi.sdk.map.walknavi.didiwalkline;

import com.didi.common.map.model.LatLng;

/**
 * 一次步行算路的起点与终点。
 */
public class DidiWalkLineSearchOptions {
    public LatLng walkStartPoint;
    public LatLng walkEndPoint;
}
