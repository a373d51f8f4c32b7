/*
 * Drives a navigation engine (NaviManager) on the map for one driver order, and can hand the trip
 * over to an external NavigationManager and take it back. The constructor registers four listeners
 * with the engine: a route downloader that builds route requests from this object's fields, and
 * three relays that pass engine events on to the client callbacks. The usual order of calls is:
 * construct, set callbacks, route info and start/destination, call start, feed locations and
 * status, then stop. pause4Navigation and resumeAfterNavigation lend the route downloader to the
 * external manager and take it back. The static sctxActive flag and the per-instance sctxOpened
 * flag gate nearly every public method.
 */
package com.didi.map.hawaii;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.didi.map.hawaii.log.NavLogger;
import com.didi.map.outer.map.CameraUpdates;
import com.didi.map.outer.map.DidiMap;
import com.didi.map.outer.map.MapUiSettings;
import com.didi.map.outer.map.MapView;
import com.didi.map.outer.model.BitmapDescriptor2;
import com.didi.map.outer.model.CameraPosition;
import com.didi.map.outer.model.CarMarker;
import com.didi.map.outer.model.LatLng;
import com.didi.map.outer.model.MapElement;
import com.didi.map.sdk.proto.driver.DriverConfig;
import com.didi.map.travel.RouteInfo;
import com.didi.map.travel.callback.NavEventCallback;
import com.didi.map.travel.callback.RouteSearchCallback;
import com.didi.map.travel.callback.SearchOffCallback;
import com.didi.navi.core.model.NavArrivedEventBackInfo;
import com.didi.navi.outer.geo.NaviGeoUtils;
import com.didi.navi.outer.navigation.AttachResult;
import com.didi.navi.outer.navigation.DeviceInfo;
import com.didi.navi.outer.navigation.DriverLocation;
import com.didi.navi.outer.navigation.ExploreCameraInfo;
import com.didi.navi.outer.navigation.NavConfig;
import com.didi.navi.outer.navigation.NavDetail;
import com.didi.navi.outer.navigation.NavErrorCallback;
import com.didi.navi.outer.navigation.NavPathParam;
import com.didi.navi.outer.navigation.NavRoute;
import com.didi.navi.outer.navigation.NavSetting;
import com.didi.navi.outer.navigation.NavStatusInfo;
import com.didi.navi.outer.navigation.NavigationManager;
import com.didi.navi.outer.navigation.NavigationTrafficResult;
import com.didi.navi.outer.navigation.OrderInfo2;
import com.didi.navi.outer.route.RouteDownloader;
import com.didi.navi.outer.route.RouteParam;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.concurrent.atomic.AtomicInteger;

public class DidiSCTXRouteDriver {
    /**
     * Static, so one flag is shared by every instance, even though methods write it through this.
     * start and resumeAfterNavigation set it true; stop and pause4Navigation set it false. It
     * gates location and status forwarding, route-search results, getRemainDistance and
     * getSctxStatus. Being volatile, a write is seen by threads that read it without holding the
     * instance lock, as the route-search listener and getSctxStatus do.
     */
    static volatile boolean sctxActive;
    private static final int MAX_ROUTE_RETRIES = 4;
    private static final double COORDINATE_SCALE = 100000.0d;
    private NavErrorCallback navErrorCallback;
    private AtomicInteger retryCounter;
    private Timer timer;
    private String routeTag;
    private String routeSource;
    /**
     * Set together with destPosition by setStartDestinationPosition. The route downloader reads
     * both when it builds a request, and pause4Navigation copies both to the external manager.
     */
    private DriverLocation startPosition;
    private LatLng destPosition;
    /**
     * Read only when a route search succeeds. true makes the route-search listener call
     * startNormalNavi; false makes it call startNavi.
     */
    public boolean lightNaviMode = false;
    public boolean autoSearch = true;
    private MapView mapView = null;
    private NaviManager navEngine = null;
    private Context context = null;
    private long bizTime = 0;
    /**
     * Stays null until start creates it. While it is null, route requests send an empty order id
     * and order stage 0.
     */
    private OrderInfo2 currentOrder = null;
    /**
     * Cached so that setUseDefaultRes can skip calls that change nothing, and so that start can
     * apply the value again.
     */
    private boolean useDefaultRes = true;
    /**
     * The four margins and marginSet are kept so that start can apply the padding again after it
     * reconfigures the engine. The padding is applied only if setNavigationLineMargin was called
     * at least once.
     */
    private int marginLeft = 0;
    private int marginRight = 0;
    private int marginTop = 0;
    private int marginBottom = 0;
    private boolean marginSet = false;
    /**
     * True from a successful start until stop. Unlike sctxActive, it stays true while
     * pause4Navigation has handed control to an external manager, so resumeAfterNavigation can
     * tell "paused" (opened, not active) from "stopped".
     */
    private boolean sctxOpened = false;
    /**
     * Kept so that start can apply route-detail visibility again after the rest of its engine
     * setup.
     */
    private boolean markerVisible = true;
    /**
     * The client callbacks below may be null. Each relay listener reads its field at the moment an
     * event fires, so a callback set after construction still receives later events.
     */
    private RouteSearchCallback routeCallback = null;
    private SearchOffCallback searchOffCallback = null;
    private NavEventCallback eventCallback = null;
    private DriverConfig driverConfig = null;
    private String naviEngineName = null;
    /**
     * The external manager's own downloader, saved by pause4Navigation before it lends
     * routeDownloader. resumeAfterNavigation puts it back only when pausedManager is non-null, and
     * then clears both fields.
     */
    private RouteDownloader savedDownloader = null;
    private NavigationManager pausedManager = null;
    /**
     * Registered with the engine in the constructor. It forwards off-route search events to
     * searchOffCallback and logs each one.
     */
    private SearchOffCallback searchOffListener = new SearchOffCallback() {
        @Override
        public void onBeginToSearch(int type) {
            if (DidiSCTXRouteDriver.this.searchOffCallback != null) {
                DidiSCTXRouteDriver.this.searchOffCallback.onBeginToSearch(type);
            }
            DidiSCTXRouteDriver.this.navEngine.logInfo("driver searchOff onBeginToSearch end");
        }

        @Override
        public void onFinishToSearch(ArrayList<NavRoute> routes, String error, boolean success) {
            // A null or empty route list is only logged and never reaches the client. This holds
            // whatever the success flag says.
            if (routes != null && !routes.isEmpty()) {
                if (DidiSCTXRouteDriver.this.searchOffCallback != null) {
                    DidiSCTXRouteDriver.this.searchOffCallback.onFinishToSearch(routes, error, success);
                }
                DidiSCTXRouteDriver.this.navEngine.logInfo("driver searchOff onFinishToSearch end");
                return;
            }
            DidiSCTXRouteDriver.this.navEngine.logInfo("driver searchOff onFinishToSearch error");
        }

        // Ignored; this event is not forwarded to the client.
        @Override
        public void onSearchResult(ArrayList<NavRoute> routes, String error) {
        }

        @Override
        public void onOffRouteRetryFail() {
            DidiSCTXRouteDriver.this.navEngine.logInfo("driver searchOff onOffRouteRetryFail");
        }

        @Override
        public void onNavigationFence() {
            DidiSCTXRouteDriver.this.navEngine.logInfo("driver searchOff onNavigationFence");
        }

        @Override
        public void onStopSearch() {
        }
    };
    /**
     * Registered with the engine in the constructor, and lent to an external manager during
     * pause4Navigation. getRouteParam reads the fields at call time, so any change to the
     * positions, order or route info affects the next request.
     */
    private RouteDownloader routeDownloader = new RouteDownloader() {
        @Override
        public RouteParam getRouteParam() {
            // The destination LatLng is copied into a new DriverLocation. With no destination set,
            // the request's end position is null.
            DriverLocation newEndLocation = null;
            if (DidiSCTXRouteDriver.this.destPosition != null) {
                newEndLocation = new DriverLocation();
                newEndLocation.latitude = DidiSCTXRouteDriver.this.destPosition.latitude;
                newEndLocation.longitude = DidiSCTXRouteDriver.this.destPosition.longitude;
            }
            RouteParam.RouteParamBuilder builder = new RouteParam.RouteParamBuilder();
            // Missing values fall back to defaults. Without driverConfig, autoStartNavi is false
            // and the default engine is "". An unset engine name becomes "". Without an order, the
            // order id is "" and the stage is 0. bizTime goes out as a decimal string, for example
            // 0 becomes "0". sctxStatus is 2 while the session is active and 1 otherwise.
            builder.autoStartNavi(DidiSCTXRouteDriver.this.driverConfig == null ? false : DidiSCTXRouteDriver.this.driverConfig.autoStartNavi.booleanValue()).defaultNaviEngine(DidiSCTXRouteDriver.this.driverConfig == null ? "" : DidiSCTXRouteDriver.this.driverConfig.defaultNaviEngine).bizType(Integer.valueOf(DidiSCTXRouteDriver.this.currentOrder == null ? "" : DidiSCTXRouteDriver.this.currentOrder.bizType)).naviEngineName(DidiSCTXRouteDriver.this.naviEngineName == null ? "" : DidiSCTXRouteDriver.this.naviEngineName).bizTime(String.valueOf(DidiSCTXRouteDriver.this.bizTime)).startPosition(DidiSCTXRouteDriver.this.startPosition).endPosition(newEndLocation).orderId(DidiSCTXRouteDriver.this.currentOrder != null ? DidiSCTXRouteDriver.this.currentOrder.orderId : "").orderStage(Integer.valueOf(DidiSCTXRouteDriver.this.currentOrder != null ? DidiSCTXRouteDriver.this.currentOrder.orderStage : 0)).routeTag(DidiSCTXRouteDriver.this.routeTag).routeSource(DidiSCTXRouteDriver.this.routeSource).sctxStatus(DidiSCTXRouteDriver.this.getSctxStatus());
            if (DidiSCTXRouteDriver.this.navEngine != null) {
                DidiSCTXRouteDriver.this.navEngine.logInfo("sctx oParamGet dest:" + DidiSCTXRouteDriver.this.destPosition);
                DidiSCTXRouteDriver.this.navEngine.logInfo("sctx oParamGet start:" + DidiSCTXRouteDriver.this.startPosition);
            }
            return builder.build();
        }

        @Override
        public void onRouteData(byte[] data) throws Exception {
        }
    };
    /**
     * Relays engine events to eventCallback when one is set. Some events are dropped here, such as
     * error messages, traffic updates, turn icons, route points, speed, speed limit, toll,
     * service-area visibility and reroute state.
     */
    private NavEventCallback navEventListener = new NavEventCallback() {
        @Override
        public void onErrorMessage(int code, String message) {
        }

        @Override
        public void onSetTrafficEvents(int type, long[] ids) {
            if (DidiSCTXRouteDriver.this.eventCallback != null) {
                DidiSCTXRouteDriver.this.eventCallback.onSetTrafficEvents(type, ids);
            }
        }

        @Override
        public void onUpdateTraffic(NavigationTrafficResult result) {
        }

        @Override
        public void onSetNextRoadName(String name) {
            if (DidiSCTXRouteDriver.this.eventCallback != null) {
                DidiSCTXRouteDriver.this.eventCallback.onSetNextRoadName(name);
            }
        }

        @Override
        public void onSetCurrentRoadName(String name) {
            if (DidiSCTXRouteDriver.this.eventCallback != null) {
                DidiSCTXRouteDriver.this.eventCallback.onSetCurrentRoadName(name);
            }
        }

        @Override
        public void onSetDistanceToNextEvent(int distance) {
            if (DidiSCTXRouteDriver.this.eventCallback != null) {
                DidiSCTXRouteDriver.this.eventCallback.onSetDistanceToNextEvent(distance);
            }
        }

        @Override
        public void onSetTrafficEvent(List<Long> events) {
        }

        @Override
        public void onSetRemainDistance(int distance) {
            if (DidiSCTXRouteDriver.this.eventCallback != null) {
                DidiSCTXRouteDriver.this.eventCallback.onSetRemainDistance(distance);
            }
        }

        @Override
        public void onVoiceBroadcast(String text) {
            if (DidiSCTXRouteDriver.this.eventCallback != null) {
                DidiSCTXRouteDriver.this.eventCallback.onVoiceBroadcast(text);
            }
        }

        @Override
        public void onGpsStatusChanged(boolean enabled) {
            if (DidiSCTXRouteDriver.this.eventCallback != null) {
                DidiSCTXRouteDriver.this.eventCallback.onGpsStatusChanged(enabled);
            }
        }

        @Override
        public void onSetCameraVisible(boolean visible) {
            if (DidiSCTXRouteDriver.this.eventCallback != null) {
                DidiSCTXRouteDriver.this.eventCallback.onSetCameraVisible(visible);
            }
        }

        @Override
        public void onHideEnlargement() {
            if (DidiSCTXRouteDriver.this.eventCallback != null) {
                DidiSCTXRouteDriver.this.eventCallback.onHideEnlargement();
            }
        }

        @Override
        public void onNaviFinished() {
            if (DidiSCTXRouteDriver.this.eventCallback != null) {
                DidiSCTXRouteDriver.this.eventCallback.onNaviFinished();
            }
        }

        @Override
        public void onNaviStarted() {
            if (DidiSCTXRouteDriver.this.eventCallback != null) {
                DidiSCTXRouteDriver.this.eventCallback.onNaviStarted();
            }
        }

        @Override
        public void onSetLaneVisible(boolean visible) {
            if (DidiSCTXRouteDriver.this.eventCallback != null) {
                DidiSCTXRouteDriver.this.eventCallback.onSetLaneVisible(visible);
            }
        }

        @Override
        public void onHideLane() {
            if (DidiSCTXRouteDriver.this.eventCallback != null) {
                DidiSCTXRouteDriver.this.eventCallback.onHideLane();
            }
        }

        @Override
        public void onSetRemainTime(int time) {
            if (DidiSCTXRouteDriver.this.eventCallback != null) {
                DidiSCTXRouteDriver.this.eventCallback.onSetRemainTime(time);
            }
        }

        @Override
        public void onShowCameras(String routeId, ArrayList<ExploreCameraInfo> cameras) {
            if (DidiSCTXRouteDriver.this.eventCallback != null) {
                DidiSCTXRouteDriver.this.eventCallback.onShowCameras(routeId, cameras);
            }
        }

        @Override
        public void onShowEnlargement(String routeId, Drawable drawable) {
            if (DidiSCTXRouteDriver.this.eventCallback != null) {
                DidiSCTXRouteDriver.this.eventCallback.onShowEnlargement(routeId, drawable);
            }
        }

        @Override
        public void onShowTurnIcon(String routeId, Drawable drawable, int type) {
        }

        @Override
        public void onUpdateRoutePoints(String routeId, List<LatLng> points) {
        }

        @Override
        public void onUpdateNavDetail(String routeId, NavDetail detail) {
            if (DidiSCTXRouteDriver.this.eventCallback != null) {
                DidiSCTXRouteDriver.this.eventCallback.onUpdateNavDetail(routeId, detail);
            }
        }

        @Override
        public void onHideCamera() {
            if (DidiSCTXRouteDriver.this.eventCallback != null) {
                DidiSCTXRouteDriver.this.eventCallback.onHideCamera();
            }
        }

        @Override
        public void onHideServiceArea() {
            if (DidiSCTXRouteDriver.this.eventCallback != null) {
                DidiSCTXRouteDriver.this.eventCallback.onHideServiceArea();
            }
        }

        @Override
        public void onSetServiceAreaVisible(boolean visible) {
        }

        @Override
        public void onSetTollVisible(boolean visible) {
        }

        @Override
        public void onSetRerouteState(boolean rerouting) {
        }

        @Override
        public void onUpdateAttach(String routeId, AttachResult result, NavPathParam param) {
            if (DidiSCTXRouteDriver.this.eventCallback != null) {
                DidiSCTXRouteDriver.this.eventCallback.onUpdateAttach(routeId, result, param);
            }
        }

        @Override
        public void onRecalculateRoute() {
            if (DidiSCTXRouteDriver.this.eventCallback != null) {
                DidiSCTXRouteDriver.this.eventCallback.onRecalculateRoute();
            }
        }

        @Override
        public void onUpdateSpeedLimit(int type, int speed, long time) {
        }

        @Override
        public void onSetSpeed(int type, int speed, float value) {
        }

        @Override
        public void onOffRoute(int type) {
            if (DidiSCTXRouteDriver.this.eventCallback != null) {
                DidiSCTXRouteDriver.this.eventCallback.onOffRoute(type);
            }
            if (DidiSCTXRouteDriver.this.navEngine != null) {
                DidiSCTXRouteDriver.this.navEngine.logInfo("driver light navi off route");
            }
        }

        @Override
        public void onUpdateTrafficSegments(ArrayList<Integer> segments, ArrayList<LatLng> points) {
            if (DidiSCTXRouteDriver.this.eventCallback != null) {
                DidiSCTXRouteDriver.this.eventCallback.onUpdateTrafficSegments(segments, points);
            }
        }

        @Override
        public void onGpsWeak() {
            if (DidiSCTXRouteDriver.this.eventCallback != null) {
                DidiSCTXRouteDriver.this.eventCallback.onGpsWeak();
            }
        }

        @Override
        public void onGpsRecovered() {
            if (DidiSCTXRouteDriver.this.eventCallback != null) {
                DidiSCTXRouteDriver.this.eventCallback.onGpsRecovered();
            }
        }

        @Override
        public void onUpdateNavStatus(NavStatusInfo statusInfo) {
            if (DidiSCTXRouteDriver.this.eventCallback != null) {
                DidiSCTXRouteDriver.this.eventCallback.onUpdateNavStatus(statusInfo);
            }
        }

        @Override
        public void onPassWayPoint() {
            if (DidiSCTXRouteDriver.this.eventCallback != null) {
                DidiSCTXRouteDriver.this.eventCallback.onPassWayPoint();
            }
        }

        @Override
        public void onUpdateMatchedPoint(LatLng point) {
            if (DidiSCTXRouteDriver.this.eventCallback != null) {
                DidiSCTXRouteDriver.this.eventCallback.onUpdateMatchedPoint(point);
            }
        }

        @Override
        public void onTunnelEntered() {
            if (DidiSCTXRouteDriver.this.eventCallback != null) {
                DidiSCTXRouteDriver.this.eventCallback.onTunnelEntered();
            }
        }

        @Override
        public void onSetExitName(String name) {
            if (DidiSCTXRouteDriver.this.eventCallback != null) {
                DidiSCTXRouteDriver.this.eventCallback.onSetExitName(name);
            }
        }

        @Override
        public void onSetDirectionName(String name) {
            if (DidiSCTXRouteDriver.this.eventCallback != null) {
                DidiSCTXRouteDriver.this.eventCallback.onSetDirectionName(name);
            }
        }

        @Override
        public void onArrivedWithInfo(String routeId, NavArrivedEventBackInfo info) {
            if (DidiSCTXRouteDriver.this.eventCallback != null) {
                DidiSCTXRouteDriver.this.eventCallback.onArrivedWithInfo(routeId, info);
            }
        }

        @Override
        public void onTunnelExited() {
            if (DidiSCTXRouteDriver.this.eventCallback != null) {
                DidiSCTXRouteDriver.this.eventCallback.onTunnelExited();
            }
        }

        @Override
        public void onSetNightMode(boolean night) {
            if (DidiSCTXRouteDriver.this.eventCallback != null) {
                DidiSCTXRouteDriver.this.eventCallback.onSetNightMode(night);
            }
        }

        @Override
        public void onArrivedDestination(NavArrivedEventBackInfo info) {
            if (DidiSCTXRouteDriver.this.eventCallback != null) {
                DidiSCTXRouteDriver.this.eventCallback.onArrivedDestination(info);
            }
        }
    };
    /**
     * These two counters drive the throttling in logDriverThrottled and logTraceThrottled, one for
     * location calls and one for status calls.
     */
    private int locationLogCount = 0;
    private int statusLogCount = 0;
    /**
     * Registered with the engine as its navi-state listener. When a route search completes, it
     * decides whether navigation starts.
     */
    private RouteSearchCallback routeSearchListener = new RouteSearchCallback() {
        @Override
        public void onBeginToSearch() {
            if (DidiSCTXRouteDriver.this.routeCallback != null) {
                DidiSCTXRouteDriver.this.routeCallback.onBeginToSearch();
            }
            DidiSCTXRouteDriver.this.navEngine.logInfo("driver searchRoute onBeginToSearch");
        }

        @Override
        public void onFinishToSearch(ArrayList<NavRoute> routes, String error) {
            // If stop or pause4Navigation ran while a search was in flight, the result is dropped
            // before the client sees it, so a late search cannot restart navigation.
            if (!DidiSCTXRouteDriver.sctxActive) {
                DidiSCTXRouteDriver.this.navEngine.logInfo("driver searchRoute onFinishToSearch return");
                return;
            }
            if (DidiSCTXRouteDriver.this.navEngine != null) {
                DidiSCTXRouteDriver.this.navEngine.logInfo("driver searchRoute onFinishToSearch start");
                // The arrived state is reset before the client callback runs and before navigation
                // restarts on the new routes.
                DidiSCTXRouteDriver.this.navEngine.resetArrived();
            }
            if (DidiSCTXRouteDriver.this.routeCallback != null) {
                DidiSCTXRouteDriver.this.routeCallback.onFinishToSearch(routes, error);
            }
            // Navigation starts only when at least one route came back. Which engine method runs
            // depends on lightNaviMode.
            if (routes != null && !routes.isEmpty()) {
                if (DidiSCTXRouteDriver.this.lightNaviMode) {
                    DidiSCTXRouteDriver.this.navEngine.startNormalNavi();
                    return;
                } else {
                    DidiSCTXRouteDriver.this.navEngine.logInfo("driver searchRoute onFinishToSearch start light navi");
                    DidiSCTXRouteDriver.this.navEngine.startNavi();
                    return;
                }
            }
            DidiSCTXRouteDriver.this.navEngine.logInfo("driver searchRoute onFinishToSearch error");
        }
    };

    /**
     * toString returns the hyphenated lowercase code passed to each constant, not the constant's
     * name. setDriverConfig sends that code as the default engine name.
     */
    public enum DriverNavType {
        AMAP_THIRD("amap-third"),
        SOSO_THIRD("soso-third"),
        BAIDU_THIRD("baidu-third"),
        SOSO_NATIVE("soso-native"),
        AMAP_NATIVE("amap-native"),
        DIDI_NATIVE("didi-native");

        private final String type;

        DriverNavType(String type) {
            this.type = type;
        }

        @Override
        public String toString() {
            return this.type;
        }
    }

    /**
     * Reads the shared static flag, so the result reflects start, stop, pause or resume on any
     * instance.
     */
    public int getSctxStatus() {
        return sctxActive ? 2 : 1;
    }

    /**
     * Must run before the engine is created so that NavLogger has a context. NaviGeoUtils errors
     * are then written to NavLogger; the error code is discarded and only the message is logged.
     */
    private void registerErrorCallback() {
        NavLogger.init(this.context);
        this.navErrorCallback = new NavErrorCallback() {
            @Override
            public void onError(int errorCode, String msg) {
                NavLogger.log(msg);
            }
        };
        NaviGeoUtils.setErrorCallback(this.navErrorCallback);
    }

    /**
     * The context must be non-null, since it is dereferenced for the application context. All four
     * listeners are wired here, exactly once. A null mapView is not rejected; it is only reported.
     */
    public DidiSCTXRouteDriver(Context context, MapView mapView) {
        this.context = context;
        registerErrorCallback();
        this.mapView = mapView;
        DeviceInfo.appContext = this.context.getApplicationContext();
        this.navEngine = new NaviManager(this.context);
        this.navEngine.setMapView(this.mapView);
        this.navEngine.setRouteDownloader(this.routeDownloader);
        this.navEngine.setNaviStateListener(this.routeSearchListener);
        this.navEngine.setSearchOffListener(this.searchOffListener);
        this.navEngine.setNaviEventListener(this.navEventListener);
        // Initial zoom level. start sets the same level again.
        this.navEngine.setMapZoom(10);
        if (mapView == null) {
            NavUserDataManager.getInstance().reportSctxDriverParam(NavUserDataManager.SctxDriverParam.init, "driver init mapview = null");
        }
    }

    public void setEventCallback(NavEventCallback callback) {
        this.eventCallback = callback;
    }

    public void setRouteCallback(RouteSearchCallback callback) {
        this.routeCallback = callback;
    }

    public void setSearchOffCallback(SearchOffCallback callback) {
        this.searchOffCallback = callback;
    }

    /**
     * Wraps the two ids in a RouteInfo with bizTime 0 and delegates, so calling this resets any
     * earlier bizTime.
     */
    @Deprecated
    public void setRouteIds(String routeTag, String routeSource) {
        RouteInfo routeInfo = new RouteInfo();
        routeInfo.routeTag = routeTag;
        NavLogger.setRouteTag(routeTag);
        routeInfo.routeSource = routeSource;
        routeInfo.bizTime = 0L;
        setRouteInfo(routeInfo);
    }

    /**
     * A null argument changes nothing. Otherwise the tag also selects the engine's navi style, and
     * tag and source are pushed to the logger and the static DeviceInfo.
     */
    public void setRouteInfo(RouteInfo routeInfo) {
        if (routeInfo == null) {
            return;
        }
        this.routeTag = routeInfo.routeTag;
        this.navEngine.setNaviStyle(routeInfo.routeTag);
        this.routeSource = routeInfo.routeSource;
        this.bizTime = routeInfo.bizTime;
        NavLogger.setRouteTag(this.routeTag);
        DeviceInfo.setRouteSource(this.routeSource);
        DeviceInfo.setRouteTag(this.routeTag);
    }

    /**
     * Applied to the engine at once and also stored, so start can reapply the padding after its
     * own engine setup.
     */
    public void setNavigationLineMargin(int marginLeft, int marginRight, int marginTop, int marginBottom) {
        this.navEngine.logInfo("driver setNavigationLineMargin left:" + marginLeft + " right:" + marginRight + " top:" + marginTop + " bom:" + marginBottom);
        this.marginLeft = marginLeft;
        this.marginRight = marginRight;
        this.marginTop = marginTop;
        this.marginBottom = marginBottom;
        this.marginSet = true;
        this.navEngine.setMapPadding(marginLeft, marginRight, marginTop, marginBottom);
    }

    /**
     * Logs every call, but returns early when the value is unchanged, so the engine sees only real
     * changes.
     */
    public void setUseDefaultRes(boolean isUseDefaultRes) {
        this.navEngine.logInfo("driver setUseDefaultRes isUseDefaultRes:" + isUseDefaultRes);
        if (this.useDefaultRes == isUseDefaultRes) {
            return;
        }
        this.useDefaultRes = isUseDefaultRes;
        this.navEngine.setUseDefaultRes(isUseDefaultRes);
    }

    /**
     * Stored so that start can apply route-detail visibility again.
     */
    public void setMarkerOverlayVisible(boolean visible) {
        this.navEngine.logInfo("driver setMarkerOvelayVisible visible:" + visible);
        this.markerVisible = visible;
        this.navEngine.setRouteDetailEnabled(visible);
    }

    /**
     * If either argument is null, the call is reported and both stored positions are left as they
     * were. A zero latitude or longitude is reported but still accepted. For example, a
     * destination of (0.0, 116.3) is stored and reported.
     */
    public synchronized void setStartDestinationPosition(DriverLocation driverLocation, LatLng end) {
        if (driverLocation == null || end == null) {
            NavUserDataManager.getInstance().reportSctxDriverParam(NavUserDataManager.SctxDriverParam.setStartEnd, "driver setStartDestinationPosition start or end = null");
        } else {
            if (driverLocation != null && (driverLocation.getLatitude() == 0.0 || driverLocation.getLongitude() == 0.0)) {
                NavUserDataManager.getInstance().reportSctxDriverParam(NavUserDataManager.SctxDriverParam.setStartEnd, "driver setStartDestinationPosition start getLatitude=" + driverLocation.getLatitude() + ",getLongitude=" + driverLocation.getLongitude());
            }
            if (end != null && (end.latitude == 0.0 || end.longitude == 0.0)) {
                NavUserDataManager.getInstance().reportSctxDriverParam(NavUserDataManager.SctxDriverParam.setStartEnd, "driver setStartDestinationPosition start latitude=" + end.latitude + ",longitude=" + end.longitude);
            }
            this.navEngine.logInfo("driver setMarkerOvelayVisible start:" + driverLocation.latitude + "," + driverLocation.longitude + "dest:" + end.latitude + "," + end.longitude);
            this.startPosition = driverLocation;
            // The start goes to the engine as its navi location and the end as its car position.
            // getDestinationPoint later reads the end back from the engine.
            this.navEngine.setNaviLocation(driverLocation);
            this.destPosition = end;
            this.navEngine.setCarPosition(end);
        }
    }

    /**
     * Passes the setting straight to the engine's data listener; nothing is kept here.
     */
    public void setNavSetting(NavSetting navSetting) {
        this.navEngine.setNaviDataListener(navSetting);
    }

    public boolean isSctxOpened() {
        return this.sctxOpened;
    }

    /**
     * Does nothing if orderId is empty (this case is logged and reported) or if a session is
     * already open, so a second start before stop is ignored. Both flags are set before
     * calculateRoute. That way the route-search listener accepts the result, and the route request
     * reports sctxStatus 2.
     */
    public synchronized void start(String orderId, int orderType, int driverStage) {
        this.navEngine.logInfo("driver start orderId:" + orderId + " bizType:" + orderType + " orderStage:" + driverStage);
        if (TextUtil.isEmpty(orderId) || this.sctxOpened) {
            if (TextUtil.isEmpty(orderId)) {
                this.navEngine.logInfo("driver start orderId is empty");
                NavUserDataManager.getInstance().reportSctxDriverParam(NavUserDataManager.SctxDriverParam.start, "driver start orderid = null");
            }
        } else {
            // With a map present, this flattens tilt and bearing while keeping target and zoom.
            // Because the manager is null, nothing happens without a map.
            restoreMapView(null);
            // false keeps gestures on but turns tilt gestures off for the session. stop and
            // pause4Navigation turn them back on.
            setMap3DMode(false);
            this.autoSearch = true;
            this.navEngine.setNaviReservedFlag(false);
            this.navEngine.setTrafficEnabled(true);
            this.navEngine.setCarMarkerVisible(false);
            this.navEngine.setRouteVisible(false);
            this.navEngine.setRouteDetailEnabled(this.markerVisible);
            this.navEngine.setStateCheckEnabled(true);
            this.navEngine.setNavOverlayVisible(false);
            this.navEngine.setAutoRecalcEnabled(true);
            this.navEngine.setUseDefaultRes(this.useDefaultRes);
            this.navEngine.setNaviPreference("car");
            this.navEngine.setMapZoom(10);
            NavConfig.naviScene = 2;
            // The order type is stored as a decimal string, so 3 becomes "3". This object is also
            // registered as the engine's navi-param listener.
            this.currentOrder = new OrderInfo2(orderId, Integer.toString(orderType), driverStage);
            this.navEngine.setNaviParamListener(this.currentOrder);
            DeviceInfo.setOrderId(orderId);
            if (this.marginSet) {
                this.navEngine.setMapPadding(this.marginLeft, this.marginRight, this.marginTop, this.marginBottom);
            }
            this.sctxOpened = true;
            this.sctxActive = true;
            this.navEngine.resetRouteZoomTime();
            this.navEngine.setAutoZoomEnabled(true);
            this.navEngine.calculateRoute();
            this.navEngine.addTouchListener();
            DeviceInfo.setSctxRunning(true);
        }
    }

    /**
     * Acts only when every guard passes, and is silently ignored otherwise. Both points must be
     * non-null with no zero coordinate, and the session must be both active and opened. Current
     * navigation is stopped and its overlay cleared before calculateRoute, so the new route
     * replaces the old one. startPosition itself is left unchanged.
     */
    public synchronized void modifyDestination(DriverLocation currentPosition, LatLng destPosition) {
        if (destPosition != null) {
            if (currentPosition != null) {
                if (destPosition.latitude != 0.0 && destPosition.longitude != 0.0 && currentPosition.latitude != 0.0 && currentPosition.longitude != 0.0 && this.sctxActive && this.sctxOpened && this.navEngine != null) {
                    this.navEngine.logInfo("driver modifyDestination:" + currentPosition.latitude + "," + currentPosition.longitude + "dest:" + destPosition.latitude + "," + destPosition.longitude);
                    this.navEngine.setNaviLocation(currentPosition);
                    this.destPosition = destPosition;
                    this.navEngine.setCarPosition(destPosition);
                    this.navEngine.recenterToCar();
                    this.navEngine.stopSimulateNavi();
                    this.navEngine.stopNavi();
                    this.navEngine.stopNavigation();
                    this.navEngine.clearNaviOverlay();
                    this.navEngine.calculateRoute();
                }
            }
        }
    }

    /**
     * Runs without any guard, so it also tears down an instance that was never started. Both flags
     * go false, which makes late route results and location updates be ignored. Tilt gestures are
     * turned back on.
     */
    public synchronized void stop() {
        this.navEngine.logInfo("driver stop");
        this.navEngine.removeTouchListener();
        this.navEngine.resetArrived();
        this.sctxOpened = false;
        this.sctxActive = false;
        this.navEngine.setAutoZoomEnabled(false);
        setMap3DMode(true);
        NavConfig.naviScene = 1;
        this.navEngine.resetNavi();
        DeviceInfo.setSctxRunning(false);
    }

    /**
     * Does nothing unless the session is opened and active. With a null manager, the auto-zoom and
     * tilt changes above still take effect, but the session stays active and no handover happens.
     */
    public synchronized void pause4Navigation(NavigationManager manager) {
        this.navEngine.logInfo("driver pause4Navigation mIsSctxOpened:" + this.sctxOpened);
        if (!this.sctxOpened || !this.sctxActive) {
            this.navEngine.logInfo("driver pause4Navigation-2 mIsSctxOpened:" + this.sctxOpened + " |mIsSctxed:" + this.sctxActive + " |return!!!");
        } else {
            this.navEngine.setAutoZoomEnabled(false);
            setMap3DMode(true);
            if (manager == null) {
                NavUserDataManager.getInstance().reportSctxDriverParam(NavUserDataManager.SctxDriverParam.pause4Navi, "driver pause4Navigation TencentNavigationManager = null");
                this.navEngine.logInfo("driver pause4Navigation-3: manager is null , return");
            } else {
                this.navEngine.removeTouchListener();
                // Clearing the active flag stops location and status forwarding and makes the
                // route-search listener drop results until resumeAfterNavigation.
                this.sctxActive = false;
                this.navEngine.recenterToCar();
                this.navEngine.stopSimulateNavi();
                this.navEngine.stopNavi();
                NavConfig.naviScene = 1;
                this.navEngine.resetNaviState();
                manager.set3D(true);
                // The external manager receives the same start and destination that this driver
                // used for its own route requests.
                manager.setStartPosition(this.startPosition);
                manager.setDestinationPosition(this.destPosition);
                // The downloader is lent only if the engine has not arrived. pausedManager records
                // that it was lent, so that resume restores the manager's original downloader.
                if (!this.navEngine.hasArrived()) {
                    this.savedDownloader = manager.getRouteDownloader();
                    manager.setRouteDownloader(this.routeDownloader);
                    this.pausedManager = manager;
                    this.navEngine.logInfo("driver pause4Navigation-4: set mDownloader to manager");
                }
            }
        }
    }

    /**
     * Runs only for a paused session, meaning opened and not active. A null manager is reported,
     * but the resume still continues without a route handover.
     */
    public synchronized void resumeAfterNavigation(NavigationManager manager) {
        this.navEngine.logInfo("driver resumeAfterNavigation mIsSctxOpened:" + this.sctxOpened);
        if (this.sctxOpened && !this.sctxActive) {
            setMap3DMode(false);
            if (manager == null) {
                NavUserDataManager.getInstance().reportSctxDriverParam(NavUserDataManager.SctxDriverParam.resume4Sctx, "driver resumeAfterNavigation TencentNavigationManager = null");
            }
            if (manager != null) {
                switchMapTo2D(manager);
                if (this.pausedManager != null) {
                    // Puts back the manager's own downloader saved at pause time. The manager
                    // passed here is assumed to be the one that was paused.
                    manager.setRouteDownloader(this.savedDownloader);
                }
            }
            this.pausedManager = null;
            this.savedDownloader = null;
            NavConfig.naviScene = 2;
            this.sctxActive = true;
            // An arrival recorded in DeviceInfo during external navigation is pushed into the
            // engine before the hasArrived checks below.
            if (DeviceInfo.isNavArrivedDest()) {
                this.navEngine.notifyArrived();
                this.navEngine.logInfo("driver resumeAfterNavigation-2: NavigationGlobal.isNavArrivedDest() is true");
            }
            // After arrival, the session route is cleared. Otherwise the engine takes over the
            // external manager's current route, both as its navi route and as its session route.
            if (this.navEngine.hasArrived()) {
                this.navEngine.setNaviRouteForSctx((NavRoute) null);
                this.navEngine.logInfo("driver resumeAfterNavigation-4 : setNaviRoute4Sctx(null)");
            } else if (manager != null) {
                NavRoute route = manager.getCurrentRoute();
                this.navEngine.setNaviRoute(route);
                this.navEngine.setNaviRouteForSctx(route);
                this.navEngine.logInfo("driver resumeAfterNavigation-3 : set route form manager");
            }
            // Navigation restarts only when there is remaining distance and the trip has not
            // arrived. A remaining distance of 0 leaves navigation stopped.
            if (this.navEngine.getRemainDistance() != 0 && !this.navEngine.hasArrived()) {
                this.navEngine.startNavi();
                this.navEngine.logInfo("driver resumeAfterNavigation-5 : start light navi");
            }
            this.navEngine.addTouchListener();
            // A non-null timer is cancelled, its queue purged and the field cleared. The retry
            // counter is dropped as well.
            if (this.timer != null) {
                this.timer.cancel();
                this.timer.purge();
                this.timer = null;
            }
            if (this.retryCounter != null) {
                this.retryCounter = null;
            }
        }
    }

    /**
     * Gestures are always turned on; mode only switches tilt gestures. A null map, map view or
     * settings object at any step makes this a no-op.
     */
    private void setMap3DMode(boolean mode) {
        if (this.mapView != null) {
            DidiMap dialoger = this.mapView.getMap();
            if (dialoger != null) {
                MapUiSettings uiSetting = dialoger.getUiSettings();
                if (uiSetting != null) {
                    uiSetting.setGesturesEnabled(true);
                    uiSetting.setTiltGesturesEnabled(mode);
                }
            }
        }
    }

    /**
     * With a map present, any running animation is stopped first so it cannot overwrite the flat
     * camera. The camera is then re-zoomed through zoomToRoutePoints with null points. Without a
     * map, the manager is asked to leave 3D instead. Auto-zoom is turned on in both branches.
     */
    private void switchMapTo2D(NavigationManager manager) {
        if (this.mapView != null && this.mapView.getMap() != null) {
            DidiMap dialoger = this.mapView.getMap();
            if (this.navEngine != null) {
                this.navEngine.logInfo("driver map2D-1 : map to 2D start");
            }
            dialoger.stopAnimation();
            CameraPosition oldTPositon = dialoger.getCameraPosition();
            // Keeps target and zoom and sets tilt and bearing to 0.
            dialoger.moveCamera(CameraUpdates.newCameraPosition(new CameraPosition(oldTPositon.target, oldTPositon.zoom, 0.0F, 0.0F)));
            zoomToRoutePoints((List) null);
            if (this.navEngine != null) {
                this.navEngine.setAutoZoomEnabled(true);
            }
        } else {
            this.navEngine.logInfo("driver map2D-2 : else branch");
            restoreMapView(manager);
            if (this.navEngine != null) {
                this.navEngine.setAutoZoomEnabled(true);
            }
        }
    }

    /**
     * Prefers resetting the map camera. The manager is touched only when there is no map, and only
     * if it is non-null.
     */
    private void restoreMapView(NavigationManager manager) {
        if (this.mapView != null && this.mapView.getMap() != null) {
            DidiMap dialoger = this.mapView.getMap();
            CameraPosition oldTPositon = dialoger.getCameraPosition();
            dialoger.moveCamera(CameraUpdates.newCameraPosition(new CameraPosition(oldTPositon.target, oldTPositon.zoom, 0.0F, 0.0F)));
        } else if (manager != null) {
            manager.set3D(false);
        }
    }

    /**
     * Collects the current call stack, one frame per line, and writes it to the engine log in a
     * single entry.
     */
    private void logStackTrace() {
        Exception e = new Exception("stack trace for debug hwi");
        StringBuilder sb = new StringBuilder();
        StackTraceElement[] stackTrace = e.getStackTrace();
        for (int i = 0; i < stackTrace.length; i++) {
            sb.append(stackTrace[i].toString() + "\n ");
        }
        this.navEngine.logInfo("driver resumeAfterNavigation-2 \n " + sb.toString());
    }

    /**
     * All five conditions must hold: opened, active, a current route, non-zero remaining distance
     * and no arrival.
     */
    public synchronized boolean isLightNaviReady() {
        return this.sctxOpened && this.sctxActive && this.navEngine.getCurrentRoute() != null && this.navEngine.getRemainDistance() != 0 && !this.navEngine.hasArrived();
    }

    /**
     * Uses the same readiness checks as isLightNaviReady, except the active flag. pause4Navigation
     * then does the handover, and the manager resumes its route task and starts navigating. The
     * result is a one-element list holding the engine's current route, or null when the session is
     * not ready or the manager is null.
     */
    public synchronized ArrayList<NavRoute> startSctxNavi(NavigationManager manager) {
        this.navEngine.logInfo("driver startSctxNavi-1: light navi to normal navi");
        if (!this.sctxOpened || this.navEngine.getCurrentRoute() == null || this.navEngine.getRemainDistance() == 0 || this.navEngine.hasArrived()) {
            return null;
        }
        if (manager == null) {
            NavUserDataManager.getInstance().reportSctxDriverParam(NavUserDataManager.SctxDriverParam.startSctxNavi, "driver startSctxNavi TencentNavigationManager = null");
            this.navEngine.logInfo("driver startSctxNavi-2: manager == null ,return!!!");
            return null;
        }
        pause4Navigation(manager);
        manager.resumeCalcuteRouteTaskStatus();
        manager.startNavi();
        ArrayList<NavRoute> routes = new ArrayList<>();
        routes.add(this.navEngine.getCurrentRoute());
        return routes;
    }

    public boolean isNavArrived() {
        if (this.navEngine != null) {
            return this.navEngine.hasArrived();
        }
        return false;
    }

    /**
     * tloc must be non-null, because the log line reads it before any check. Every call is logged
     * (throttled), but the location reaches the engine only while the session is active.
     */
    public synchronized void onLocationChanged(DriverLocation tloc, int isMapMatch, String coorType) {
        logDriverThrottled("driver onLocationChanged mIsSctxed: " + this.sctxActive + ",lat:" + tloc.getLatitude() + " lon:" + tloc.getLongitude() + " " + tloc.getProvider());
        if (this.sctxActive) {
            this.navEngine.handleLocationChange(tloc, isMapMatch, coorType);
        }
    }

    /**
     * The counter starts at 0, so the first call passes true and resets the counter to 1. Calls 2
     * to 10 pass false and raise it to 10. Call 11 sees 10 % 10 == 0 and passes true again. So
     * calls 1, 11, 21 and so on pass true. With no engine, nothing is logged and the counter does
     * not move.
     */
    private void logDriverThrottled(String msg) {
        if (this.locationLogCount % 10 == 0 && this.navEngine != null) {
            this.navEngine.logInfoWithFile(msg, true);
            this.locationLogCount = 1;
        } else if (this.navEngine != null) {
            this.navEngine.logInfoWithFile(msg, false);
            this.locationLogCount++;
        }
    }

    /**
     * Same throttling as logDriverThrottled, but with its own counter, so status and location
     * calls do not shift each other's cycle.
     */
    private void logTraceThrottled(String msg) {
        if (this.statusLogCount % 10 == 0 && this.navEngine != null) {
            this.navEngine.logInfoWithFile(msg, true);
            this.statusLogCount = 1;
        } else if (this.navEngine != null) {
            this.navEngine.logInfoWithFile(msg, false);
            this.statusLogCount++;
        }
    }

    /**
     * Every call is logged (throttled), but the status is forwarded to the engine only while the
     * session is active.
     */
    public synchronized void onStatusUpdate(String provider, int status, String desc) {
        logTraceThrottled("driver onStatusUpdate mIsSctxed:" + this.sctxActive + " provider:" + provider + " status:" + status + "description" + desc);
        if (this.sctxActive) {
            this.navEngine.updateNaviStatus(provider, status, desc);
        }
    }

    /**
     * Returns 0 while paused or stopped, so a 0 result does not tell an inactive session apart
     * from a finished route.
     */
    public int getRemainDistance() {
        if (this.sctxActive) {
            return this.navEngine.getRemainDistance();
        }
        return 0;
    }

    /**
     * Returns the engine's car overlay marker as it is.
     */
    public CarMarker getCurrentCameraPosition() {
        return this.navEngine.getCarOverlay();
    }

    public void setNavErrorCallback(NavErrorCallback callback) {
        this.navEngine.setErrorListener(callback);
    }

    /**
     * Sets the engine's backup car marker from the descriptor; removeMapOverlay below sets the car
     * marker bitmap instead.
     */
    public void addMapOverlay(BitmapDescriptor2 desc) {
        if (this.navEngine != null) {
            this.navEngine.setBackupCarMarker(desc);
        }
    }

    public void removeMapOverlay(BitmapDescriptor2 desc) {
        if (this.navEngine != null) {
            this.navEngine.setCarMarkerBitmap(desc);
        }
    }

    /**
     * Adds 0.5 so that a later int cast rounds to the nearest pixel. For example, a density of 3.0
     * and 10.5 dp gives 32.0.
     */
    private float dpToPx(float dp) {
        return (this.context.getResources().getDisplayMetrics().density * dp) + 0.5f;
    }

    /**
     * Reads back the position last given to the engine's setCarPosition by
     * setStartDestinationPosition or modifyDestination.
     */
    public LatLng getDestinationPoint() {
        if (this.navEngine != null) {
            return this.navEngine.getCarPosition();
        }
        return null;
    }

    public void setNaviMode(int mode) {
        this.navEngine.setNaviSpeedMode(mode);
    }

    /**
     * Stores the points and elements in the engine, resets the route zoom timer, then asks the
     * engine to zoom to the route or centre. Either list may be null; switchMapTo2D passes null
     * for both.
     */
    public void zoomToNaviRoute(List<LatLng> inPoints, List<MapElement> mapElements) {
        if (this.navEngine != null) {
            this.navEngine.logInfo("Driver zoomToNaviRoute with outPonits and mapElements");
            this.navEngine.setRouteData(inPoints, mapElements);
            this.navEngine.resetRouteZoomTime();
            this.navEngine.zoomToRouteOrCenter(true);
        }
    }

    public void zoomToRoutePoints(List<LatLng> outPonits) {
        zoomToNaviRoute(outPonits, null);
    }

    /**
     * Stores the data without zooming. Null lists are logged with size 0.
     */
    public void setZoomPointsElements(List<LatLng> p, List<MapElement> v) {
        this.navEngine.logInfo("setZoomPointsElements p-" + (p == null ? 0 : p.size()) + ", v-" + (v != null ? v.size() : 0));
        this.navEngine.setRouteData(p, v);
    }

    public void setZoomPoints(List<LatLng> showPoints) {
        setZoomPointsElements(showPoints, null);
    }

    /**
     * Returns the engine's isRouteReady value, and false when there is no engine.
     */
    public boolean isSearchingRoute() {
        if (this.navEngine != null) {
            return this.navEngine.isRouteReady();
        }
        return false;
    }

    /**
     * Replaces any previous config. A null engine type becomes "", so (true, null) gives
     * autoStartNavi true and an empty default engine. The next route request picks up the new
     * config.
     */
    public void setDriverConfig(boolean autoStartNavi, DriverNavType defaultNaviEngine) {
        if (this.driverConfig != null) {
            this.driverConfig = null;
        }
        String defaultNaviEnginetmp = defaultNaviEngine == null ? null : defaultNaviEngine.toString();
        this.driverConfig = new DriverConfig.Builder().autoStartNavi(autoStartNavi).defaultNaviEngine(defaultNaviEnginetmp == null ? "" : defaultNaviEnginetmp).build();
    }

    /**
     * Read by the route downloader on each request; null is sent as "".
     */
    public void setNaviEngineName(String naviEngineName) {
        this.naviEngineName = naviEngineName;
    }
}
