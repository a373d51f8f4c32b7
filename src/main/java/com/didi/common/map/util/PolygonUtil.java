/*
 * Adds contains as another name for the inherited ray-casting point-in-polygon test, passing the
 * map argument straight through.
 */
package com.didi.common.map.util;

import com.didi.common.map.Map;
import com.didi.common.map.model.LatLng;

import java.util.List;

/**
 * 点是否在多边形内，与 PolygonUtils 同一算法。
 */
public class PolygonUtil extends PolygonUtils {

    public static boolean contains(Map map, List<LatLng> polygon, LatLng point) {
        return isPointInPolygon(map, polygon, point);
    }
}
