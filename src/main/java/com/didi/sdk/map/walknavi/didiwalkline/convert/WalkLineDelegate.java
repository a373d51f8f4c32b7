/*
 * Adapts a server WalkLine to NaviRouteDelegate by passing each point, distance, time, segment and
 * id query through to it. When no WalkLine was given, these return null, "" or 0. Traffic, colour,
 * fee, waypoint and recommendation queries have no WalkLine source and always return fixed empty
 * values.
 */
package com.didi.sdk.map.walknavi.didiwalkline.convert;

import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.LineOptions;
import com.didi.common.navigation.data.NaviRouteDelegate;
import com.didi.common.navigation.data.WayPoint;
import com.didi.sdk.map.walknavi.didiwalkline.entity.WalkLine;

import java.util.List;

/**
 * 步行直线转换：步行到通用步行的协议转化
 */
public class WalkLineDelegate implements NaviRouteDelegate {
    private WalkLine mRoute;
    public WalkLineDelegate(WalkLine route){
        mRoute=route;
    }

    @Override
    public List<LatLng> getRoutePoints() {
        // Each forwarding method repeats this null guard. A delegate built with null therefore
        // answers every query without throwing.
        if(mRoute == null){
            return null;
        }
        return mRoute.getRoutePoints();
    }

    @Override
    public List<String> getRoadNames() {
        if(mRoute == null){
            return null;
        }
        return mRoute.getRoadNames();
    }

    @Override
    public String getDistanceInfo() {
        if(mRoute == null){
            return "";
        }
        return mRoute.getDistanceInfo();
    }

    @Override
    public int getTime() {
        if(mRoute == null){
            return 0;
        }
        // Integer.valueOf converts whatever getTime returns to an int. If the value is text, it
        // must be a plain integer such as "120", or NumberFormatException is thrown.
        return Integer.valueOf(mRoute.getTime());
    }

    @Override
    public List<LatLng> getTrafficInsertPoint() {
        return null;
    }

    @Override
    public int getSegmentSize() {
        if(mRoute == null){
            return 0;
        }
        return mRoute.getSegmentSize();
    }

    @Override
    public int getSegmentDistance(int index) {
        if(mRoute == null){
            return 0;
        }
        // The index is passed through unchecked, so any range rule is the one WalkLine applies.
        return mRoute.getSegmentDistance(index);
    }

    @Override
    public LatLng getRouteStartPoint() {
        if(mRoute == null){
            return null;
        }
        return mRoute.getRouteStartPoint();
    }

    @Override
    public LatLng getRouteDestPoint() {
        if(mRoute == null){
            return null;
        }
        return mRoute.getRouteDestPoint();
    }

    @Override
    public String getRouteId() {
        if(mRoute == null){
            return "";
        }
        return mRoute.getRouteId();
    }

    @Override
    public LineOptions.ColorInfo[] getLineColorInfos() {
        // An empty array rather than null, matching the straight-line delegate, so callers can
        // iterate without a check.
        return new LineOptions.ColorInfo[0]; 
    }

    @Override
    public String getRouteRecommendMsg() {
        return "";
    }

    @Override
    public List<Integer> getRouteTrafficIndex() {
        return null;
    }

    @Override
    public boolean hasFeeSegment() {
        return false;
    }

    @Override
    public List<WayPoint> getWayPoints() {
        return null;
    }

    @Override
    public boolean isRouteTypePersonal() {
        return false;
    }

}
