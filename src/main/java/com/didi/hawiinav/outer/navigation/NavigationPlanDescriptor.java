/*
 * Adapts one RouteData to the NavRoute interface used by navigation callers. Most getters first
 * check whether route is null and then return a fixed default (null, 0, false, -1, "" or "0")
 * instead of reading fields. Positions handed out are new LatLng objects built from the route's
 * values. When a RouteProxy has been set and NaviGlobals.proxyPoints is non-empty, route points
 * and way points come from the proxy instead of RouteData. Strategy, request id and a free-form
 * extras map carry caller-attached data that RouteData does not hold.
 */
package com.didi.hawiinav.outer.navigation;

import android.text.TextUtils;

import com.didi.hawaii.log.HWLog;
import com.didi.hawaii.utils.CollectionUtil;
import com.didi.hawiinav.common.NaviGlobals;
import com.didi.hawiinav.core.match.RouteNode;
import com.didi.hawiinav.route.model.RouteData;
import com.didi.hawiinav.route.model.RoutePassPoint;
import com.didi.hawiinav.route.model.RouteSegmentSet;
import com.didi.hawiinav.swig.SWIGTYPE_p_void;
import com.didi.hawiinav.v2.request.params.RouteStrategy;
import com.didi.map.base.RouteSectionWithName;
import com.didi.map.core.element.ClickBlockBubbleParam;
import com.didi.map.outer.model.LatLng;
import com.didi.map.outer.model.LineStatus;
import com.didi.navi.core.model.traffic.TrafficItemData;
import com.didi.navi.outer.model.FutureEtaInfo;
import com.didi.navi.outer.model.ToastConfig;
import com.didi.navi.outer.navigation.FutureTrafficDescriptor;
import com.didi.navi.outer.navigation.NavRoute;
import com.didi.navi.outer.navigation.NavigationManager;
import com.didi.navi.outer.navigation.NavigationNodeDescriptor;
import com.didi.navi.outer.navigation.RouteProxy;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NavigationPlanDescriptor implements NavRoute {

    public NavigationPlanDescriptor(RouteData route) {
        this.route = route;
    }

    /**
     * Untyped per-route store: putExtra with an existing key replaces the value, and getExtra
     * returns null for an unknown key.
     */
    private Map<String, Object> extras = new HashMap<>();

    public void putExtra(String key, Object extra) {
        extras.put(key, extra);
    }

    public Object getExtra(String key) {
        return extras.get(key);
    }

    /**
     * Set once by the constructor and may be null, which is why most getters below guard it.
     */
    public final RouteData route;
    private RouteStrategy strategy;

    public RouteStrategy getStrategy() {
        return strategy;
    }

    public void setStrategy(RouteStrategy strategy) {
        this.strategy = strategy;
    }

    @Override
    public long getRouteKey() {
        // Returns 0 when no route is attached.
        return this.route != null ? this.route.routeKey : 0;
    }

    @Override
    public int getSegmentCount() {
        throw new RuntimeException();
    }

    @Override
    public int getSegmentLength(int offset) {
        throw new RuntimeException();
    }

    @Override
    public List<String> getRoadNames() {
        throw new RuntimeException();
    }

    @Override
    public String getTipText() {
        return "";
    }

    @Override
    public int getTipCode() {
        return 0;
    }

    @Override
    public LatLng getStartPoint() {
        if(route != null && route.getStartNode() != null){
            return new LatLng(route.getStartNode().position);
        }
        return null;
    }

    @Override
    public ArrayList<Integer> getTrafficIndexes() {
        return this.route.trafficIndexes;
    }

    @Override
    public LineStatus getLineStatus() {
        return route.getLineStatus();
    }

    @Override
    public boolean isLocalRoute() {
        return false;
    }

    @Override
    public boolean hasRouteProxy() {
        return this.routeProxy != null;
    }

    @Override
    public LatLng getEndPoint() {
        if(route != null && route.getEndNode() != null){
            return new LatLng(route.getEndNode().position);
        }
        return null;
    }

    @Override
    public String getRouteLabel() {
        if(route == null){
            return null;
        }
        return route.routeLabel;
    }

    @Override
    public int getRouteFlag() {
        if(route == null){
            return 0;
        }
        return route.routeFlag;
    }

    @Override
    public byte[] getExtendData() {
        if(route == null){
            return null;
        }
        return route.extendData;
    }

    @Override
    public String getRouteDesc() {
        if(route == null){
            return null;
        }
        return route.routeDesc;
    }

    @Override
    public boolean isRecommended() {
        if(route == null){
            return false;
        }
        return route.recommended;
    }

    @Override
    public byte[] getRouteBytes() {
        if(route == null){
            return null;
        }
        return route.routeBytes;
    }

    @Override
    public int getRouteLevel() {
        if(route == null){
            return 0;
        }
        return route.routeLevel;
    }

    @Override
    public ArrayList<ToastConfig> getToastConfigs() {
        if(route == null){
            return null;
        }
        return route.toastConfigs;
    }

    @Override
    public ArrayList<ToastConfig> getExtraToastConfigs() {
        if(route == null){
            return null;
        }
        return route.extraToastConfigs;
    }

    private String requestId;

    @Override
    public String getRequestId() {
        return requestId;
    }

    @Override
    public LatLng getDestPoint() {
        if(route == null){
            return null;
        }
        if(route.destPoint != null){
            return new LatLng(route.destPoint);
        }
        return null;
    }

    @Override
    public String getRouteVersion() {
        if(route == null){
            return "0";
        }
        return route.routeVersion;
    }

    /**
     * Treats a point as unset only when both latitude and longitude are within 0.001 of zero:
     * (0.0005, -0.0002) is rejected, while (0.0005, 31.2) is accepted because only one axis is
     * near zero.
     */
    private boolean isValidPosition(LatLng latLng){
        return !(Math.abs(latLng.latitude - 0) < 0.001 && Math.abs(latLng.longitude - 0) < 0.001);
    }

    @Override
    public LatLng getInnerRoutePos() {
        if(route == null){
            return null;
        }
        if(route.innerRoutePos != null){
            // A (0,0) position is logged and reported as null rather than returned.
            if(isValidPosition(route.innerRoutePos)) {
                return new LatLng(route.innerRoutePos);
            }else{
                HWLog.info("getInnerRoutePos", "innerRoutePos latlng is (0,0)");
            }
        }
        return null;
    }

    @Override
    public String getInnerRouteInfo() {
        if(route == null){
            return null;
        }
        if(route.innerRouteInfo != null){
            return route.innerRouteInfo;
        }
        return null;
    }

    @Override
    public int getRouteStatus() {
        if(route == null){
            return 0;
        }
        return route.getRouteStatus();
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    @Override
    public String getRouteId() {
        if(route == null){
            return null;
        }
        return route.getRouteId();
    }

    @Override
    public int getArrivedPassPointIndex() {
        // -1 stands for no pass point reached when no route is attached.
        if(route == null){
            return -1;
        }
        return route.getArrivedPassPointIndex();
    }

    @Override
    public ArrayList<LatLng> getKeyPoints() {
        if(route == null){
            return null;
        }
        return route.getKeyPoints();
    }

    @Override
    public String getRouteTag() {
        if(route == null){
            return null;
        }
        return route.getRouteTag();
    }

    @Override
    public List<RouteSectionWithName> getRouteSections() {
        if(route == null){
            return null;
        }
        return route.routeSections;
    }
    @Override
    public NavigationManager.SegmentInfo getSegment(int idx) {
        if(route == null){
            return null;
        }

        // The wrapper turns a null segment into an invalid SegmentInfo with -1 indexes instead of
        // returning null.
        return new PassPointWrapper(route.getSegmentSet().getSegment(idx));
    }

    @Override
    public NavigationManager.SegmentInfo getCurrentSegment() {
        if(route == null){
            return null;
        }
        return new PassPointWrapper(route.getSegmentSet().getCurrentSegment());
    }

    /**
     * Adapts RouteSegmentSet.RouteSegment to NavigationManager.SegmentInfo; every method falls
     * back to false or -1 when the segment is null.
     */
    private static class PassPointWrapper implements NavigationManager.SegmentInfo {
        private RouteSegmentSet.RouteSegment segment;

        PassPointWrapper(RouteSegmentSet.RouteSegment segment) {
            this.segment = segment;
        }

        @Override
        public boolean isValid() {
            return segment != null ? segment.isValid() : false;
        }

        @Override
        public int getIndex() {
            return segment != null ? segment.getIndex() : -1;
        }

        @Override
        public int getStartIndex() {
            return segment != null ? segment.getStartIndex() : -1;
        }

        @Override
        public int getEndIndex() {
            return segment != null ? segment.getEndIndex() : -1;
        }
    }


    @Override
    public List<LatLng> getRoutePoints() {
        // The proxy is used only when it is set and the global proxy point list is non-empty; with
        // a proxy but no proxy points, the route's own points are returned.
        if (routeProxy != null && !CollectionUtil.isEmpty(NaviGlobals.proxyPoints)) {
            HWLog.info("hw", "NavigationPlanDescriptor getRoutePoints proxy");
            return routeProxy.getRoutePoints();
        }
        if(route == null){
            return null;
        }
        ArrayList<LatLng> points = route.routePoints;
        if(points == null){
            return null;
        }
        // A missing or empty point list gives null, not an empty list.
        int pointCnt = points.size();
        if(pointCnt == 0){
            return null;
        }
        List<LatLng> result = new ArrayList<>(pointCnt);
        // Null entries are dropped, so the result can be shorter than routePoints; each kept point
        // is wrapped in a new LatLng.
        for(int i = 0;i< pointCnt;++i){
            LatLng point = points.get(i);
            if(point != null){
                result.add(new LatLng(point));
            }
        }
        return result;
    }

    @Override
    public int getTime() {
        if(route == null) {
            HWLog.info("navsdk", "getTime route==null");
            return 0;
        }
        // Routes whose source is a RouteNode report time multiplied by 60, so a stored 12 is
        // returned as 720; any other source returns the stored value unchanged.
        if (route.getRouteSource() != null && route.getRouteSource() instanceof RouteNode) {
            HWLog.info("navsdk", "getTime:" + route.time * 60);
            return route.time * 60;
        }
        HWLog.info("navsdk", "getTime:" + route.time);
        return route.time;
    }

    @Override
    public int getTrafficLightCount() {
        if(route == null){
            return 0;
        }
        return route.trafficLightCount;
    }

    @Override
    public long getDistance() {
        if(route == null) {
            HWLog.info("navsdk", "getDistance route==null");
            return 0;
        }
        HWLog.info("navsdk", "getDistance:" + route.distance );
        return route.distance;
    }

    /**
     * Returns an empty string rather than null when no route is attached.
     */
    public String getKeyRoadName() {
        if(route == null) {
            HWLog.info("navsdk", "keyRoadName route==null");
            return "";
        }
        return route.getKeyRoadName();
    }

    @Override
    public List<NavigationNodeDescriptor> getWayPoints() {
        // Same proxy rule as getRoutePoints: proxy way points win only when proxy points exist
        // globally.
        if (routeProxy != null && !CollectionUtil.isEmpty(NaviGlobals.proxyPoints)) {
            HWLog.info("hw", "NavigationPlanDescriptor getWayPoints proxy");
            return routeProxy.getWayPoints();
        }
        if(route == null){
            return null;
        }

        // Null is returned when there are no pass points or no route points; otherwise a list,
        // which is empty if every pass point is rejected below.
        int passCount = route.getPassPointCount();
        if(passCount <= 0){
            return null;
        }
        ArrayList<LatLng> points = route.routePoints;
        if(points == null){
            return null;
        }
        if(points.size() == 0){
            return null;
        }
        List<NavigationNodeDescriptor> result = new ArrayList<>();
        for(int i = 0;i< passCount;++i){
            RoutePassPoint point = route.getPassPoint(i);
            // A pass point is kept only if index is non-negative and coorIndex lies in [0,
            // points.size()); with 5 route points, coorIndex 5 is skipped and logged.
            if(point != null && (point.index >= 0 && point.coorIndex < points.size() && point.coorIndex >= 0)){
                NavigationNodeDescriptor descriptor = new NavigationNodeDescriptor();
                descriptor.coorIndex = point.coorIndex;
                descriptor.targetPoint = new LatLng(points.get(point.coorIndex));
                // passPointIndex is the loop position i, not point.index.
                descriptor.passPointIndex = i;
                // Every pass point at or before the arrived index is marked: arrived index 1 marks
                // 0 and 1, and -1 marks none.
                if(i <= route.getArrivedPassPointIndex()){
                    descriptor.hasArrived = true;
                }
                descriptor.poiLatLng = point.poiLatLng;
                descriptor.poiName = point.poiName;
                descriptor.poiUID = point.poiUid;
                descriptor.address = point.address;
                result.add(descriptor);
            } else {
                if(point == null) {
                    HWLog.info("navpass", "navpass null");
                } else {
                    HWLog.info("navpass", "passplace in=" + point.index+ ",coor=" + point.coorIndex);
                }
            }
        }
        return result;
    }

    private RouteProxy routeProxy = null;

    @Override
    public void setRouteProxy(RouteProxy routeProxy) {
        // The logged flag is true when the proxy is being cleared.
        HWLog.info("hw", "NavigationPlanDescriptor setRouteProxy proxy:" + (routeProxy == null));
        this.routeProxy = routeProxy;
    }

    @Override
    public FutureTrafficDescriptor getFutureTraffic() {
        // A descriptor is built only when a route exists, toast and tag are non-empty and a tag
        // position is present; otherwise the reason fields are logged and null returned.
        if(route == null || TextUtils.isEmpty(route.futureTrafficToast)|| TextUtils.isEmpty(route.futureTrafficTag)|| route.futureTrafficTagPosition == null){
            HWLog.info("hw", "NavigationPlanDescriptor trafficTag failed:" + (route == null ? null : route.futureTrafficToast)
                + " tag:" + (route == null ? null : route.futureTrafficTag) + " pos:" + (route == null || route.futureTrafficTagPosition == null));
            return null;
        }
        FutureTrafficDescriptor result = new FutureTrafficDescriptor();
        result.toastInfo = route.futureTrafficToast;
        // For tag "0" or "1" with the placeholder in the toast, futureTrafficExpectTime is added
        // as seconds to the current time and formatted HH:mm in the default time zone: at 14:50
        // with "900" the placeholder becomes 15:05; an unparsable value adds 0 and shows the
        // current time.
        if (("0".equals(route.futureTrafficTag) || "1".equals(route.futureTrafficTag)) && route.futureTrafficToast.contains("<future_traffic_tag_expect_time>")) {
            int reachTime = parseIntOrDefault(route.futureTrafficExpectTime, 0);
            Calendar calendar = Calendar.getInstance();
            calendar.add(Calendar.SECOND, reachTime);
            String reachTimeHint = new SimpleDateFormat("HH:mm").format(calendar.getTime());
            result.toastInfo = result.toastInfo.replace("<future_traffic_tag_expect_time>", reachTimeHint);
        }
        result.tagPosition = route.futureTrafficTagPosition;
        result.tagValue = route.futureTrafficTag;
        HWLog.info("hw", "trafficTag " + result.toString());
        return result;
    }

    @Override
    public List<ClickBlockBubbleParam> getClickBlockBubbleParams() {
        if(route == null){
            return null;
        }
        return this.route.clickBlockBubbleParams;
    }

    @Override
    public String getLocalMessage() {
        return null;
    }

    @Override
    public boolean isFallback() {
        return false;
    }

    @Override
    public long getNativeRoutePtr() {
        // The raw native address is read through getCPtr, which SWIG-generated types keep
        // protected, so a nested SWIGTYPE_p_void subclass is used to reach it.
        return new NativeRouteHandle(this.route.getNativeRoute().getHandle()).nativePtr;
    }

    @Override
    public List<TrafficItemData> getTrafficItems() {
        if(route == null){
            return null;
        }
        return this.route.trafficItems;
    }

    @Override
    public String getRouteExtraInfo() {
        if(route == null){
            return null;
        }

        return this.route.getRouteExtraInfo();
    }
    // Eta List
    @Override
    public List<FutureEtaInfo> getFutureEtaInfos() {
        if(route == null){
            return null;
        }
        return route.futureEtaInfos;
    }

    /**
     * Integer.valueOf throws NumberFormatException for null or non-numeric text, which is caught
     * and replaced by the default: "900" gives 900, "abc" gives defaultValue.
     */
    private int parseIntOrDefault(String numeric, int defaultValue) {
        try {
            return Integer.valueOf(numeric);
        } catch (Exception e) {
            return defaultValue;
        }
    }

    private static class NativeRouteHandle extends SWIGTYPE_p_void {
        private final long nativePtr;

        NativeRouteHandle(SWIGTYPE_p_void handle) {
            this.nativePtr = SWIGTYPE_p_void.getCPtr(handle);
        }
    }
}
