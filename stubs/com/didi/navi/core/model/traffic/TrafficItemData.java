// Stand-in for the navigation core's traffic section of a route (the engine is not here).
package com.didi.navi.core.model.traffic;

import com.didi.map.outer.model.LatLng;

/**
 * 路线上的一段路况：状态、起止点的序号和位置、在首尾两点间的比例。
 */
public class TrafficItemData {
    public Integer status;
    public Integer startIndex;
    public Integer endIndex;
    public LatLng startPoint;
    public LatLng endPoint;
    public int startRatio;
    public int endRatio;
}
