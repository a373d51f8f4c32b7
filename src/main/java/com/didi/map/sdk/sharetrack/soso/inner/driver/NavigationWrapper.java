/*
 * Wraps one navigation manager that is built from a context, and most methods forward to it only
 * after a null check. Several settings (overlay visibility, traffic, strategy, range, padding, 2D
 * mode, default resources, traffic-light visibility) are also kept in fields, so that
 * applySettings can replay them whenever the navigator reports no config. Drawing goes through
 * showNaviRoute and showDefaultPosition: route results, route changes and setRoute draw the route
 * on the map view, and with no route a car marker is placed at the order start or the last
 * non-navigating location. Navigator events pass through navListener to an optional user callback,
 * and arrival updates the navigating and arrived flags. setMapView must run before anything is
 * drawn, and startNavi attaches the route-change listener.
 */
package com.didi.map.sdk.sharetrack.soso.inner.driver;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.didi.map.outer.map.CameraUpdates;
import com.didi.map.outer.map.MapView;
import com.didi.map.outer.model.BitmapDescriptor2;
import com.didi.map.outer.model.LatLng;
import com.didi.map.outer.model.MapElement;
import com.didi.map.outer.model.CarMarker;
import com.didi.map.sdk.sharetrack.init.ContextInitializer;
import com.didi.map.sdk.sharetrack.log.SdkLogger;
import com.didi.map.travel.NavigationManager;
import com.didi.map.travel.callback.NavEventCallback;
import com.didi.map.travel.callback.RouteChangeCallback;
import com.didi.map.travel.callback.SearchOffCallback;
import com.didi.map.travel.callback.RouteSearchCallback;
import com.didi.navi.core.model.NavArrivedEventBackInfo;
import com.didi.navi.outer.NaviManagerFactory;
import com.didi.navi.outer.route.RouteSearchInfo;
import com.didi.navi.outer.route.RouteDownloader;
import com.didi.navi.outer.navigation.AttachResult;
import com.didi.navi.outer.navigation.ExploreCameraInfo;
import com.didi.navi.outer.navigation.NavConfig;
import com.didi.navi.outer.navigation.NavPathParam;
import com.didi.navi.outer.navigation.OrderInfo2;
import com.didi.navi.outer.navigation.DeviceInfo;
import com.didi.navi.outer.navigation.DriverLocation;
import com.didi.navi.outer.navigation.NavDetail;
import com.didi.navi.outer.navigation.NavRoute;
import com.didi.navi.outer.navigation.NavSetting;
import com.didi.navi.outer.navigation.NavStatusInfo;
import com.didi.navi.outer.navigation.NaviTtsListener;
import com.didi.navi.outer.navigation.NavigationTrafficResult;

import java.util.ArrayList;
import java.util.List;

public class NavigationWrapper {

    /**
     * Set only by setMapView, and only when a navigator exists; while it is null, showNaviRoute,
     * setOrderStartPosition and updateLocation draw nothing.
     */
    private MapView mapView = null;
    /**
     * Stays null when the constructor gets a null context, so the guarded methods become no-ops or
     * return their fallback values (-1, 0, null, false or 1).
     */
    private NavigationManager navigator = null;

    /**
     * Default screen-centre proportion (0.5, 0.5), restored by setMapMode for modes other than 1
     * and by the arrival handler.
     */
    private float defaultCenterY = 0.5f;
    private float defaultCenterX = 0.5f;
    /**
     * Custom centre used when map mode is 1; it starts at (0.5, 0.75) and changes through
     * setCenterProportion or setCenterRatio.
     */
    private float centerY = 0.75f;
    private float centerX = 0.5f;

    /**
     * Set true by startNavi, and false by stopNavi or arrival; it decides whether updateLocation
     * forwards a fix or only moves the car marker.
     */
    private boolean isNavigating = false;
    /**
     * Set true only by the arrival handler and cleared by startNavi; while true,
     * setRoutePointsWithType only updates the route points.
     */
    private boolean hasArrived = false;
    /**
     * When false, showNaviRoute hands the route to the navigator and returns, skipping config
     * replay, map drawing and auto-follow.
     */
    private boolean managedOverlay = true; // 是否托管导航覆盖物
    /**
     * Stored so that applySettings can re-apply it when the navigator has to be configured again.
     */
    private boolean navOverlayVisible = false;
    /**
     * Receives the events that navListener forwards; when null, each forwarding method does
     * nothing.
     */
    private NavEventCallback userCallback = null;
    /**
     * External route-result listener, notified after routeListener has drawn the route.
     */
    private NavigationManager.RouteResultListener routeCallback = null;

    private LatLng orderStartPosition; // 订单起点位置
    /**
     * Holds the fix from the last update that was drawn as a car marker, meaning a non-navigating
     * or invalid one; a valid fix during navigation clears it so a stale point isn't reused as a
     * fallback.
     */
    private DriverLocation lastLocation; // 上一次位置

    // SDK 默认参数配置 ===================================================
    private boolean followEnabled = true;
    /**
     * Read only by applySettings, as the road-condition visibility applied on config.
     */
    private boolean showRoadAhead = false;
    private boolean useDefaultRes = true;
    private boolean trafficEnabled;
    /**
     * A value of 0 is treated as unset and is not replayed by applySettings.
     */
    private int naviStrategy;
    private int rangeStart = 0;
    private int rangeEnd = 0;
    /**
     * Lets applySettings tell a stored range apart from the initial (0, 0) fields.
     */
    private boolean hasRange = false;
    private int pendingMode = 0;
    /**
     * Written by setTrafficLightVisible and applied through the navigator's setTrafficLightVisible
     * in applySettings.
     */
    private boolean carMarkerVisible = true;
    /**
     * Set by setMapMode when the mode is 1; it is replayed by applySettings.
     */
    private boolean is2DMode;

    private int paddingLeft = 0;
    private int paddingTop = 0;
    private int paddingRight = 0;
    private int paddingBottom = 0;
    /**
     * Set once setPadding succeeds; only then does applySettings replay the four padding values.
     */
    private boolean hasPadding;

    /**
     * A null context returns at once, before any static setup, so no navigator is created.
     */
    public NavigationWrapper(Context context) {
        if (context == null) {
            return;
        }
        // The application context and the initializer are set up before the navigator is created
        // from the same context.
        DeviceInfo.appContext = context.getApplicationContext();
        ContextInitializer.init(context);

        navigator = NaviManagerFactory.createNavigator(context);
        // Both internal listeners are attached here. Route results are therefore always drawn
        // through showNaviRoute before any external listener sees them.
        navigator.setNavEventCallback(navListener); // 监听导航事件
        navigator.setRouteResultListener(routeListener); // 监听路线规划事件
    }

    // 通用接口 ============================================

    /**
     * 重置导航器
     */
    public void resetNavigator() {
        // Resets the navigator only; the wrapper's flags and stored settings keep their values.
        if (navigator != null) {
            navigator.reset();
        }
    }

    /**
     * @param mapView
     */
    public void setMapView(MapView mapView) {
        // The map view is kept only when a navigator exists, so later drawing stays disabled
        // without one.
        if (navigator != null) {
            navigator.setMapView(mapView);
            this.mapView = mapView;
        }
    }

    /**
     * 规划策略
     *
     * @param strategy
     */
    public void setRouteStrategy(int strategy) {
        // Stores the strategy for replay by applySettings, which skips 0, and applies it now.
        if (navigator != null) {
            this.naviStrategy = strategy;
            navigator.setRouteStrategy(strategy);
        }
    }

    /**
     * TTS 状态监听器
     *
     * @param naviTtsListener
     */
    public void setNaviConfig(NaviTtsListener naviTtsListener) {
        if (navigator != null) {
            navigator.setTtsListener(naviTtsListener);
        }
    }

    /**
     * @param carLocation DriverLocation 形式的定位信息
     */
    public void setCurrentLocation(DriverLocation carLocation) {
        if (navigator != null) {
            navigator.setCurrentLocation(carLocation);
        }
    }

    public void setCarPosition(LatLng lastPosition) {
        if (navigator != null) {
            navigator.setCarPosition(lastPosition);
        }
    }

    public void setRouteSearchInfo(RouteSearchInfo routeSearchInfo) {
        if (navigator != null) {
            navigator.setRouteSearchInfo(routeSearchInfo);
        }
    }

    /**
     * 开启导航
     *
     * @return
     */
    public boolean startNavi() {
        // Returns false and changes no flags when there is no navigator.
        if (navigator != null) {
            SdkLogger.log("navigationer startNavi");

            navigator.startNavi();
            // 标志我们自己执行了 startNavi
            isNavigating = true;
            hasArrived = false;
            registerRouteListener();
            return true;
        }
        return false;
    }

    /**
     * 关闭导航
     */
    public void stopNavi() {
        // Also stops route guidance through stopRouteGuide. hasArrived keeps its value.
        if (navigator != null) {
            SdkLogger.log("navigationer stopNavi");
            navigator.stopNavi();
            isNavigating = false;

            stopRouteGuide();
        }
    }

    public boolean isNavigating() {
        return isNavigating;
    }

    public boolean hasArrived() {
        return hasArrived;
    }

    /**
     * 设置导航路线
     *
     * @param naviRoute
     */
    public void setRoute(NavRoute naviRoute) {
        SdkLogger.log("navigationer setNaviRoute4Sctx boCancelTask=false");
        if (navigator != null) {
            // Cancels any pending route task first. The route is then drawn with isReverse false
            // through showNaviRoute, which returns at once when there is no navigator.
            navigator.cancelRouteTask();
        }
        showNaviRoute(naviRoute, false);
    }

    public void showRoute(NavRoute naviRoute) {
        // Only hands the route to the navigator; unlike showNaviRoute, it does no config replay,
        // no addToMap and no auto-follow.
        if (navigator != null) {
            navigator.setNaviRoute(naviRoute, false);
        }
    }

    /**
     * 清除当前路线
     */
    public void clearRoute() {
        if (navigator != null) {
            navigator.clearRoute();
        }
    }

    /**
     * @param searchOffCallback
     */
    public void setSearchOffCallback(SearchOffCallback searchOffCallback) {
        if (navigator != null) {
            navigator.setSearchOffCallback(searchOffCallback);
        }
    }

    /**
     * 设置路线规划回调
     *
     * @param routeSearchCallback
     */
    public void setRouteSearchCallback(RouteSearchCallback routeSearchCallback) {
        if (navigator != null) {
            navigator.setRouteSearchCallback(routeSearchCallback);
        }
    }

    public void setGuideVisible(boolean visible) {
        if (navigator != null) {
            navigator.setGuideVisible(visible);
        }
    }

    /**
     * 暴露SDK内部回调给外界
     *
     * @param listener
     */
    public void setNaviListener(NavEventCallback listener) {
        // Stored even without a navigator; passing null stops all forwarding from navListener.
        this.userCallback = listener;
    }

    /**
     * 自定义路线 下载器
     */
    public void setRouteDownloader(RouteDownloader routeDownloader) {
        if (navigator != null) {
            navigator.setRouteDownloader(routeDownloader);
        }
    }

    /**
     * @param bUseDefaultRes
     */
    public void setUseDefaultRes(boolean bUseDefaultRes) {
        SdkLogger.log("navigationer setUseDefaultRes bodefault :" + bUseDefaultRes);
        // Stored before the null check, so the value is still replayed if a navigator later needs
        // configuring.
        useDefaultRes = bUseDefaultRes;
        if (navigator != null) {
            navigator.setUseDefaultRes(bUseDefaultRes);
        }
    }

    /**
     * @param visible
     */
    public void setRoadConditionVisible(boolean visible) {
        if (navigator != null) {
            navigator.setRoadConditionVisible(visible);
        }
    }

    /**
     * @param orderId
     */
    public void setOrderId(String orderId) {
        if (navigator != null) {
            navigator.setOrderId(orderId);
        }
        // The order id is logged under a fixed tag even when no navigator exists.
        SdkLogger.log(orderId, "_track_hawaii_");
    }

    /**
     * @param orderInfo2
     */
    public void setOrderInfo(OrderInfo2 orderInfo2) {
        if (navigator != null) {
            navigator.setOrderInfo(orderInfo2);
        }
    }

    /**
     * 计算路线
     *
     * @return
     */
    public boolean calculateRoute() {
        SdkLogger.log("navigationer calculateRoute");
        // Short-circuits to false when there is no navigator, so calculateRoute is never called on
        // null.
        return navigator != null && navigator.calculateRoute();
    }

    /**
     * 按策略算路
     *
     * @param nStrategy
     * @return
     */
    public boolean calculateRouteWithStrategy(int nStrategy) {
        SdkLogger.log("navigationer calculateRoute");
        return navigator != null && navigator.calculateRoute(nStrategy);
    }

    /**
     * 是否显示自带路线图层
     *
     * @param navOverlayVisible
     */
    public void setNavOverlayVisible(boolean navOverlayVisible) {
        SdkLogger.log("navigationer setNavOverlayVisible visible:" + navOverlayVisible);
        // Stored before forwarding so that applySettings restores the same visibility after a
        // reconfigure.
        this.navOverlayVisible = navOverlayVisible;
        if (navigator != null) {
            navigator.setNavOverlayVisible(navOverlayVisible);
        }
    }

    /**
     * 设置订单起点位置
     *
     * @param orderStartPosition
     */
    public void setOrderStartPosition(LatLng orderStartPosition) {
        SdkLogger.log("navigationer setOrderStartPosition");
        // Without a navigator the position is not even stored, so showNaviRoute won't fall back to
        // it later.
        if (navigator == null) {
            return;
        }
        // A null argument clears the stored start, and showNaviRoute then falls back to
        // lastLocation.
        this.orderStartPosition = orderStartPosition;

        // Before the navigator is configured the position is only stored; it is drawn later
        // through showNaviRoute's fallback.
        if (navigator.hasConfig() == false) {
            return;
        }
        // A marker is drawn at once only when no route exists, because a drawn route takes
        // precedence over the start point.
        if (navigator.getRoute() == null && mapView != null && orderStartPosition != null) {
            showDefaultPosition(orderStartPosition, 0);
        }
    }

    /**
     * 显示路线；没有路线时显示默认位置
     *
     * @param route
     */
    public void showNaviRoute(NavRoute route, boolean isReverse) {
        // Three paths: unmanaged overlay (set route only), a route to draw, or a car-marker
        // fallback. Example: with no route, a null orderStartPosition and lastLocation at bearing
        // 90, the marker is drawn there rotated by 90.
        if (navigator == null) {
            return;
        }

        if (managedOverlay == false) {
            navigator.setNaviRoute(route, isReverse);
            return;
        }
        if (navigator.hasConfig() == false) {
            // Configures the navigator and replays the stored settings before anything is drawn on
            // the map.
            applySettings();
        }
        if (mapView == null) {
            return;
        }
        // The given route is drawn; without one, such as after a failed planning, the navigator's
        // current route is redrawn. With no route at all, a car marker is drawn instead. The order
        // start position takes precedence over the last non-navigating location, and nothing is
        // drawn if both are null.
        if (route == null) {
            route = navigator.getRoute();
        }
        if (route == null) {
            SdkLogger.log("navigationer showNaviOverlay special");
            if (orderStartPosition != null) {
                showDefaultPosition(orderStartPosition, 0);
            } else if (lastLocation != null) {
                showDefaultPosition(new LatLng(lastLocation.getLatitude(),
                        lastLocation.getLongitude()),
                        lastLocation.getBearing());
            }
        } else {
            // The route is set on the navigator before addToMap so that the map layer has
            // something to render.
            navigator.setNaviRoute(route, isReverse);

            // An exception from addToMap is logged and not rethrown, so auto-follow below is still
            // applied.
            try {
                navigator.addToMap(mapView.getMap(), isReverse);
            } catch (Exception e) {
                SdkLogger.log("navigationer addToMap exception e:%s", new Object[]{e.toString()});
            }
            // Auto-follow follows followEnabled every time a route is drawn; toggling
            // followEnabled only takes effect on the next draw.
            navigator.setAutoFollow(isFollowEnabled());
        }
    }

    public long getRouteId() {
        // Returns -1 when there is no navigator, the same fallback that getRouteLength uses.
        return navigator == null ? -1L : navigator.getRouteId();
    }

    /**
     * 获取导航路线对象
     *
     * @return
     */
    public NavRoute getRoute() {
        return navigator == null ? null : navigator.getRoute();
    }

    /**
     * 获取路线总里程
     *
     * @return
     */
    public long getRouteLength() {
        return navigator == null ? -1L : navigator.getRouteLength();
    }

    public void clearRouteCache() {
        if (navigator != null) {
            navigator.clearRouteCache();
        }
    }

    /**
     * 导航设置途经点
     *
     * @param points
     */
    public void setWayPoints(List<LatLng> points) {
        if (navigator != null) {
            navigator.setWayPoints(points);
        }
    }

    /**
     * @param points
     * @param avoidAreas
     */
    public void setRoutePoints(List<LatLng> points, List<MapElement> avoidAreas) {
        if (navigator != null) {
            navigator.setRoutePoints(points, avoidAreas);
        }
    }

    /**
     * @return 导航器为空时返回 0
     */
    public int getNaviType() {
        // The navigator's type is returned, or 0 without a navigator.
        return navigator != null ? navigator.getNaviType() : 0;
    }

    /**
     * 已到达时只更新路线点
     *
     * @param points
     * @param avoidAreas
     * @param type
     */
    public void setRoutePointsWithType(List<LatLng> points, List<MapElement> avoidAreas, int type) {
        // After arrival only the points are sent; avoidAreas and type are ignored. This check
        // comes before the navigator null check.
        if (hasArrived) {
            navigator.updateRoutePoints(points);
            return;
        }
        if (navigator != null) {
            // Before arrival, points, avoid areas and type all go to the navigator together.
            navigator.setRoutePoints(points, avoidAreas, type);
        }
    }

    public void setCameraLocked(boolean b) {
        navigator.setCameraLocked(b);
    }

    public void resume() {
        navigator.resume();
    }

    /**
     * @param enabled
     */
    public void setTrafficEnabled(boolean enabled) {
        // Stored so that applySettings re-applies traffic on reconfigure, even when no navigator
        // exists now.
        this.trafficEnabled = enabled;
        if (navigator != null) {
            navigator.setTrafficEnabled(enabled);
        }
    }

    /**
     * @return 导航器为空时返回 0
     */
    public int getNaviState() {
        return navigator == null ? 0 : navigator.getNaviState();
    }

    /**
     * 地图展示部分 留边
     *
     * @param left
     * @param top
     * @param right
     * @param bottom
     */
    public void setPadding(int left, int top, int right, int bottom) {
        // Unlike setRange, nothing is stored without a navigator, so hasPadding stays false in
        // that case.
        if (navigator == null) {
            return;
        }
        paddingLeft = left;
        paddingTop = top;
        paddingRight = right;
        paddingBottom = bottom;
        hasPadding = true;
        navigator.setPadding(left, top, right, bottom);
    }

    public void setViaPoints(List<LatLng> points) {
        navigator.setViaPoints(points);
    }

    public void setDestinationName(String name) {
        navigator.setDestinationName(name);
    }

    public String getRouteName() {
        return navigator.getRouteName();
    }

    /**
     * @return 导航器为空时返回 0
     */
    public int getRouteDistance() {
        // The navigator's distance is narrowed to int by the cast; without a navigator the result
        // is 0.
        return navigator != null ? (int) navigator.getRouteDistance() : 0;
    }

    public void setFollowCar(boolean followCar) {
        if (navigator != null) {
            navigator.setFollowCar(followCar);
        }
    }

    public int getCurrentSegmentIndex() {
        // Returns -1 when the navigator has no route; otherwise it asks the route, fetched a
        // second time, for its current segment.
        if (navigator.getRoute() == null) {
            return -1;
        }
        return navigator.getRoute().getCurrentSegmentIndex();
    }

    /**
     * 记录范围，导航器重新配置时再次设置
     *
     * @param start
     * @param end
     */
    public void setRange(int start, int end) {
        // Stored before the null check, so a range set before the navigator exists is still
        // replayed by applySettings.
        rangeStart = start;
        rangeEnd = end;
        hasRange = true;
        if (navigator != null) {
            navigator.setRange(start, end);
        }
    }

    /**
     * @param distance
     */
    public void setPreviewDistance(int distance) {
        // Not stored. applySettings sets a preview distance of 10 each time it initializes a
        // config.
        navigator.setPreviewDistance(distance);
    }

    public void setArrivalConfig(NavSetting navSetting) {
        if (navigator != null) {
            navigator.setNavSetting(navSetting);
        }
    }

    /**
     * @return 导航器为空时返回 null
     */
    public LatLng getCurrentPosition() {
        if (navigator == null) {
            return null;
        }
        return navigator.getCurrentPosition();
    }

    /**
     * @param layerVisible
     */
    public void setLayerVisible(boolean layerVisible) {
        if (navigator != null) {
            navigator.setLayerVisible(layerVisible);
        }
    }

    /**
     * @param b
     */
    public void setOverlayMode(boolean b) {
        if (navigator != null) {
            navigator.setOverlayMode(b);
        }
    }

    // navigator delegate ============================

    public void updateStatus(String orderId, int status, String msg) {
        // Passes order status straight to the navigator.
        if (navigator != null) {
            navigator.onStatusUpdate(orderId, status, msg);
        }
    }

    /**
     * A null location is ignored. A fix is forwarded only while navigating and valid; otherwise
     * applySettings runs and, with a map view, the car marker moves to the fix with its bearing.
     */
    public void updateLocation(DriverLocation location, int errcode, String errMsg) {
        if (location == null) {
            return;
        }

        // Before startNavi, or after stop or arrival, fixes only move the car marker and are kept
        // as lastLocation for showNaviRoute's fallback.
        if (isNavigating == false) {
            applySettings();
            if (mapView != null) {
                SdkLogger.log("navigationer onLocationChanged boIsNavigation = false");
                lastLocation = location;
                LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
                showDefaultPosition(latLng, location.getBearing());
            }
        } else if (location.isValid()) {
            SdkLogger.log("navigationer onLocationChanged 1");
            if (navigator != null) {
                navigator.onLocationChanged(location, errcode, errMsg);
            }
            // Cleared so that a later route-less redraw falls back to the order start, or draws
            // nothing, rather than use an old position.
            lastLocation = null;
        } else {
            // An invalid fix during navigation is shown as a plain marker and is not given to the
            // navigator.
            SdkLogger.log("navigationer onLocationChanged 2");
            applySettings();
            if (mapView != null) {
                lastLocation = location;
                LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
                showDefaultPosition(latLng, location.getBearing());
            }
        }
    }

    // private method ===============================================================

    private void showDefaultPosition(LatLng latLng, float radius) {
        // Needs a non-null navigator and map view; every caller checks the map view first. The
        // third argument gets a bearing, or 0.
        SdkLogger.log("navigationer showDefaultPosition");
        // The first call adds the car marker to the map; later calls move the existing marker, so
        // only one is created.
        if (navigator.getCarMarker() == null) {
            SdkLogger.log("navigationer showDefaultPosition1");
            navigator.addCarMarker(mapView.getMap(), latLng, radius);
        } else {
            SdkLogger.log("navigationer showDefaultPosition2");
            navigator.updateCarMarker(latLng, radius);
        }
    }

    /**
     * 导航器尚未配置时，应用已保存的设置
     */
    private void applySettings() {
        // Does nothing once the navigator reports a config. Otherwise initConfig runs first and
        // the stored fields are pushed in a fixed order.
        if (navigator.hasConfig() == false) {
            navigator.initConfig();
            navigator.setNavOverlayVisible(navOverlayVisible);
            // The preview distance is always reset to 10 here, whatever setPreviewDistance passed
            // earlier.
            navigator.setPreviewDistance(10);
            navigator.setRoadConditionVisible(showRoadAhead); //默认值 false
            navigator.setUseDefaultRes(useDefaultRes);
            navigator.setTrafficEnabled(trafficEnabled);
            navigator.setAutoSleepEnabled(true);
            // Traffic-light visibility comes from carMarkerVisible, the field written by
            // setTrafficLightVisible.
            navigator.setTrafficLightVisible(carMarkerVisible);
            // Strategy, range and padding are replayed only when set: a nonzero strategy,
            // hasRange, hasPadding.
            if (naviStrategy != 0) {
                navigator.setRouteStrategy(naviStrategy);
            }
            if (hasRange) {
                navigator.setRange(rangeStart, rangeEnd);
            }
            navigator.set2DMode(is2DMode);
            if (hasPadding) {
                navigator.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
            }
        }
    }

    /**
     * 设置地图的中心点在显示区域的位置
     *
     * @param x X轴方向，范围：0-1
     * @param y Y轴方向，范围：0-1
     */
    public void setCenterProportion(float x, float y) {
        // Values are clamped into [0, 1]; for example (1.3, -0.2) is stored as (1, 0). Nothing is
        // applied until setMapMode(1) runs.
        if (x < 0) x = 0;
        else if (x > 1) x = 1;
        if (y < 0) y = 0;
        else if (y > 1) y = 1;

        centerX = x;
        centerY = y;
    }

    /**
     * 设置中心点比例
     *
     * @param x X轴方向，范围：0-1
     * @param y Y轴方向，范围：0-1
     */
    public void setCenterRatio(float x, float y) {
        // Same clamping and storage as setCenterProportion; the values also take effect only on
        // the next setMapMode(1).
        if (x < 0) x = 0;
        else if (x > 1) x = 1;
        if (y < 0) y = 0;
        else if (y > 1) y = 1;

        this.centerX = x;
        this.centerY = y;
    }

    public void destroy() {
        // Order: clear the route, resume, stop navigation (which also stops route guidance), then
        // destroy the navigator. The navigator field still refers to the destroyed object
        // afterwards.
        clearRoute();
        resume();
        stopNavi();
        release();
    }

    public void release() {
        if (navigator != null) {
            // Destroys the navigator without touching the wrapper's flags or stored settings.
            navigator.destroy();
        }
    }


    /**
     * @param managedOverlay
     */
    public void setManagedOverlay(boolean managedOverlay) {
        // Only affects later showNaviRoute calls; nothing already drawn changes.
        this.managedOverlay = managedOverlay;
    }

    /**
     * Forwards location visibility straight to the navigator; nothing is stored for applySettings.
     */
    public void setLocationVisible(boolean b) {
        if (navigator != null) {
            navigator.setLocationVisible(b);
        }
    }

    /**
     * 获取车图标对象
     *
     * @return 车图标对象
     */
    public CarMarker getCarMarker() {
        // Returns the marker made by showDefaultPosition, or null without a navigator or before
        // any marker exists.
        return navigator == null ? null : navigator.getCarMarker();
    }

    public void setCarMarkerBitmap(BitmapDescriptor2 bitmapDescriptor) {
        SdkLogger.log("navigationer setCarMarkerBitmap");
        if (navigator != null) {
            navigator.setCarMarkerBitmap(bitmapDescriptor);
        }
    }

    /**
     * 设置导航自带图层的类型
     *
     * @param type
     */
    public void setLayerType(int type) {
        if (navigator != null) {
            navigator.setLayerType(type);
        }
    }

    // 对外接口为 导航配置信息 ===============================================

    /**
     * 模式为 1 时使用自定义中心点，否则恢复默认中心点和视角
     *
     * @param is2DMode
     */
    public void setMapMode(int is2DMode) {
        // Writes the static NavConfig.mapMode even with no map or navigator; the arrival handler
        // reads that static later.
        NavConfig.mapMode = is2DMode;
        boolean bIs2D = NavConfig.mapMode == 1;
        if (mapView != null && mapView.getMap() != null) {
            // Mode 1 applies the custom centre (0.5, 0.75 by default). Any other mode restores
            // (0.5, 0.5) and moves the camera with rotateTo(0, 0).
            if (bIs2D == true) {
                mapView.getMap().setMapScreenCenterProportion(centerX, centerY);
            } else {
                mapView.getMap().setMapScreenCenterProportion(defaultCenterX, defaultCenterY);
                mapView.getMap().moveCamera(CameraUpdates.rotateTo(0, 0));
            }
        }
        // is2DMode is stored only when a navigator exists, which also decides whether
        // applySettings replays it.
        if (navigator != null) {
            this.is2DMode = bIs2D;
            navigator.set2DMode(bIs2D);
        }
    }

    public void triggerArrival() {
        // Calls the internal listener directly with a new empty info. It runs the same path as a
        // navigator arrival: user callback, flag changes, navigator notice and a possible reset.
        NavEventCallback callback = this.navListener;
        if (callback != null) {
            callback.onArriveDestination(new NavArrivedEventBackInfo());
        }
    }

    /**
     * Registered in the constructor. Most events are passed unchanged to userCallback when set;
     * some methods have empty bodies, so those events never reach it.
     */
    private NavEventCallback navListener = new NavEventCallback() {
        @Override
        public void onArriveDestination(NavArrivedEventBackInfo backInfo) {
            SdkLogger.log("navigationer onArriveDestination");
            // hasArrived is set before the user callback, while isNavigating is cleared only after
            // it. Inside the callback, hasArrived() is true and isNavigating() is still true.
            hasArrived = true;
            if (userCallback != null) {
                userCallback.onArriveDestination(backInfo);
            }

            // The screen centre goes back to the default (0.5, 0.5) only when the static
            // NavConfig.mapMode is 1, the 2D mode that uses the custom centre.
            if (mapView != null && mapView.getMap() != null && NavConfig.mapMode == 1) {
                SdkLogger.log("navigationer onArriveDestination setMapScreenCenterProportion 2d");
                mapView.getMap().setMapScreenCenterProportion(defaultCenterX, defaultCenterY);
            }

            isNavigating = false;
            navigator.onArriveDestination();

            // With a config and following enabled, the navigator is reset and its route cleared;
            // otherwise the finished route stays set.
            if (navigator.hasConfig() && isFollowEnabled()) {
                navigator.reset();
                navigator.setNaviRoute((NavRoute) null, false);
            }
        }

        @Override
        public void onVoiceEvent(int nVoiceId, long[] location) {
            if (userCallback != null) {
                userCallback.onVoiceEvent(nVoiceId, location);
            }
        }

        @Override
        public void onGpsSignalChanged(boolean b) {
            if (userCallback != null) {
                userCallback.onGpsSignalChanged(b);
            }
        }

        @Override
        public void onOffRouteChanged(boolean b) {
            if (userCallback != null) {
                userCallback.onOffRouteChanged(b);
            }
        }

        @Override
        public void onRecalculateStart() {
            if (userCallback != null) {
                userCallback.onRecalculateStart();
            }
        }

        @Override
        public void onNaviStarted() {
            if (userCallback != null) {
                userCallback.onNaviStarted();
            }
        }

        @Override
        public void onNaviStopped() {
            if (userCallback != null) {
                userCallback.onNaviStopped();
            }
        }

        @Override
        public void onSegmentStateChanged(int nState, int nSegmentId, long lRestTime) {
            if (userCallback != null) {
                userCallback.onSegmentStateChanged(nState, nSegmentId, lRestTime);
            }
        }

        @Override
        public void onTtsTimeUpdate(int ndLineNo, int nHour, float TTSTime) {

        }

        @Override
        public void onVoiceStateChanged(boolean b) {
            if (userCallback != null) {
                userCallback.onVoiceStateChanged(b);
            }
        }

        @Override
        public void onRecalculateFinished() {
            if (userCallback != null) {
                userCallback.onRecalculateFinished();
            }
        }

        @Override
        public void onNaviStateChanged(int nState) {
            if (userCallback != null) {
                userCallback.onNaviStateChanged(nState);
            }
        }

        @Override
        public void onHighwayStateChanged(boolean b) {

        }

        @Override
        public void onShowLaneInfo(String strLetters, Drawable drawable) {
            if (userCallback != null) {
                userCallback.onShowLaneInfo(strLetters, drawable);
            }
        }

        @Override
        public void onShowTurnInfo(String purenumberWithUnit, Drawable drawable, int naviStatus_apigw) {
            if (userCallback != null) {
                userCallback.onShowTurnInfo(purenumberWithUnit, drawable, naviStatus_apigw);
            }
        }

        @Override
        public void onNavDetailUpdate(String textRemainDistInfo, NavDetail navDetail) {
            if (userCallback != null) {
                userCallback.onNavDetailUpdate(textRemainDistInfo, navDetail);
            }
        }

        @Override
        public void onHideLaneInfo() {
            if (userCallback != null) {
                userCallback.onHideLaneInfo();
            }
        }

        @Override
        public void onHideTurnInfo() {
            if (userCallback != null) {
                userCallback.onHideTurnInfo();
            }
        }

        @Override
        public void onAttachResult(String strRoute, AttachResult attachResult, NavPathParam navpathParam) {
            if (userCallback != null) {
                userCallback.onAttachResult(strRoute, attachResult, navpathParam);
            }
        }

        @Override
        public void onRouteIconUpdate(String mRouteIcon) {
            if (userCallback != null) {
                userCallback.onRouteIconUpdate(mRouteIcon);
            }
        }

        @Override
        public void onBroadcast(int nBroadcastId) {
            if (userCallback != null) {
                userCallback.onBroadcast(nBroadcastId);
            }
        }

        @Override
        public void onTunnelStateChanged(boolean b) {

        }

        @Override
        public void onSetDistanceToNextEvent(int distance) {
            if (userCallback != null) {
                userCallback.onSetDistanceToNextEvent(distance);
            }
        }

        @Override
        public void onRoadNameUpdate(String label) {
            if (userCallback != null) {
                userCallback.onRoadNameUpdate(label);
            }
        }

        @Override
        public void onHideCameras() {
            if (userCallback != null) {
                userCallback.onHideCameras();
            }
        }

        @Override
        public void onPathTypeChanged(int ndPathType) {
            if (userCallback != null) {
                userCallback.onPathTypeChanged(ndPathType);
            }
        }

        @Override
        public void onRoutePointsUpdate(String strState, List<LatLng> points) {

        }

        @Override
        public void onSetTrafficEvent(List<Long> events) {

        }

        @Override
        public void onSpecialPointsUpdate(ArrayList<Integer> ndIndex, ArrayList<LatLng> listPos) {
            if (userCallback != null) {
                userCallback.onSpecialPointsUpdate(ndIndex, listPos);
            }
        }

        @Override
        public void onNaviPaused() {
            if (userCallback != null) {
                userCallback.onNaviPaused();
            }
        }

        @Override
        public void onTrafficResult(NavigationTrafficResult result) {

        }

        @Override
        public void onNaviResumed() {
            if (userCallback != null) {
                userCallback.onNaviResumed();
            }
        }

        @Override
        public void onNavStatusUpdate(NavStatusInfo result) {
            if (userCallback != null) {
                userCallback.onNavStatusUpdate(result);
            }
        }

        @Override
        public void onPathUpdate(int ndType, String strPath) {

        }

        @Override
        public void onRouteRefreshed() {
            if (userCallback != null) {
                userCallback.onRouteRefreshed();
            }
        }

        @Override
        public void onTrackPoint(LatLng trackPoint) {
            if (userCallback != null) {
                userCallback.onTrackPoint(trackPoint);
            }
        }

        @Override
        public void onTrafficUpdated() {
            if (userCallback != null) {
                userCallback.onTrafficUpdated();
            }
        }

        @Override
        public void onShowCameras(String strBorderType, ArrayList<ExploreCameraInfo> arrayListCameraInfos) {
            if (userCallback != null) {
                userCallback.onShowCameras(strBorderType, arrayListCameraInfos);
            }
        }

        @Override
        public void onShowTips(String strLetters) {
            if (userCallback != null) {
                userCallback.onShowTips(strLetters);
            }
        }

        @Override
        public void onArriveEvent(String strState, NavArrivedEventBackInfo backInfo) {
            if (userCallback != null) {
                userCallback.onArriveEvent(strState, backInfo);
            }
        }

        @Override
        public void onNightModeChanged(boolean b) {
            if (userCallback != null) {
                userCallback.onNightModeChanged(b);
            }
        }

        @Override
        public void onRouteCleared() {
            if (userCallback != null) {
                userCallback.onRouteCleared();
            }
        }

        @Override
        public void onParallelRoadChanged(boolean b) {
            if (userCallback != null) {
                userCallback.onParallelRoadChanged(b);
            }
        }

        @Override
        public void onRoutePlanUpdate(String routePlan) {
            if (userCallback != null) {
                userCallback.onRoutePlanUpdate(routePlan);
            }
        }

        @Override
        public void onLabelUpdate(String label) {
            if (userCallback != null) {
                userCallback.onLabelUpdate(label);
            }
        }
    };

    /**
     * Called by startNavi. Route changes from then on are redrawn through calcListener.
     */
    public void registerRouteListener() {
        navigator.setRouteChangeCallback(calcListener);
    }

    private NavigationManager.RouteResultListener routeListener
            = new NavigationManager.RouteResultListener() {
        // The route is drawn first, and then the external listener set through
        // setRouteEventListener is notified. The route is drawn with isReverse false.
        @Override
        public void onRouteResult(boolean success, NavRoute route) {
            showNaviRoute(route, false);
            if (routeCallback != null) {
                routeCallback.onRouteResult(success, route);
            }
        }
    };

    private RouteChangeCallback calcListener
            = new RouteChangeCallback() {

        // Only redraws the changed route through showNaviRoute; the external routeCallback is not
        // told about route changes.
        @Override
        public void onRouteChanged(NavRoute naviRoute) {
            showNaviRoute(naviRoute, false);
        }
    };

    public void stopRouteGuide() {
        // Also called from stopNavi, so stopping navigation always ends route guidance.
        if (navigator != null) {
            navigator.stopRouteGuide();
        }
    }

    public void setDisplayMode(int mode) {
        if (navigator != null) {
            navigator.setDisplayMode(mode);
        }
    }

    /**
     * Returns 0 without a navigator; getSegmentDistance below follows the same rule.
     */
    public int getSegmentTime(int segmentIndex) {
        if (navigator != null) {
            return navigator.getSegmentTime(segmentIndex);
        }
        return 0;
    }

    public int getSegmentDistance(int segmentIndex) {
        if (navigator != null) {
            return navigator.getSegmentDistance(segmentIndex);
        }
        return 0;
    }

    /**
     * Read by showNaviRoute for auto-follow and by the arrival handler to decide whether to reset.
     */
    public boolean isFollowEnabled() {
        return followEnabled;
    }

    public void setFollowEnabled(boolean followEnabled) {
        // Stored only; nothing is sent to the navigator until the next draw or arrival.
        this.followEnabled = followEnabled;
    }

    public void recalculateRoute() {
        navigator.recalculateRoute();
    }

    /**
     * Falls back to 1 when there is no navigator.
     */
    public float getRouteProgress(List<LatLng> points, List<MapElement> polygons, int index) {
        if (navigator != null) {
            return navigator.getRouteProgress(points, polygons, index);
        }
        return 1;
    }

    public void queryRoute(List<LatLng> points, List<MapElement> polygons, NavigationManager.RouteQueryListener routeQueryListener) {
        if (navigator == null) {
            return;
        }

        // Sends -1 as the code; queryRouteWithType below lets the caller pick it.
        navigator.queryRoute(points, polygons, -1, routeQueryListener);
    }

    public void queryRouteWithType(List<LatLng> points, List<MapElement> polygons, int code, NavigationManager.RouteQueryListener routeQueryListener) {
        if (navigator != null) {
            navigator.queryRoute(points, polygons, code, routeQueryListener);
        }
    }

    /**
     * Without a navigator every segment index reports false.
     */
    public boolean hasSegment(int segmentIndex) {
        if (navigator != null) {
            return navigator.hasSegment(segmentIndex);
        }
        return false;
    }

    /**
     * 路线结果监听
     *
     * @param listener
     */
    public void setRouteEventListener(NavigationManager.RouteResultListener listener) {
        // Notified by routeListener after the result route has been drawn; null turns notification
        // off.
        this.routeCallback = listener;
    }

    public void setTrafficLightVisible(boolean trafficLightVisible) {
        // Stored only; it reaches the navigator as traffic-light visibility the next time
        // applySettings configures it.
        this.carMarkerVisible = trafficLightVisible;
    }

    /**
     * @param zoomLevel
     */
    public void setZoomLevel(float zoomLevel) {
        if (navigator != null) {
            navigator.setZoomLevel(zoomLevel);
        }
    }

    public boolean isRouteReady() {
        // Reports false when there is no navigator.
        return navigator != null ? navigator.isRouteReady() : false;
    }
}
