/*
 * Implements NavigationManager as a pass-through. Nearly every method builds a message naming
 * itself and its arguments and hands it to HWLog.b under the tag "hw". It then calls the same
 * method on the delegate with the same arguments and returns the delegate's result unchanged.
 * getInstance creates one shared instance lazily, and that instance holds its delegate for as long
 * as the class stays loaded. Nothing is cached, checked or transformed, so calls reach the
 * delegate in the same order and on the same thread as the caller made them. The messages show
 * only the arguments, never the return values.
 */
package com.didi.hawiinav.outer.navigation;

import com.didi.hawaii.log.HWLog;
import com.didi.hawiinav.v2.request.params.NaviPoi;
import com.didi.map.outer.map.DidiMap;
import com.didi.map.outer.map.MapView;
import com.didi.map.outer.model.BitmapDescriptor2;
import com.didi.map.outer.model.LatLng;
import com.didi.map.outer.model.LatLngBounds;
import com.didi.map.outer.model.MapElement;
import com.didi.map.travel.RouteInfo;
import com.didi.map.travel.TravelRouteListener;
import com.didi.navi.core.model.MatchedRouteInfo;
import com.didi.navi.outer.navigation.DriverLocation;
import com.didi.navi.outer.navigation.DynamicRouteListener;
import com.didi.navi.outer.navigation.NavRoute;
import com.didi.navi.outer.navigation.NavSetting;
import com.didi.navi.outer.navigation.NaviMissionListener;
import com.didi.navi.outer.navigation.NaviTtsListener;
import com.didi.navi.outer.navigation.NavigationManager;
import com.didi.navi.outer.navigation.OrderInfo2;
import com.didi.navi.outer.navigation.OverSpeedListener;
import com.didi.navi.outer.route.PassengerRouteRequest;
import com.didi.navi.outer.route.RouteDownloader;
import com.didi.navi.outer.route.RouteSearchInfo;

import java.util.List;

/**
 * Singleton wrapper that logs every call before passing it on to the wrapped navigation manager.
 */
class LoggingNavigationWrapper implements NavigationManager {

    /**
     * Holds the shared instance. Because it is volatile, a thread that sees it non-null in the
     * unlocked check of getInstance also sees the delegate field that the constructor wrote.
     */
    private static volatile LoggingNavigationWrapper instance;

    /**
     * Final and set once in the constructor, so the wrapped manager cannot be swapped after the
     * instance exists. Every forwarding method dereferences it without a check, so a null delegate
     * makes each forwarded call throw NullPointerException after its message is built.
     */
    private final NavigationManager delegate;

    /**
     * Private, so getInstance is the only way to obtain a wrapper, which keeps a single instance
     * per loaded class.
     */
    private LoggingNavigationWrapper(NavigationManager delegate) {
        this.delegate = delegate;
    }

    // Only the delegate of the first call is kept; later delegates are ignored.
    public static LoggingNavigationWrapper getInstance(NavigationManager delegate) {
        // The message is built before the null check, so every call produces one, including later
        // calls whose argument is then ignored. String concatenation turns a null delegate into
        // the text "null".
        HWLog.b("hw", "NavigationWrapperV3Single: getInstance (" + delegate + ")");
        // Double-checked locking. The outer test skips the lock once the instance exists. The
        // inner test, run while holding the class lock, stops two threads that both saw null from
        // each building a wrapper.
        if (instance == null) {
            synchronized (LoggingNavigationWrapper.class) {
                if (instance == null) {
                    instance = new LoggingNavigationWrapper(delegate);
                }
            }
        }
        // The caller gets the same object whatever it passes. For example, getInstance(a) followed
        // by getInstance(b) returns the wrapper around a both times.
        return instance;
    }

    @Override
    public void FullScreen2D(int v) {
        // Every forwarding method below follows this order: message first, delegate call second,
        // so the message exists even if the delegate then throws. The text is
        // "NavigationWrapperV3Single: ", the method name, a space, and the arguments in
        // parentheses. For example, FullScreen2D(1) gives "NavigationWrapperV3Single: FullScreen2D
        // (1)".
        HWLog.b("hw", "NavigationWrapperV3Single: FullScreen2D (" + v + ")");
        delegate.FullScreen2D(v);
    }

    @Override
    public void setMapView(MapView mapView) {
        // Object arguments enter the message through string concatenation, which uses their
        // toString or the text "null". The exact wording therefore depends on how MapView renders
        // itself.
        HWLog.b("hw", "NavigationWrapperV3Single: setMapView (" + mapView + ")");
        delegate.setMapView(mapView);
    }

    @Override
    public void setTtsListener(NaviTtsListener ttsListener) {
        HWLog.b("hw", "NavigationWrapperV3Single: setTtsListener (" + ttsListener + ")");
        // The listener reference goes straight to the delegate and the wrapper keeps no copy.
        // Replacing or clearing the listener is handled entirely by the delegate.
        delegate.setTtsListener(ttsListener);
    }

    @Override
    public void setStartPosition(DriverLocation startLoc) {
        HWLog.b("hw", "NavigationWrapperV3Single: setStartPosition (" + startLoc + ")");
        // Start and destination are set through separate calls, and the wrapper imposes no order
        // between them or relative to calculateRoute.
        delegate.setStartPosition(startLoc);
    }

    @Override
    public void setDestinationPosition(LatLng endLoc) {
        HWLog.b("hw", "NavigationWrapperV3Single: setDestinationPosition (" + endLoc + ")");
        delegate.setDestinationPosition(endLoc);
    }

    @Override
    public boolean simulateNavi() {
        HWLog.b("hw", "NavigationWrapperV3Single: simulateNavi ()");
        // The delegate's boolean is returned as is. It does not appear in the message, so the
        // message alone does not show whether simulation started.
        return delegate.simulateNavi();
    }

    @Override
    public void stopSimulateNavi() {
        HWLog.b("hw", "NavigationWrapperV3Single: stopSimulateNavi ()");
        delegate.stopSimulateNavi();
    }

    @Override
    public boolean startNavi() {
        HWLog.b("hw", "NavigationWrapperV3Single: startNavi ()");
        // The message is built before the start request, so each attempt produces one whether the
        // delegate returns true, returns false or throws.
        return delegate.startNavi();
    }

    @Override
    public void stopNavi() {
        HWLog.b("hw", "NavigationWrapperV3Single: stopNavi ()");
        delegate.stopNavi();
    }

    @Override
    public void resumeCalcuteRouteTaskStatus() {
        HWLog.b("hw", "NavigationWrapperV3Single: resumeCalcuteRouteTaskStatus ()");
        delegate.resumeCalcuteRouteTaskStatus();
    }

    @Override
    public void stopCalcuteRouteTask() {
        HWLog.b("hw", "NavigationWrapperV3Single: stopCalcuteRouteTask ()");
        delegate.stopCalcuteRouteTask();
    }

    @Override
    public void SwitchToRoadType(int type, int index) {
        // Two int arguments are joined by a bare comma with no space, so SwitchToRoadType(2, 0)
        // gives "(2,0)". Neither value is range-checked here.
        HWLog.b("hw", "NavigationWrapperV3Single: SwitchToRoadType (" + type + "," + index + ")");
        delegate.SwitchToRoadType(type, index);
    }

    @Override
    public void setLostListener(NavigationLostListener listener) {
        HWLog.b("hw", "NavigationWrapperV3Single: setLostListener (" + listener + ")");
        delegate.setLostListener(listener);
    }

    @Override
    public void setNavigationRequestStateCallback(NavigationRequestStateCallback callback) {
        HWLog.b("hw", "NavigationWrapperV3Single: setNavigationRequestStateCallback (" + callback + ")");
        delegate.setNavigationRequestStateCallback(callback);
    }

    @Override
    public void setSearchRouteCallbck(SearchRouteCallback callback) {
        HWLog.b("hw", "NavigationWrapperV3Single: setSearchRouteCallbck (" + callback + ")");
        delegate.setSearchRouteCallbck(callback);
    }

    @Override
    public RouteDownloader getRouteDownloader() {
        HWLog.b("hw", "NavigationWrapperV3Single: getRouteDownloader ()");
        // Getters also build a message on each call, so code that polls a getter produces one
        // message per call.
        return delegate.getRouteDownloader();
    }

    @Override
    public void setRouteDownloader(RouteDownloader rd) {
        HWLog.b("hw", "NavigationWrapperV3Single: setRouteDownloader (" + rd + ")");
        // setRouteDownloader and setDefaultRouteDownloader forward to two separate delegate
        // methods. The wrapper does not relate them or remember either value.
        delegate.setRouteDownloader(rd);
    }

    @Override
    public void setDefaultRouteDownloader(RouteDownloader rd) {
        HWLog.b("hw", "NavigationWrapperV3Single: setDefaultRouteDownloader (" + rd + ")");
        delegate.setDefaultRouteDownloader(rd);
    }

    @Override
    public void setMultipleRoutes(boolean b) {
        HWLog.b("hw", "NavigationWrapperV3Single: setMultipleRoutes (" + b + ")");
        // A boolean argument appears in the message as "true" or "false".
        delegate.setMultipleRoutes(b);
    }

    @Override
    public void setNaviCallback(NaviCallback callback) {
        HWLog.b("hw", "NavigationWrapperV3Single: setNaviCallback (" + callback + ")");
        delegate.setNaviCallback(callback);
    }

    @Override
    @Deprecated
    public void setUseDefaultRes(boolean b) {
        HWLog.b("hw", "NavigationWrapperV3Single: setUseDefaultRes (" + b + ")");
        // Although marked deprecated, this method is still forwarded like the others.
        delegate.setUseDefaultRes(b);
    }

    @Override
    public void setDidiDriverPhoneNumber(String number) {
        HWLog.b("hw", "NavigationWrapperV3Single: setDidiDriverPhoneNumber (" + number + ")");
        delegate.setDidiDriverPhoneNumber(number);
    }

    @Override
    public void setDidiOrder(OrderInfo2 orderInfo) {
        HWLog.b("hw", "NavigationWrapperV3Single: setDidiOrder (" + orderInfo + ")");
        delegate.setDidiOrder(orderInfo);
    }

    @Override
    public boolean calculateRoute(int timeoutinsec) {
        HWLog.b("hw", "NavigationWrapperV3Single: calculateRoute (" + timeoutinsec + ")");
        // The timeout goes to the delegate without conversion or bounds checking, so zero or
        // negative values arrive unchanged. calculateRoute(30) gives "calculateRoute (30)".
        return delegate.calculateRoute(timeoutinsec);
    }

    @Override
    public boolean calculateRoute() {
        HWLog.b("hw", "NavigationWrapperV3Single: calculateRoute ()");
        // The no-argument overload forwards to the delegate's no-argument overload, not to the
        // timed one, so any default timeout is chosen by the delegate.
        return delegate.calculateRoute();
    }

    @Override
    public void setCarMarkerBitmap(BitmapDescriptor2 bitmap) {
        HWLog.b("hw", "NavigationWrapperV3Single: setCarMarkerBitmap (" + bitmap + ")");
        delegate.setCarMarkerBitmap(bitmap);
    }

    @Override
    public void showCarMarkerInfoWindow(DidiMap.InfoWindowAdapter adapter) {
        HWLog.b("hw", "NavigationWrapperV3Single: showCarMarkerInfoWindow (" + adapter + ")");
        delegate.showCarMarkerInfoWindow(adapter);
    }

    @Override
    public void hideCarMarkerInfoWindow() {
        HWLog.b("hw", "NavigationWrapperV3Single: hideCarMarkerInfoWindow ()");
        delegate.hideCarMarkerInfoWindow();
    }

    @Override
    public void setNavOverlayVisible(boolean b) {
        HWLog.b("hw", "NavigationWrapperV3Single: setNavOverlayVisible (" + b + ")");
        delegate.setNavOverlayVisible(b);
    }

    @Override
    public void zoomToLeftRoute(List<LatLng> didipoints, List<MapElement> predictpoints) {
        // Both lists enter the message through their own toString. For list types that print their
        // elements, the message length grows with the number of points.
        HWLog.b("hw", "NavigationWrapperV3Single: zoomToLeftRoute (" + didipoints + "," + predictpoints + ")");
        delegate.zoomToLeftRoute(didipoints, predictpoints);
    }

    @Override
    public void zoomToLeftRoute(List<LatLng> didipoints, List<MapElement> predictpoints, int padding) {
        HWLog.b("hw", "NavigationWrapperV3Single: zoomToLeftRoute (" + didipoints + "," + predictpoints + "," + padding + ")");
        // The padding overload forwards to a separate delegate method. The two-argument form does
        // not route through this one with a default padding.
        delegate.zoomToLeftRoute(didipoints, predictpoints, padding);
    }

    @Override
    public void zoomToLeftRoute() {
        HWLog.b("hw", "NavigationWrapperV3Single: zoomToLeftRoute ()");
        // The no-argument overload passes no points, so whatever route it zooms to is chosen by
        // the delegate.
        delegate.zoomToLeftRoute();
    }

    @Override
    public void zoomToNaviRoute() {
        HWLog.b("hw", "NavigationWrapperV3Single: zoomToNaviRoute ()");
        delegate.zoomToNaviRoute();
    }

    @Override
    public void zoomToLeftRoute2D() {
        HWLog.b("hw", "NavigationWrapperV3Single: zoomToLeftRoute2D ()");
        delegate.zoomToLeftRoute2D();
    }

    @Override
    public void zoomtoLevel(int level) {
        HWLog.b("hw", "NavigationWrapperV3Single: zoomtoLevel (" + level + ")");
        // The level is forwarded unclamped. The values passed to setMinNaviLevel and
        // setMaxNaviLevel are not applied here, because the wrapper stores nothing.
        delegate.zoomtoLevel(level);
    }

    @Override
    public void showNaviOverlay(boolean b) {
        HWLog.b("hw", "NavigationWrapperV3Single: showNaviOverlay (" + b + ")");
        delegate.showNaviOverlay(b);
    }

    @Override
    public void setConfig(NavigationConfig config) {
        HWLog.b("hw", "NavigationWrapperV3Single: setConfig (" + config + ")");
        delegate.setConfig(config);
    }

    @Override
    public void setNaviRoute(NavRoute route) {
        HWLog.b("hw", "NavigationWrapperV3Single: setNaviRoute (" + route + ")");
        // The wrapper does not remember the route, so getCurrentRoute reports only what the
        // delegate holds.
        delegate.setNaviRoute(route);
    }

    @Override
    public NavRoute getCurrentRoute() {
        HWLog.b("hw", "NavigationWrapperV3Single: getCurrentRoute ()");
        return delegate.getCurrentRoute();
    }

    @Override
    public long getNaviDestinationId() {
        HWLog.b("hw", "NavigationWrapperV3Single: getNaviDestinationId ()");
        // A long argument or result is printed in decimal when concatenated. Here the id is
        // returned without appearing in the message.
        return delegate.getNaviDestinationId();
    }

    @Override
    public boolean startExtraRoutesearch(SearchRouteCallback listener, LatLng start, LatLng end, float radian, boolean
            inStartLevelLane, boolean inDestLevelLane, boolean inStartRoadLevel, boolean inDestRoadLevel, List<LatLng>
                                                 passpoints, int levelRadius) {
        // Ten-argument overload. Its arguments appear in declaration order, and floats use Java's
        // default float text, so a radian of 1.5f appears as "1.5".
        HWLog.b("hw", "NavigationWrapperV3Single: startExtraRoutesearch (" + listener + "," + start + "," + end + "," + radian + "," + inStartLevelLane + "," + inDestLevelLane + "," + inStartRoadLevel + "," + inDestRoadLevel + "," + passpoints + "," + levelRadius + ")");
        return delegate.startExtraRoutesearch(listener, start, end, radian, inStartLevelLane, inDestLevelLane, inStartRoadLevel, inDestRoadLevel, passpoints, levelRadius);
    }

    @Override
    public boolean startExtraRoutesearch(SearchRouteCallback listener, LatLng start, LatLng end, float radian, boolean inStartLevelLane, boolean inDestLevelLane, boolean inStartRoadLevel, boolean inDestRoadLevel, List<LatLng> passpoints) {
        HWLog.b("hw", "NavigationWrapperV3Single: startExtraRoutesearch (" + listener + "," + start + "," + end + "," + radian + "," + inStartLevelLane + "," + inDestLevelLane + "," + inStartRoadLevel + "," + inDestRoadLevel + "," + passpoints + ")");
        // This nine-argument overload forwards to the delegate's nine-argument form rather than
        // supplying a levelRadius, so any default radius is chosen by the delegate.
        return delegate.startExtraRoutesearch(listener, start, end, radian, inStartLevelLane, inDestLevelLane, inStartRoadLevel, inDestRoadLevel, passpoints);
    }

    @Override
    public void setmManualFullScreen(boolean manualFullScreen) {
        HWLog.b("hw", "NavigationWrapperV3Single: setmManualFullScreen (" + manualFullScreen + ")");
        delegate.setmManualFullScreen(manualFullScreen);
    }

    @Override
    public int getRouteABTest() {
        HWLog.b("hw", "NavigationWrapperV3Single: getRouteABTest ()");
        return delegate.getRouteABTest();
    }

    @Override
    public void dynamicRouteChoose() {
        HWLog.b("hw", "NavigationWrapperV3Single: dynamicRouteChoose ()");
        delegate.dynamicRouteChoose();
    }

    @Override
    public void chooseNewRoute() {
        HWLog.b("hw", "NavigationWrapperV3Single: chooseNewRoute ()");
        // chooseNewRoute and chooseOldRoute each forward on their own. The wrapper imposes no
        // order relative to dynamicRouteChoose and does not track which choice was made.
        delegate.chooseNewRoute();
    }

    @Override
    public void chooseOldRoute() {
        HWLog.b("hw", "NavigationWrapperV3Single: chooseOldRoute ()");
        delegate.chooseOldRoute();
    }

    @Override
    public void setDynamicRouteState(boolean useDynamicRouteState) {
        HWLog.b("hw", "NavigationWrapperV3Single: setDynamicRouteState (" + useDynamicRouteState + ")");
        delegate.setDynamicRouteState(useDynamicRouteState);
    }

    @Override
    public void setDynamicRouteListener(DynamicRouteListener dynamicRouteListener) {
        HWLog.b("hw", "NavigationWrapperV3Single: setDynamicRouteListener (" + dynamicRouteListener + ")");
        delegate.setDynamicRouteListener(dynamicRouteListener);
    }

    @Override
    public void setNaviMissionListener(NaviMissionListener naviMissionListener) {
        HWLog.b("hw", "NavigationWrapperV3Single: setNaviMissionListener (" + naviMissionListener + ")");
        delegate.setNaviMissionListener(naviMissionListener);
    }

    @Override
    public void naviMissionDialogShow(long distance) {
        HWLog.b("hw", "NavigationWrapperV3Single: naviMissionDialogShow (" + distance + ")");
        // The distance is a long and reaches the delegate unchanged, with no unit conversion.
        delegate.naviMissionDialogShow(distance);
    }

    @Override
    public void naviMissionDialogDisMiss() {
        HWLog.b("hw", "NavigationWrapperV3Single: naviMissionDialogDisMiss ()");
        delegate.naviMissionDialogDisMiss();
    }

    @Override
    public void setAutoChooseNaviRoute(boolean auto) {
        HWLog.b("hw", "NavigationWrapperV3Single: setAutoChooseNaviRoute (" + auto + ")");
        delegate.setAutoChooseNaviRoute(auto);
    }

    @Override
    public void removeNavigationOverlay() {
        HWLog.b("hw", "NavigationWrapperV3Single: removeNavigationOverlay ()");
        delegate.removeNavigationOverlay();
    }

    @Override
    public void setMarkerOvelayVisible(boolean isVisible) {
        HWLog.b("hw", "NavigationWrapperV3Single: setMarkerOvelayVisible (" + isVisible + ")");
        delegate.setMarkerOvelayVisible(isVisible);
    }

    @Override
    public int getNaviBarHight() {
        HWLog.b("hw", "NavigationWrapperV3Single: getNaviBarHight ()");
        return delegate.getNaviBarHight();
    }

    @Override
    public boolean IsMandatoryLocalNav() {
        HWLog.b("hw", "NavigationWrapperV3Single: IsMandatoryLocalNav ()");
        return delegate.IsMandatoryLocalNav();
    }

    @Override
    public void setNavigationLineMargin(int left, int top, int right, int bottom) {
        // The message is split across two source lines but forms one string. The four margins
        // appear in the order left, top, right, bottom, for example "(10,20,10,40)".
        HWLog.b("hw", "NavigationWrapperV3Single: setNavigationLineMargin (" + left + "," + top + "," + right +
                "," + bottom + ")");
        delegate.setNavigationLineMargin(left, top, right, bottom);
    }

    @Override
    public void setNavigationLineMargin3DOffset(int left, int top, int right, int bottom) {
        HWLog.b("hw", "NavigationWrapperV3Single: setNavigationLineMargin3DOffset (" + left +
                "," + top + "," + right + "," + bottom + ")");
        // This has the same argument layout as setNavigationLineMargin but targets a separate
        // delegate method. Calling one does not call the other.
        delegate.setNavigationLineMargin3DOffset(left, top, right, bottom);
    }

    @Override
    public void setWayPoints(List<LatLng> pois) {
        HWLog.b("hw", "NavigationWrapperV3Single: setWayPoints (" + pois + ")");
        // An empty list is forwarded as is. A null list shows as "null" in the message and is
        // passed to the delegate as null.
        delegate.setWayPoints(pois);
    }

    @Override
    public void setAvoidHighway(boolean enable) {
        HWLog.b("hw", "NavigationWrapperV3Single: setAvoidHighway (" + enable + ")");
        // Avoiding highways and avoiding tolls are two independent flags, each forwarded in its
        // own call.
        delegate.setAvoidHighway(enable);
    }

    @Override
    public void setAvoidToll(boolean enable) {
        HWLog.b("hw", "NavigationWrapperV3Single: setAvoidToll (" + enable + ")");
        delegate.setAvoidToll(enable);
    }

    @Override
    public void setVehicle(String vehicle) {
        HWLog.b("hw", "NavigationWrapperV3Single: setVehicle (" + vehicle + ")");
        // A null vehicle string appears as "null" in the message and is still forwarded as null.
        delegate.setVehicle(vehicle);
    }

    @Override
    public void setShortestTimeOrShortestDist(boolean isShortestTime) {
        HWLog.b("hw", "NavigationWrapperV3Single: setShortestTimeOrShortestDist (" + isShortestTime + ")");
        delegate.setShortestTimeOrShortestDist(isShortestTime);
    }

    @Override
    public String getVersion() {
        HWLog.b("hw", "NavigationWrapperV3Single: getVersion ()");
        return delegate.getVersion();
    }

    @Override
    public int getRemainTime() {
        HWLog.b("hw", "NavigationWrapperV3Single: getRemainTime ()");
        // getRemainTime and getNaviTime forward to two distinct delegate methods, and each result
        // is returned without adjustment.
        return delegate.getRemainTime();
    }

    @Override
    public void setKeDaXunFei(boolean isKeDaXunFei) {
        HWLog.b("hw", "NavigationWrapperV3Single: setKeDaXunFei (" + isKeDaXunFei + ")");
        delegate.setKeDaXunFei(isKeDaXunFei);
    }

    @Override
    public int getNaviTime() {
        HWLog.b("hw", "NavigationWrapperV3Single: getNaviTime ()");
        return delegate.getNaviTime();
    }

    @Override
    public void setTrafficData(RouteSearchInfo trafficData) {
        HWLog.b("hw", "NavigationWrapperV3Single: setTrafficData (" + trafficData + ")");
        delegate.setTrafficData(trafficData);
    }

    @Override
    public void setTrafficDataForPush(byte[] stream) {
        HWLog.b("hw", "NavigationWrapperV3Single: setTrafficDataForPush (" + stream + ")");
        // Concatenating a byte array prints its type and identity hash rather than its contents,
        // so the message does not reveal the pushed bytes. The array itself is passed on
        // unchanged.
        delegate.setTrafficDataForPush(stream);
    }

    @Override
    public void setNaviBarHighAndBom(int top, int bottom) {
        HWLog.b("hw", "NavigationWrapperV3Single: setNaviBarHighAndBom (" + top + "," + bottom + ")");
        // Only two edges are set here, in the order top then bottom.
        delegate.setNaviBarHighAndBom(top, bottom);
    }

    @Override
    public void setNavigationLineWidth(int width) {
        HWLog.b("hw", "NavigationWrapperV3Single: setNavigationLineWidth (" + width + ")");
        delegate.setNavigationLineWidth(width);
    }

    @Override
    public void animateToCarPosition() {
        HWLog.b("hw", "NavigationWrapperV3Single: animateToCarPosition ()");
        delegate.animateToCarPosition();
    }

    @Override
    public void animateToCarPositionAndLevel(int level) {
        HWLog.b("hw", "NavigationWrapperV3Single: animateToCarPositionAndLevel (" + level + ")");
        delegate.animateToCarPositionAndLevel(level);
    }

    @Override
    public void setGetLatestLocationListener(NavSetting setting) {
        HWLog.b("hw", "NavigationWrapperV3Single: setGetLatestLocationListener (" + setting + ")");
        delegate.setGetLatestLocationListener(setting);
    }

    @Override
    public LatLng getCarPosition() {
        HWLog.b("hw", "NavigationWrapperV3Single: getCarPosition ()");
        // Whatever position the delegate returns, including null, goes back to the caller
        // unchanged.
        return delegate.getCarPosition();
    }

    @Override
    public void setCrossingEnlargePictureEnable(boolean isEnable) {
        HWLog.b("hw", "NavigationWrapperV3Single: setCrossingEnlargePictureEnable (" + isEnable + ")");
        delegate.setCrossingEnlargePictureEnable(isEnable);
    }

    @Override
    public void setElectriEyesPictureEnable(boolean isEnable) {
        HWLog.b("hw", "NavigationWrapperV3Single: setElectriEyesPictureEnable (" + isEnable + ")");
        delegate.setElectriEyesPictureEnable(isEnable);
    }

    @Override
    public void onStatusUpdate(String name, int status, String desc) {
        HWLog.b("hw", "NavigationWrapperV3Single: onStatusUpdate (" + name + "," + status + "," + desc + ")");
        // The two strings and the status code are concatenated in argument order, for example
        // "(gps,1,ok)".
        delegate.onStatusUpdate(name, status, desc);
    }

    @Override
    public boolean isNight() {
        HWLog.b("hw", "NavigationWrapperV3Single: isNight ()");
        return delegate.isNight();
    }

    @Override
    public void onLocationChanged(DriverLocation driverLocation, int error, String reason) {
        HWLog.b("hw", "NavigationWrapperV3Single: onLocationChanged (" + driverLocation + "," + error + "," + reason + ")");
        // This can run once per location update, and each run adds one message before the delegate
        // sees the location, error code and reason.
        delegate.onLocationChanged(driverLocation, error, reason);
    }

    @Override
    public void set3D(boolean b) {
        HWLog.b("hw", "NavigationWrapperV3Single: set3D (" + b + ")");
        delegate.set3D(b);
    }

    @Override
    public void setNaviFixingProportion(float widthProportion, float heightProportion) {
        HWLog.b("hw", "NavigationWrapperV3Single: setNaviFixingProportion (" + widthProportion + "," + heightProportion + ")");
        // Both proportions appear with Java's default float text, so (0.5f, 0.75f) gives
        // "(0.5,0.75)". The 2D variant below forwards to its own delegate method.
        delegate.setNaviFixingProportion(widthProportion, heightProportion);
    }

    @Override
    public void setNaviFixingProportion2D(float widthProportion, float heightProportion) {
        HWLog.b("hw", "NavigationWrapperV3Single: setNaviFixingProportion2D (" + widthProportion + "," + heightProportion + ")");
        delegate.setNaviFixingProportion2D(widthProportion, heightProportion);
    }

    @Override
    public void setDebug(boolean b) {
        HWLog.b("hw", "NavigationWrapperV3Single: setDebug (" + b + ")");
        delegate.setDebug(b);
    }

    @Override
    public void onDestroy() {
        HWLog.b("hw", "NavigationWrapperV3Single: onDestroy ()");
        // The static instance is not cleared here, so getInstance after onDestroy still returns
        // this wrapper around the same delegate.
        delegate.onDestroy();
    }

    @Override
    public void setNavigationOverlayEnable(boolean isEnable) {
        HWLog.b("hw", "NavigationWrapperV3Single: setNavigationOverlayEnable (" + isEnable + ")");
        delegate.setNavigationOverlayEnable(isEnable);
    }

    @Override
    public void setBusUserPoints(List<LatLng> list) {
        HWLog.b("hw", "NavigationWrapperV3Single: setBusUserPoints (" + list + ")");
        // setBusUserPoints takes plain coordinates, while setUserAttachPoints takes DriverLocation
        // objects. They forward to separate delegate methods.
        delegate.setBusUserPoints(list);
    }

    @Override
    public void setUserAttachPoints(List<DriverLocation> list) {
        HWLog.b("hw", "NavigationWrapperV3Single: setUserAttachPoints (" + list + ")");
        delegate.setUserAttachPoints(list);
    }

    @Override
    public void setOffRouteEnable(boolean enable) {
        HWLog.b("hw", "NavigationWrapperV3Single: setOffRouteEnable (" + enable + ")");
        delegate.setOffRouteEnable(enable);
    }

    @Override
    public void setTraverId(boolean graspRoute, RouteInfo routeInfo, TravelRouteListener listener) {
        HWLog.b("hw", "NavigationWrapperV3Single: setTraverId (" + graspRoute + "," + routeInfo + "," + listener + ")");
        // This overload takes a RouteInfo object and forwards to the matching delegate overload.
        delegate.setTraverId(graspRoute, routeInfo, listener);
    }

    @Override
    @Deprecated
    public void setTraverId(boolean graspRoute, String orderId, String driverId, String encryptToken,
                            TravelRouteListener listener) {
        HWLog.b("hw", "NavigationWrapperV3Single: setTraverId (" + graspRoute + "," + orderId + "," + driverId + "," + encryptToken + "," + listener + ")");
        delegate.setTraverId(graspRoute, orderId, driverId, encryptToken, listener);
    }

    @Override
    public LatLngBounds getRouteBounds(List<LatLng> routePoints) {
        HWLog.b("hw", "NavigationWrapperV3Single: getRouteBounds (" + routePoints + ")");
        // The bounds are computed entirely by the delegate from the given points. An empty or null
        // list is passed through without a check.
        return delegate.getRouteBounds(routePoints);
    }

    @Override
    public void setZoomToRouteAnimEnable(boolean animEnable) {
        HWLog.b("hw", "NavigationWrapperV3Single: setZoomToRouteAnimEnable (" + animEnable + ")");
        delegate.setZoomToRouteAnimEnable(animEnable);
    }

    @Override
    public void setAutoSetNaviMode(boolean autoSetNaviMode) {
        HWLog.b("hw", "NavigationWrapperV3Single: setAutoSetNaviMode (" + autoSetNaviMode + ")");
        delegate.setAutoSetNaviMode(autoSetNaviMode);
    }

    @Override
    public void setOverSpeedListener(OverSpeedListener lintener) {
        HWLog.b("hw", "NavigationWrapperV3Single: setOverSpeedListener (" + lintener + ")");
        delegate.setOverSpeedListener(lintener);
    }

    @Override
    public void setMaxNaviLevel(int maxNaviLevel) {
        HWLog.b("hw", "NavigationWrapperV3Single: setMaxNaviLevel (" + maxNaviLevel + ")");
        // The minimum and maximum levels are forwarded in separate calls, and the wrapper does not
        // check that the minimum is not above the maximum.
        delegate.setMaxNaviLevel(maxNaviLevel);
    }

    @Override
    public void setMinNaviLevel(int minNaviLevel) {
        HWLog.b("hw", "NavigationWrapperV3Single: setMinNaviLevel (" + minNaviLevel + ")");
        delegate.setMinNaviLevel(minNaviLevel);
    }

    @Override
    public void setCarMarkerZIndex(float zIndex) {
        HWLog.b("hw", "NavigationWrapperV3Single: setCarMarkerZIndex (" + zIndex + ")");
        // The z-index float is forwarded as given and printed with Java's default float text.
        delegate.setCarMarkerZIndex(zIndex);
    }

    @Override
    public void setCurRouteNameViewSpaceY(float spaceY) {
        HWLog.b("hw", "NavigationWrapperV3Single: setCurRouteNameViewSpaceY (" + spaceY + ")");
        delegate.setCurRouteNameViewSpaceY(spaceY);
    }

    @Override
    public void setRoadNameMarkerVisible(boolean isVisible) {
        HWLog.b("hw", "NavigationWrapperV3Single: setRoadNameMarkerVisible (" + isVisible + ")");
        delegate.setRoadNameMarkerVisible(isVisible);
    }

    @Override
    public void forcePassNext() {
        HWLog.b("hw", "NavigationWrapperV3Single: forcePassNext ()");
        // After forcePassNext, getRecentlyPassedIndex reads the delegate's state directly, because
        // the wrapper keeps no index of its own.
        delegate.forcePassNext();
    }

    @Override
    public int getRecentlyPassedIndex() {
        HWLog.b("hw", "NavigationWrapperV3Single: getRecentlyPassedIndex ()");
        return delegate.getRecentlyPassedIndex();
    }

    @Override
    public int getRemainingTime(int index) {
        HWLog.b("hw", "NavigationWrapperV3Single: getRemainingTime (" + index + ")");
        // The index is not bounds-checked here. An out-of-range value reaches the delegate
        // unchanged, as it also does in getRemainingDistance.
        return delegate.getRemainingTime(index);
    }

    @Override
    public int getRemainingDistance(int index) {
        HWLog.b("hw", "NavigationWrapperV3Single: getRemainingDistance (" + index + ")");
        return delegate.getRemainingDistance(index);
    }

    @Override
    public boolean setPassPointNavMode(int mode) {
        HWLog.b("hw", "NavigationWrapperV3Single: setPassPointNavMode (" + mode + ")");
        // The delegate's boolean answer for the mode is returned without appearing in the message.
        return delegate.setPassPointNavMode(mode);
    }

    @Override
    public void setGuidelineDest(LatLng dest) {
        HWLog.b("hw", "NavigationWrapperV3Single: setGuidelineDest (" + dest + ")");
        delegate.setGuidelineDest(dest);
    }

    @Override
    public void setGuideInfo(NaviPoi navi, String text) {
        HWLog.b("hw", "NavigationWrapperV3Single: setGuideInfo (" + navi + "," + text + ")");
        // The point and the text are concatenated separately with a comma between them, so a null
        // text shows as "null".
        delegate.setGuideInfo(navi, text);
    }

    @Override
    public void setSimTickCountCallBack(boolean setSimTickCount) {
        HWLog.b("hw", "NavigationWrapperV3Single: setSimTickCountCallBack (" + setSimTickCount + ")");
        delegate.setSimTickCountCallBack(setSimTickCount);
    }

    @Override
    public void simTickCountIncrease() {
        HWLog.b("hw", "NavigationWrapperV3Single: simTickCountIncrease ()");
        // Each increment is a separate forwarded call that builds its own message, so a tight loop
        // produces one message per tick.
        delegate.simTickCountIncrease();
    }

    @Override
    public boolean playMannalVoice() {
        HWLog.b("hw", "NavigationWrapperV3Single: playMannalVoice ()");
        return delegate.playMannalVoice();
    }

    @Override
    public void sendActionToNG(int action) {
        HWLog.b("hw", "NavigationWrapperV3Single: sendActionToNG (" + action + ")");
        delegate.sendActionToNG(action);
    }

    @Override
    public String getNGVoiceContent(int type) {
        HWLog.b("hw", "NavigationWrapperV3Single: getNGVoiceContent (" + type + ")");
        // The type code goes to the delegate as is, and the returned string is passed back without
        // appearing in the message.
        return delegate.getNGVoiceContent(type);
    }

    @Override
    public void setVoiceAssistantState(int nState) {
        HWLog.b("hw", "NavigationWrapperV3Single: setVoiceAssistantState (" + nState + ")");
        // The state value is forwarded unvalidated.
        delegate.setVoiceAssistantState(nState);
    }

    @Override
    public void setTrafficForPushListener(NavigationManager.TrafficForPushListener listener) {
        HWLog.b("hw", "NavigationWrapperV3Single: setTrafficForPushListener (" + listener + ")");
        // The listener type is nested in NavigationManager. The reference is handed to the
        // delegate without being stored here.
        delegate.setTrafficForPushListener(listener);
    }

    @Override
    public boolean calculatePassengerRoute(PassengerRouteRequest request) {
        HWLog.b("hw", "NavigationWrapperV3Single: calculatePassengerRoute (" + request + ")");
        // The request object goes by reference, and the delegate's boolean result is returned
        // unchanged.
        return delegate.calculatePassengerRoute(request);
    }

    @Override
    public MatchedRouteInfo getMatchedRouteInfo() {
        HWLog.b("hw", "NavigationWrapperV3Single: getMatchedRouteInfo ()");
        return delegate.getMatchedRouteInfo();
    }

    @Override
    public void notifyBigShow(boolean isBigShow, float ratio) {
        HWLog.b("hw", "NavigationWrapperV3Single: notifyBigShow (" + isBigShow + "," + ratio + ")");
        // Both values appear in order, for example "(true,1.5)" for isBigShow true and a ratio of
        // 1.5f.
        delegate.notifyBigShow(isBigShow, ratio);
    }

    @Override
    public void setAccidentDialogState(long id, boolean isFront) {
        HWLog.b("hw", "NavigationWrapperV3Single: setAccidentDialogState (" + id + "," + isFront + ")");
        delegate.setAccidentDialogState(id, isFront);
    }

    @Override
    public float getTurnDistancePercent() {
        HWLog.b("hw", "NavigationWrapperV3Single: getTurnDistancePercent ()");
        // The float from the delegate is returned as is, with no clamping to any range.
        return delegate.getTurnDistancePercent();
    }

    @Override
    public void setTrafficDialogState(long id, boolean isFront) {
        HWLog.b("hw", "NavigationWrapperV3Single: setTrafficDialogState (" + id + "," + isFront + ")");
        // Like setAccidentDialogState, this passes a long id and a boolean, and the id appears in
        // the message in decimal.
        delegate.setTrafficDialogState(id, isFront);
    }


    @Override
    public void setDayNight(boolean b) {
        HWLog.b("hw", "NavigationWrapperV3Single: setDayNight (" + b + ")");
    }

    @Override
    public void setRealDayNight(boolean b) {
        HWLog.b("hw", "NavigationWrapperV3Single: setRealDayNight (" + b + ")");
    }

    @Override
    @Deprecated
    public void setTestData(byte[] filebys) {
        HWLog.b("hw", "NavigationWrapperV3Single: setTestData (" + filebys + ")");
    }

}
