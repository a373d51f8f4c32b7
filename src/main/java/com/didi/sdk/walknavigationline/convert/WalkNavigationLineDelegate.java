/*
 * Adapts a plain list of coordinates to the RouteInfo interface, so a bare point list can stand in
 * where a full route is expected. Only the point list, its first and last points and a distance
 * string are taken from the list. Every other member returns a fixed empty string, zero, false,
 * empty array or null. The list is held as given to the constructor and is not modified here.
 */
package com.didi.sdk.walknavigationline.convert;

import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.LineOptions;
import com.didi.common.navigation.data.RouteInfo;
import com.didi.common.navigation.data.WayPoint;
import com.didi.sdk.walknavigationline.util.DistanceUtil;

import java.util.List;

public class WalkNavigationLineDelegate implements RouteInfo {

    /**
     * Ordered route points, first is the start and last is the destination; may be null.
     */
    private List<LatLng> mRoute;

    public WalkNavigationLineDelegate(List<LatLng> route) {
        mRoute = route;
    }

    @Override
    public String getRouteId() {
        return "";
    }

    @Override
    public int getSegmentSize() {
        return 0;
    }

    @Override
    public int getSegmentDistance(int i) {
        return 0;
    }

    @Override
    public String getDistanceInfo() {
        // Fewer than two points means there is no start/end pair to measure, so the distance is
        // reported as an empty string.
        if (mRoute == null || mRoute.size() < 2) {
            return "";
        }

        // This is the straight-line distance from the first to the last point, not the sum of the
        // segments between them; the cast truncates, so 12.9 becomes 12 and anything under 1
        // becomes 0, which the next check turns into an empty string.
        int distance = (int) DistanceUtil.INSTANCE.distanceBetween(mRoute.get(0), mRoute.get(mRoute.size() - 1));
        if (distance <= 0) {
            return "";
        } else {
            return String.valueOf(distance);
        }
    }

    @Override
    public List<LatLng> getRoutePoints() {
        // Both branches yield mRoute, so callers get the same list the constructor received, or
        // null.
        if (mRoute == null) {
            return null;
        } else {
            return mRoute;
        }
    }

    @Override
    public int getTime() {
        return 0;
    }

    @Override
    public LatLng getRouteStartPoint() {
        // A one-point list also yields null here, even though it has a first element, to match the
        // two-point rule in getDistanceInfo.
        if (mRoute == null || mRoute.size() < 2) {
            return null;
        }

        return mRoute.get(0);
    }

    @Override
    public LatLng getRouteDestPoint() {
        if (mRoute == null || mRoute.size() < 2) {
            return null;
        }

        return mRoute.get(mRoute.size() - 1);
    }

    @Override
    public List<WayPoint> getWayPoints() {
        return null;
    }

    @Override
    public LineOptions.LineColorInfo[] getLineColorInfos() {
        return new LineOptions.LineColorInfo[0];
    }

    @Override
    public List<Integer> getRouteTrafficIndex() {
        return null;
    }

    @Override
    public List<LatLng> getTrafficInsertPoint() {
        return null;
    }

    @Override
    public String getRouteRecommendMsg() {
        return "";
    }

    @Override
    public List<String> getRoadNames() {
        return null;
    }

    @Override
    public boolean isRouteTypePersonal() {
        return false;
    }

    @Override
    public boolean hasFeeSegment() {
        return false;
    }
}
