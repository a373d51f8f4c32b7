/*
 * Point-in-polygon test that treats longitude as x and latitude as y on a flat plane; points on
 * the boundary count as inside.
 */
package com.didi.common.map.util;

import com.didi.common.map.Map;
import com.didi.common.map.model.LatLng;

import java.util.List;

/**
 * 多边形的几何判断。
 */
public class PolygonUtils {

    protected PolygonUtils() {
    }

    /**
     * 射线法判断点是否落在多边形内（边上的点算在内）。围栏只有几百米，直接在经纬度平面上算；
     * 少于三个顶点时返回 false。
     */
    public static boolean isPointInPolygon(Map map, List<LatLng> polygon, LatLng point) {
        // Null inputs or fewer than three vertices return false before the loop begins.
        if (polygon == null || point == null || polygon.size() < 3) {
            return false;
        }
        boolean inside = false;
        double x = point.longitude;
        double y = point.latitude;
        // j trails i by one and starts at the last vertex, so the first pass checks the closing
        // edge from the last vertex back to vertex 0.
        for (int i = 0, j = polygon.size() - 1; i < polygon.size(); j = i++) {
            LatLng a = polygon.get(i);
            LatLng b = polygon.get(j);
            if (onSegment(a, b, x, y)) {
                return true;
            }
            // Counts crossings of a ray going right from the point: the edge must straddle the
            // point's latitude, which also keeps the divisor nonzero. For a square at lng,lat
            // (0,0),(2,0),(2,2),(0,2), the point (1,1) crosses only the edge at x=2, so it is
            // inside.
            if ((a.latitude > y) != (b.latitude > y)
                    && x < (b.longitude - a.longitude) * (y - a.latitude) / (b.latitude - a.latitude) + a.longitude) {
                inside = !inside;
            }
        }
        return inside;
    }

    public static boolean containsPoint(Map map, List<LatLng> polygon, LatLng point) {
        return isPointInPolygon(map, polygon, point);
    }

    private static boolean onSegment(LatLng a, LatLng b, double x, double y) {
        double cross = (b.longitude - a.longitude) * (y - a.latitude) - (b.latitude - a.latitude) * (x - a.longitude);
        // A cross product beyond 1e-12 means the point is off the edge's line; otherwise the
        // bounding-box check confirms that it lies between the segment's ends.
        if (Math.abs(cross) > 1e-12) {
            return false;
        }
        return x >= Math.min(a.longitude, b.longitude) && x <= Math.max(a.longitude, b.longitude)
                && y >= Math.min(a.latitude, b.latitude) && y <= Math.max(a.latitude, b.latitude);
    }
}
