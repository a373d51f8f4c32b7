/*
 * Wraps a RouteData and answers read-only queries about it: point lists, way points, road names,
 * segment distances, timing and flags. Every getter handles a null route by returning null, 0 or
 * false. getRoutePoints and getWayPoints hand the call to a NaviRouteProxy when one is set and
 * NaviLog.traverId is non-empty. Otherwise they convert the route's GeoPoints to LatLng
 * themselves.
 */
package com.tencent.tencentmap.navisdk.navigation;

import com.tencent.map.lib.basemap.data.GeoPoint;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.tencent.tencentmap.navisdk.navigation.internal.RoadSegment;
import com.tencent.tencentmap.navisdk.navigation.internal.RouteData;
import com.tencent.tencentmap.navisdk.navigation.internal.RoutePoint;
import com.tencent.tencentmap.navisdk.navigation.internal.RouteSegment;
import com.tencent.tencentmap.navisdk.navigation.internal.NaviLog;
import com.tencent.tencentmap.navisdk.navigation.internal.NaviStrings;

import java.util.ArrayList;
import java.util.List;

public class NaviRoute {
    /**
     * Public and mutable; every getter reads it on each call, so replacing it changes all later
     * results.
     */
    public RouteData route = null;
    private NaviRouteProxy routeProxy = null;

    public NaviRoute(RouteData route){
        this.route = route;
    }

    /**
     * 获取路线id
     * @return 路线id
     */
    public String getRouteId() {

        return route == null ? null : route.getRouteId();
    }

    /**
     * 获取该路线的导航线经纬度集合
     * @return 该路线的导航线经纬度集合
     */
    public List<LatLng> getRoutePoints() {
        // The proxy is used only while both conditions hold; with a proxy set but an empty
        // traverId, the local conversion below runs instead.
        if (routeProxy != null &&!NaviStrings.isEmpty(NaviLog.traverId)) {
            NaviLog.log("NaviRoute getRoutePoints proxy");
            return routeProxy.getRoutePoints();
        } else {
            NaviLog.log("NaviRoute getRoutePoints normal");
        }

        List<LatLng> latLngList = null;
        if (route == null) {
            return null;
        }

        ArrayList<GeoPoint> geoPointList = route.points;

        if (geoPointList == null) {
            return null;
        }

        int geoPointListSize = geoPointList.size();

        // An empty point list yields null, not an empty list, so callers must check for null.
        if (geoPointListSize == 0) {
            return null;
        }

        latLngList = new ArrayList<LatLng>(geoPointListSize);

        // Null points and failed conversions are dropped, so the result can be shorter than
        // route.points and its positions may not line up with it.
        for (int i = 0; i < geoPointListSize; i++) {
            GeoPoint geoPoint = geoPointList.get(i);
            if (geoPoint == null) {
                continue;
            }
            LatLng latLng = NaviLog.toLatLng(geoPoint);
            if (latLng != null) {
                latLngList.add(latLng);
            }
        }

        return latLngList;
    }

    /**
     * 获取该路线的所有道路名称
     * @return 该路线的所有道路名称
     */
    public List<String> getRoadNames() {
        if (route == null) {
            return null;
        }

        List<String> roadNames = new ArrayList<String>();
        // Requires segments to be non-null and every non-null entry to be a RoadSegment.
        int count = route.segments.size();
        for (int i = 0; i < count; i++) {
            RouteSegment navLink = route.segments.get(i);
            if (navLink== null) {
                continue;
            }

            // Null segments are skipped, so list positions may not match segment indices; a null
            // roadName is added as null.
            roadNames.add(((RoadSegment)navLink).roadName);
        }
        return roadNames;
    }

    /**
     * 获取导航线总里程信息
     * @return 导航线总里程信息
     */
    public String getDistanceInfo() {
        return route == null ? null : route.distanceInfo;
    }

    /**
     * 获取预估时间
     * @return 时间
     */
    public int getTime() {
        return route == null ? 0 : route.time;
    }

    /**
     * 获取该路线的过路点集合
     * @return 该路线的过路点集合
     */
    public List<WayPoint> getWayPoints() {

        if (routeProxy != null &&!NaviStrings.isEmpty(NaviLog.traverId)) {
            NaviLog.log("NaviRoute getWayPoints proxy");
            return routeProxy.getWayPoints();

        } else {
            NaviLog.log("NaviRoute getWayPoints normal");
        }

        if (route == null) {
            return null;
        }

        List<RoutePoint> routePoints = route.wayPoints;
        if (routePoints == null) {
            return null;
        }

        int routePointSize = routePoints.size();
        // A route with no way points gives null rather than an empty list.
        if (routePointSize <= 0) {
            return null;
        }

        ArrayList<GeoPoint> mPointSet = route.points;

        if (mPointSet == null || mPointSet.size() == 0) {
            return null;
        }

        List<WayPoint> wayPoints = new ArrayList<WayPoint>();

        for (int i = 0; i < routePointSize; i++) {
            RoutePoint routePoint = routePoints.get(i);
            if (routePoint == null) {
                continue;
            }
            // Way points whose pointIndex falls outside route.points are skipped; for example,
            // index 10 on a route with 10 points is dropped.
            if (routePoint.pointIndex < 0 || routePoint.pointIndex >= mPointSet.size()) {
                continue;
            }
            WayPoint wayPoint = new WayPoint();
            // index is a position in route.points, not in the filtered list returned by
            // getRoutePoints.
            wayPoint.index = routePoint.pointIndex;
            wayPoint.point = NaviLog.toLatLng(mPointSet.get(routePoint.pointIndex));
            wayPoints.add(wayPoint);
        }

        return wayPoints;
    }

    /**
     * 获取该路线中路段数量
     * @return 路段数量
     */
    public int getSegmentSize() {

        return route == null ? 0 : route.segments.size();
    }

    /**
     * 获取该路线指定路段的距离信息
     * @param index -指定路段，从0到个数-1。
     * @return 距离
     */
    public int getSegmentDistance(int index) {
        // An out-of-range index, a null route or a null segment all report 0, which cannot be told
        // apart from a zero-length segment.
        if (index < 0 || route == null) {
            return 0;
        }

        if (index >= route.segments.size()) {
            return 0;
        }

        RouteSegment navLink = route.segments.get(index);
        if(navLink == null) {
            return 0;
        }

        return ((RoadSegment)navLink).distance;
    }

    /**
     * 路线中是否有收费路段
     * @return true/false(有/没有)
     */
    public boolean hasFeeSegment() {

        // Only feeType 1 counts as having a fee segment; every other value gives false.
        return route != null ? (route.feeType == 1) : false;
    }

    /**
     * 获取路线起点位置
     * @return 起点经纬度
     */
    public LatLng getRouteStartPoint() {

        return (route == null || route.start == null) ? null : NaviLog.toLatLng(route.start.point);
    }

    /**
     * 获取路线终点位置
     * @return 终点经纬度
     */
    public LatLng getRouteDestPoint() {

        return (route == null || route.dest == null) ? null : NaviLog.toLatLng(route.dest.point);
    }

    /**
     * 内部接口
     */
    public void setRouteProxy(NaviRouteProxy proxy) {
        // The logged flag is whether proxy is null, so it prints true when the proxy is being
        // cleared.
        NaviLog.log("NaviRoute setRouteProxy proxy:" + (proxy == null));
        this.routeProxy = proxy;
    }

    /**
     * 内部接口
     */
    public boolean hasRouteProxy() {
        return (routeProxy != null) ? true : false;
    }

    /**
     * 当前路由是否是个性化路由
     * @return 是(true)，不是（false）
     */
    public boolean isRouteTypePersonal() {

        // Compares against the enum constant, so a null routeType gives false.
        return route != null && RouteData.RouteType.PERSONAL == route.routeType;
    }

    public String getRouteRecommendMsg() {
        return route == null ? null : route.recommendMsg;
        }

    public ArrayList<Integer> getRouteTrafficIndex() {
        return route == null ? null : route.trafficIndex;
        }

    public int getDynamicValidTime() {
        // Without dynamic info, the valid time is 0.
        return (route == null || route.dynamicInfo == null) ? 0 : route.dynamicInfo.validTime;
    }

    public String getDynamicPreRouteid() {
        return (route == null || route.dynamicInfo == null) ? null : route.dynamicInfo.preRouteId;
    }
}
