/*
 * Converts between decimal degrees and the integer GeoPoint form, which holds degrees times 1E6,
 * in both directions, and sums the length of a polyline between two list indices using
 * MapUtils.distanceTwoPoint. The public static fields are mutable shared state, and no method
 * shown here reads them.
 */
package com.didi.navi.outer.geo;

import com.didi.map.common.utils.MapUtils;
import com.didi.map.core.point.GeoPoint;
import com.didi.map.outer.model.LatLng;
import com.didi.navi.outer.navigation.NavErrorCallback;
import com.didi.navi.outer.navigation.OrderInfo2;

import java.util.List;

public class NaviGeoUtils {

    public static boolean enabled = false;

    public static int count = 0;
    public static int level = 1;

    public static OrderInfo2 listener;

    @Deprecated
    public static void setCallback(NavErrorCallback callback) {

    }

    /**
     * 将经纬度坐标转换为GeoPoint对象
     *
     * @param latitude  纬度
     * @param longitude 经度
     * @return GeoPoint，坐标为经纬度乘以 1E6
     */
    public static GeoPoint toGeoPoint(double latitude, double longitude) {
        // The int cast truncates toward zero, so anything finer than one millionth of a degree is
        // dropped: 39.9999999 becomes 39999999, not 40000000.
        return new GeoPoint((int) (latitude * 1E6), (int) (longitude * 1E6));
    }


    /**
     * 将LatLng转化为GeoPoint对象
     *
     * @param latLng 经纬度
     */
    public static GeoPoint latLngToGeoPoint(LatLng latLng) {

        // There is no null check here, unlike geoPointToLatLng, so a null latLng throws a
        // NullPointerException.
        return new GeoPoint((int) (latLng.latitude * 1E6), (int) (latLng.longitude * 1E6));
    }

    /**
     * 将GeoPoint转化为LatLng对象，geoPoint 为 null 时返回 null
     */
    public static LatLng geoPointToLatLng(GeoPoint geoPoint) {

        if (geoPoint == null) {
            return null;
        }
        return new LatLng(geoPoint.getLatitudeE6() / 1E6, geoPoint.getLongitudeE6() / 1E6);
    }

    /**
     * 计算列表中两个下标之间折线的长度，下标越界时返回 0
     *
     * @param points 点列表
     * @param start  其中一个下标
     * @param offset 另一个下标
     */
    public static float pathLength(List<LatLng> points, int start, int offset) {
        float length = 0;
        // Only the upper bound is checked, so a negative index passes and can reach points.get
        // with a negative value.
        if (points != null && points.size() > start && points.size() > offset) {
            // The loop always walks from the larger index down to the smaller one. For start=1 and
            // offset=3, modify is -1, the loop walks from 3 down to 1, and the segments 3-2 and
            // 2-1 are added. Equal indices run no iterations and give 0.
            int modify = start >= offset ? 1 : -1;
            int starPoint = modify == 1 ? start : offset;
            int endPoint = modify == 1 ? offset : start;
            for (int i = starPoint; i > endPoint; i--) {
                length += MapUtils.distanceTwoPoint(points.get(i), points.get(i - 1));
            }
            // Taking the absolute value makes the result the same whichever argument holds the
            // larger index.
            length = Math.abs(length * modify);
        }
        return length;
    }
}
