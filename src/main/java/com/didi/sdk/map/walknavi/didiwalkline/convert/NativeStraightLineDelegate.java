/*
 * Adapts a bare list of points to NaviRouteDelegate so that a NaviRoute can wrap it like a server
 * route. Only the geometry is real: the points, the first and last point, and the straight-line
 * distance between them. Time, segments, road names, traffic, colours and waypoints return fixed
 * zero, null or empty values.
 */
package com.didi.sdk.map.walknavi.didiwalkline.convert;

import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.LineOptions;
import com.didi.common.navigation.data.NaviRouteDelegate;
import com.didi.common.navigation.data.WayPoint;
import com.didi.sdk.map.walknavi.util.DistanceUtil;

import java.util.List;

/**
 * 本地直线转换：直线到通用直线的协议转化
 */
public class NativeStraightLineDelegate implements NaviRouteDelegate{
    private List<LatLng> mRoute;

    public NativeStraightLineDelegate(List<LatLng> route) {
        mRoute = route;
    }

    @Override
    public List<LatLng> getRoutePoints() {
        if(mRoute == null){
            return null;
        }
        return mRoute;
    }

    @Override
    public String getDistanceInfo() {
        String distance = "";
        // Measures only from the first point to the last and ignores any points between them.
        // Fewer than two points gives "".
        if(mRoute == null || mRoute.size() < 2){
            return distance;
        }
        LatLng startPoint = mRoute.get(0);
        LatLng endPoint = mRoute.get(mRoute.size()-1);
        // The cast truncates toward zero. A distance of 152.7 becomes "152", and anything under 1
        // metre becomes 0.
        int distanceInt = (int)DistanceUtil.distanceBetween(startPoint,endPoint);
        // A zero result is reported as "" rather than "0".
        if (distanceInt <= 0) {
            distance = "";
        }else {
            distance = String.valueOf(distanceInt);
        }
        return distance;
    }

    @Override
    public boolean isRouteTypePersonal() {
        return false;
    }

    @Override
    public int getTime() {
        return 0;
    }

    @Override
    public List<String> getRoadNames() {
        return null;
    }

    @Override
    public String getRouteRecommendMsg() {
        return "";
    }

    @Override
    public List<LatLng> getTrafficInsertPoint() {
        return null;
    }

    @Override
    public LineOptions.ColorInfo[] getLineColorInfos() {
        // Returns an empty array instead of null, so callers can loop over it without a null
        // check.
        return new LineOptions.ColorInfo[0];
    }

    @Override
    public List<Integer> getRouteTrafficIndex() {
        return null;
    }

    @Override
    public LatLng getRouteStartPoint() {
        // A single-point list has no start. It returns null here, even though getRoutePoints still
        // returns that one point.
        if(mRoute == null || mRoute.size() < 2){
            return null;
        }
        LatLng startPoint = mRoute.get(0);
        return startPoint;
    }

    @Override
    public LatLng getRouteDestPoint() {
        // Same two-point minimum as the start point. The last element of the list is taken as the
        // destination.
        if(mRoute == null || mRoute.size() < 2){
            return null;
        }
        LatLng startPoint = mRoute.get(mRoute.size()-1);
        return startPoint;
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
    public int getSegmentDistance(int index) {
        return 0;
    }

    @Override
    public List<WayPoint> getWayPoints() {
        return null;
    }

    @Override
    public boolean hasFeeSegment() {
        return false;
    }
}
