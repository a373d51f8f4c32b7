/*
 * Drives a navigation engine (INaviWrapper) for the driver side of a shared trip. The constructor
 * creates the engine, sets its options and binds four adapters that pass engine events on to
 * callbacks the caller supplies. A route search comes either from routes cached by the route
 * provider or from calculateRoute. It ends in searchRouteCallback, which stops any current
 * guidance and starts navigation on the first route returned. The engine gets its request from
 * routeDownloader.doParamGet, built from the positions, way points, order, driver config and user
 * data the setters stored, and sends the raw response to doRouteGet, which refreshes odPoints. The
 * sctxStarted and arrived flags carry state across startNavigation, pauseForNavigation,
 * resumeAfterNavigation and stop, and setOrderInfo must come before startNavigation.
 */
package com.didi.map.sdk.sharetrack.soso.inner.driver;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.didi.common.map.model.PolylineWrapper;
import com.didi.common.navigation.data.DriverNavType;
import com.didi.map.outer.map.CameraUpdates;
import com.didi.map.outer.map.DidiMap;
import com.didi.map.outer.map.MapUiSettings;
import com.didi.map.outer.map.MapView;
import com.didi.map.outer.model.BitmapDescriptor2;
import com.didi.map.outer.model.CameraPosition;
import com.didi.map.outer.model.CarMarker;
import com.didi.map.outer.model.LatLng;
import com.didi.map.outer.model.MapElement;
import com.didi.map.sdk.maprouter.config.MapRouterConfig;
import com.didi.map.sdk.proto.driver.DriverConfig;
import com.didi.map.sdk.proto.driver.DriverOrderRouteRes;
import com.didi.map.sdk.proto.driver.OdPoint;
import com.didi.map.sdk.sharetrack.common.ContextInitializer;
import com.didi.map.sdk.sharetrack.entity.OrderInfo;
import com.didi.map.sdk.sharetrack.entity.RoutePoint;
import com.didi.map.sdk.sharetrack.log.SdkLogger;
import com.didi.map.sdk.sharetrack.provider.NaviRouteProvider;
import com.didi.map.sdk.sharetrack.provider.RouteProviderFactory;
import com.didi.map.sdk.sharetrack.soso.DDNaviRouteProviderImpl;
import com.didi.map.sdk.sharetrack.soso.inner.NavUserDataManager;
import com.didi.map.sdk.sharetrack.soso.inner.RouteDataConverter;
import com.didi.map.travel.TravelListeners;
import com.didi.navi.core.model.NavArrivedEventBackInfo;
import com.didi.navi.core.model.NavHighwayFacility;
import com.didi.navi.core.model.NavSpeedInfo;
import com.didi.navi.core.model.ParallelRoadInfo;
import com.didi.navi.outer.NaviManagerFactory;
import com.didi.navi.outer.navigation.ArrivalInfo;
import com.didi.navi.outer.navigation.AttachResult;
import com.didi.navi.outer.navigation.DeviceInfo;
import com.didi.navi.outer.navigation.DriverLocation;
import com.didi.navi.outer.navigation.ExploreCameraInfo;
import com.didi.navi.outer.navigation.INaviWrapper;
import com.didi.navi.outer.navigation.NavConfig;
import com.didi.navi.outer.navigation.NavDetail;
import com.didi.navi.outer.navigation.NavPathParam;
import com.didi.navi.outer.navigation.NavRoute;
import com.didi.navi.outer.navigation.NavSetting;
import com.didi.navi.outer.navigation.NavStatusInfo;
import com.didi.navi.outer.navigation.NaviTtsListener;
import com.didi.navi.outer.navigation.NavigationTrafficResult;
import com.didi.navi.outer.navigation.OrderInfo2;
import com.didi.navi.outer.navigation.SearchRouteResultWrapper;
import com.didi.navi.outer.route.RouteDownloader;
import com.didi.navi.outer.route.RouteParam;
import com.didi.navi.outer.geo.NaviGeoUtils;
import com.squareup.wire.Wire;

import java.util.ArrayList;
import java.util.List;

/**
 * Public mutators that change navigation state are synchronized on the instance. The engine
 * adapters below read and write fields such as arrived and lightRoute without taking that lock.
 */
public class DriverNaviController {
    /**
     * Assigned once in the constructor from NaviManagerFactory and never replaced, even after stop
     * destroys it. Most methods null-check it, but setWayPoints, pauseForNavigation and
     * resumeAfterNavigation call it directly.
     */
    private INaviWrapper naviWrapper;
    private Context context;
    /**
     * Caller-supplied receivers for the adapters below. Each adapter reads these fields on every
     * event, so they can be swapped at any time; while one is null its events are dropped.
     */
    private com.didi.map.travel.callback.RouteSearchCallback routeSearchCallback;
    private com.didi.map.travel.callback.SearchOffCallback offRouteCallback;
    private com.didi.map.travel.callback.NavEventCallback naviCallback;
    /**
     * True from startNavigation or the second branch of resumeAfterNavigation until
     * pauseForNavigation or stop. It is mirrored into DeviceInfo, and it selects between the two
     * values in each branch of getNavMode.
     */
    private boolean sctxStarted;
    /**
     * Separate counters used by the two throttled log helpers, so location and status logs are
     * thinned independently.
     */
    private int locationLogCounter;
    private int statusLogCounter;
    /**
     * Set by the single-argument onArriveDestination and cleared only by startLightNavi. It
     * decides whether pause re-attaches the downloader, whether resume restarts a route, and
     * whether location updates are pushed to the engine.
     */
    private boolean arrived;
    private MapView mapView;
    /**
     * Kept so that pauseForNavigation and resumeAfterNavigation can resend the endpoints, and so
     * that doParamGet can build the route request from them.
     */
    private DriverLocation startPosition;
    private LatLng endPosition;
    /**
     * Null until setDriverConfig is called; doParamGet then falls back to autoStartNavi false and
     * an empty engine name.
     */
    private DriverConfig driverConfig;
    /**
     * Combined with sctxStarted in getNavMode, which feeds the navMode of each route request.
     */
    private boolean isPassNavi;
    /**
     * Route points parsed from the last downloaded response. Null when there are none, never an
     * empty list.
     */
    private List<RoutePoint> odPoints;
    private OrderInfo orderInfo;
    /**
     * Screen-centre proportions given to the map: the 2D pair is used on arrival and for every
     * non-3D mode, the 3D pair only for navModel 1. Set in the constructor to (0.5, 0.5) and (0.5,
     * 0.75).
     */
    private float centerY2D;
    private float centerX2D;
    private float centerY3D;
    private float centerX3D;
    /**
     * Sent with each route request by doParamGet; filled by setWayPoints or setWayPoints2 and
     * cleared by stop.
     */
    private List<RouteParam.WayPoint> wayPoints;

    /**
     * Passed unchanged into every route request built after setUserData.
     */
    private String userData;

    /**
     * First route of the most recent successful search. resumeAfterNavigation restarts guidance on
     * it when the engine has no current route, which avoids a new calculation; stop clears it.
     */
    private NavRoute lightRoute;

    /**
     * External TTS receiver set by setNaviListener; ttsListener forwards filtered engine events to
     * it.
     */
    private NaviTtsListener navListener;
    /**
     * Registered with the engine in bindNaviCallbacks. It forwards stop events, forwards text
     * events only for one arrival-info type, and ignores URL events.
     */
    private NaviTtsListener ttsListener = new NaviTtsListener() {

        @Override
        public void onTtsStop() {
            if (navListener != null) {
                navListener.onTtsStop();
            }
        }

        @Override
        public void onTtsText(ArrivalInfo info) {
            if (navListener != null) {
                // Only text whose ArrivalInfo.type is 1 reaches navListener; every other type is
                // dropped here.
                if (info.type == 1) {
                    navListener.onTtsText(info);
                }
            }
        }

        @Override
        public void onTtsUrl(String url) {

        }
    };
    /**
     * Receives engine route-search results. startNavigation also calls onFinishToSearch directly
     * with cached routes, so both paths start guidance the same way.
     */
    private INaviWrapper.SearchRouteCallback searchRouteCallback = new INaviWrapper.SearchRouteCallback() {
        
        @Override
        public void onBeginToSearch() {
            SdkLogger.log("searchRoute onBeginToSearch out");
            if (routeSearchCallback != null) {
                SdkLogger.log("searchRoute onBeginToSearch in");
                routeSearchCallback.onBeginToSearch();
            }
        }
        
        @Override
        public void onSearchCancel() {
        
        }
        
        // The caller is told first, even when the list is null or empty. Only a non-empty list
        // stops the current guidance and starts navigation on index 0; the other routes reach the
        // caller only. Example: three routes returned means routeList.get(0) becomes lightRoute
        // and is started.
        public void handleSearchResult(ArrayList<NavRoute> routeList, String errMsg) {
            if (routeSearchCallback != null) {
                routeSearchCallback.onFinishToSearch(routeList, errMsg);
            }
            
            if (routeList != null && routeList.size() > 0 ) {
                // Stops the guidance already running so startLightNavi begins cleanly on the new
                // route; modifyDestination relies on this after its own stopNavi.
                naviWrapper.stopNavi();
                lightRoute = routeList.get(0);
                startLightNavi(lightRoute);
            } else {
                SdkLogger.log("driver searchRoute onFinishToSearch error");
            }
        }
        
        @Override
        public void onFinishToSearch(SearchRouteResultWrapper result) {
            // A null wrapper is dropped without notifying routeSearchCallback, so the caller never
            // sees onFinishToSearch for it.
            if (result != null) {
                this.handleSearchResult(result.getRoutes(), result.getErrMessage());
            }
        }
    };
    
    /**
     * Passes off-route search events on to offRouteCallback. Parallel-road results and passenger
     * sync failures are only logged and not forwarded.
     */
    private INaviWrapper.SearchOffRouteCallback offRouteSearchCallback = new INaviWrapper.SearchOffRouteCallback() {
        @Override
        public void onFinishToSearch(ArrayList<NavRoute> routes, String s, boolean b) {
            SdkLogger.log("searchOffRoute onFinishToSearch out");
            if (offRouteCallback != null) {
                SdkLogger.log("searchOffRoute onFinishToSearch in");
                offRouteCallback.onFinishToSearch(routes, s, b);
            }
        }
        
        @Override
        public void onFinishPassengerSyncRoute(ArrayList<NavRoute> routes, String s) {
            SdkLogger.log("searchOffRoute onFinishPassengerSyncRoud");
            if (offRouteCallback != null) {
                offRouteCallback.onFinishPassengerSyncRoute(routes, s);
            }
        }
        
        @Override
        public void onBeginToSearch(int i) {
            SdkLogger.log("searchOffRoute onBeginToSearch out");
            if (offRouteCallback != null) {
                SdkLogger.log("searchOffRoute onBeginToSearch in");
                offRouteCallback.onBeginToSearch(i);
            }
        }
        
        @Override
        public void onFinishParallelRoad(ArrayList<NavRoute> navRoutes, String s) {
            SdkLogger.log("searchOffRoute onFinishParallelRoad");
        }
        
        @Override
        public void onOffRouteRetryFail() {
            SdkLogger.log("searchOffRoute onOffRouteRetryFail out");
            if (offRouteCallback != null) {
                SdkLogger.log("searchOffRoute onOffRouteRetryFail in");
                offRouteCallback.onOffRouteRetryFail();
            }
        }
        
        @Override
        public void onNavigationFence() {
            SdkLogger.log("searchOffRoute onNavigationFence");
            if (offRouteCallback != null) {
                offRouteCallback.onNavigationFence();
            }
        }
        
        @Override
        public void onPassengerSyncRouteFail() {
            SdkLogger.log("searchOffRoute onFinishPassengerSyncRoud");
        }
        
        @Override
        public void onOffRouteRequestTimeOut() {
            SdkLogger.log("searchOffRoute onOffRouteRequestTimeOut out");
            if (offRouteCallback != null) {
                SdkLogger.log("searchOffRoute onOffRouteRequestTimeOut in");
                offRouteCallback.onOffRouteRequestTimeOut();
            }
        }
    };
    
    /**
     * Hook the engine uses to fetch a route: doParamGet supplies the request and doRouteGet
     * receives the response bytes.
     */
    private RouteDownloader routeDownloader = new RouteDownloader() {
        @Override
        public void doRouteGet(byte[] datas) throws Exception {
            SdkLogger.log("Downloader-doRouteGet");
            // Clears the points first, so a parse failure or a null result leaves odPoints null
            // rather than holding the previous route's points.
            updateOdPoints(null);
            DriverOrderRouteRes res = null;
            try {
                // Parses the protobuf bytes with Wire. A parse exception is logged and the method
                // returns normally, so the declared throws clause is not used for bad data.
                res = new Wire().parseFrom(datas, DriverOrderRouteRes.class);
            } catch (Exception e) {
                SdkLogger.log("driver-mDownloader-doRouteGet-Exception2, ", new Object[]{e.toString()});
                return;
            }
            if (null == res) {
                SdkLogger.log("driver-mDownloader-doRouteGet- null == res");
                return;
            }
            // A null or empty point list clears odPoints again through updateOdPoints.
            updateOdPoints(res.odPoints);
        }
        
        @Override
        public RouteParam doParamGet() {
            SdkLogger.log("Downloader-doParamGet");
            // The destination is sent as a DriverLocation holding only latitude and longitude;
            // with no endPosition the request carries a null destination.
            DriverLocation destForRoute = null;
            if (endPosition != null) {
                destForRoute = new DriverLocation();
                destForRoute.latitude = endPosition.latitude;
                destForRoute.longitude = endPosition.longitude;
            }

            RouteParam.RouteParamBuilder naviParam = new RouteParam.RouteParamBuilder();
            // Falls back to false and an empty string when setDriverConfig has not been called.
            boolean startNavi = driverConfig == null ? false : driverConfig.autoStartNavi;
            String entityid = driverConfig == null ? "" : driverConfig.defaultNaviEngine;
            // Business type, driver, city, phone, ticket and device id come from the
            // MapRouterConfig singleton. Order id and stage default to "" and 0 without an order.
            // navMode is read from getNavMode at the moment of the call, so it follows the current
            // sctxStarted and isPassNavi.
            RouteParam routeParam = naviParam
                    .autoStartNavi(startNavi)
                    .defaultNaviEngine(entityid)
                    .bizType(Integer.valueOf(MapRouterConfig.getInstance().getBizType()))
                    .driverId(MapRouterConfig.getInstance().getDriverId())
                    .cityId(String.valueOf(MapRouterConfig.getInstance().getCityId()))

                    .startPosition(startPosition)
                    .destPosition(destForRoute)
                    .orderId(orderInfo != null ? orderInfo.getOrderId() : "")
                    .orderStage(orderInfo != null ? orderInfo.getOrderStage() : 0)
                    .phoneNumber(MapRouterConfig.getInstance().getPhoneNumber())
                    .ticket(MapRouterConfig.getInstance().getTicket())
                    .imei(MapRouterConfig.getInstance().getImei())
                    .wayPoints(wayPoints)
                    .userData(userData)
                    .navMode(getNavMode())
                    .build();
            return routeParam;
        }
    };
    
    /**
     * Mostly forwards engine events to naviCallback one to one. A few handlers also change state
     * or the map, and several ignore their events.
     */
    private INaviWrapper.NaviCallback naviListener = new INaviWrapper.NaviCallback() {

        @Override
        public void onArriveDestination(NavArrivedEventBackInfo info) {
            // Set before the callback runs, so isArrived already returns true inside the caller's
            // handler.
            arrived = true;
            if (naviCallback != null) {
                naviCallback.onArriveDestination(info);
            }
            
            // Only when the global navModel is 3, the map centre goes back to the 2D proportions.
            if (mapView != null && mapView.getMap() != null && NavConfig.navModel == 3) {
                SdkLogger.log("navigationer onArriveDestination setMapScreenCenterProportion 2d");
                mapView.getMap().setMapScreenCenterProportion(centerX2D, centerY2D);
            }
            
            // Takes the route off the map and then reports arrival to the engine. After this,
            // onLocationChanged starts pushing positions because arrived is true.
            naviWrapper.removeFromMap();
            naviWrapper.arriveDestination();
        }

        @Override
        public void onUpdateRouteIds(int i, long[] longs) {
            if (naviCallback != null) {
                naviCallback.onUpdateRouteIds(i, longs);
            }
        }

        @Override
        public void onSetDistanceToNextEvent(int i) {
            if (naviCallback != null) {
                naviCallback.onSetDistanceToNextEvent(i);
            }
        }

        @Override
        public void onSetRemainingDistance(int i) {
            if (naviCallback != null) {
                naviCallback.onSetRemainingDistance(i);
            }
        }

        @Override
        public void onSetNextRoadName(String s) {
            if (naviCallback != null) {
                naviCallback.onSetNextRoadName(s);
            }
        }

        @Override
        public void onGpsStatusChanged(boolean b) {
            if (naviCallback != null) {
                naviCallback.onGpsStatusChanged(b);
            }
        }

        @Override
        public void onNetworkStatusChanged(boolean b) {
            if (naviCallback != null) {
                naviCallback.onNetworkStatusChanged(b);
            }
        }

        @Override
        public void onShowLaneInfo() {
            if (naviCallback != null) {
                naviCallback.onShowLaneInfo();
            }
        }

        @Override
        public void onNaviStarted() {
            if (naviCallback != null) {
                naviCallback.onNaviStarted();
            }
        }

        @Override
        public void onNaviStopped() {
            if (naviCallback != null) {
                naviCallback.onNaviStopped();
            }
        }

        @Override
        public void onUpdateSegmentInfo(int i, int i1, long l) {
            if (naviCallback != null) {
                naviCallback.onUpdateSegmentInfo(i, i1, l);
            }
        }

        @Override
        public void onTrafficStatusChanged(boolean b) {
            if (naviCallback != null) {
                naviCallback.onTrafficStatusChanged(b);
            }
        }

        @Override
        public void onHideLaneInfo() {
            if (naviCallback != null) {
                naviCallback.onHideLaneInfo();
            }
        }

        @Override
        public void onSetSpeedLimit(int type) {
            if (naviCallback != null) {
                naviCallback.onSetSpeedLimit(type);
            }
        }

        @Override
        public void onShowCameras(String link, ArrayList<ExploreCameraInfo> exploreCameraInfos) {
            if (naviCallback != null) {
                naviCallback.onShowCameras(link, exploreCameraInfos);
            }
        }

        @Override
        public void onShowEnlargeMap(String link, Drawable drawable) {
            if (naviCallback != null) {
                naviCallback.onShowEnlargeMap(link, drawable);
            }
        }

        @Override
        public void onShowEnlargeMap(String link, Drawable drawable, int type) {
            if (naviCallback != null) {
                naviCallback.onShowEnlargeMap(link, drawable, type);
            }
        }

        @Override
        public void onUpdateNavDetail(String link, NavDetail navDetail) {
            if (naviCallback != null) {
                naviCallback.onUpdateNavDetail(link, navDetail);
            }
        }

        // Guide text is not forwarded to naviCallback.
        @Override
        public void onUpdateGuideText(String link, String text) {
            
        }

        @Override
        public void onHideEnlargeMap() {
            if (naviCallback != null) {
                naviCallback.onHideEnlargeMap();
            }
        }

        @Override
        public void onHideCameras() {
            if (naviCallback != null) {
                naviCallback.onHideCameras();
            }
        }

        @Override
        public void onUpdateAttachResult(String link, AttachResult attachResult, NavPathParam navPathParam) {
            if (naviCallback != null) {
                naviCallback.onUpdateAttachResult(link, attachResult, navPathParam);
            }
        }

        @Override
        public void onHideServiceArea() {
            if (naviCallback != null) {
                naviCallback.onHideServiceArea();
            }
        }

        @Override
        public void onOffRoute(int offRouteTime) {
            if(naviCallback != null) {
                naviCallback.onOffRoute(offRouteTime);
            }
        }

        @Override
        public void onPassWayPoints(ArrayList<Integer> index, ArrayList<LatLng> distance) {
            if(naviCallback != null) {
                naviCallback.onPassWayPoints(index, distance);
            }
        }

        // Answers false for every arrival.
        @Override
        public boolean shouldInterceptArrive() {
            return false;
        }

        @Override
        public void onShowTrafficLight() {
            if (naviCallback != null) {
                naviCallback.onShowTrafficLight();
            }

        }

        @Override
        public void onHideTrafficLight() {
            if (naviCallback != null) {
                naviCallback.onHideTrafficLight();
            }

        }

        @Override
        public void onUpdateNavStatus(NavStatusInfo status) {
            if (naviCallback != null) {
                naviCallback.onUpdateNavStatus(status);
            }
        }

        @Override
        public void onHideWarningSign() {
            if (naviCallback != null) {
                naviCallback.onHideWarningSign();
            }

        }

        @Override
        public void onUpdateMatchedPosition(LatLng result) {
            if (naviCallback != null) {
                naviCallback.onUpdateMatchedPosition(result);
            }
        }

        @Override
        public void onRecomputeRouteFinished() {
            if(naviCallback != null) {
                naviCallback.onRecomputeRouteFinished();
            }
        }

        @Override
        public void onShowAssistAction(String assistAction) {

        }

        @Override
        public void onEnterFence(String typeFence) {
            if (naviCallback != null) {
                naviCallback.onEnterFence(typeFence);
            }
        }

        @Override
        public void onLeaveFence(String typeFence) {
            if (naviCallback != null) {
                naviCallback.onLeaveFence(typeFence);
            }
        }

        @Override
        public void onUpdateSpeed(int type, double speed, float accuracy) {
            if (naviCallback != null) {
                // The speed is cast to int, which truncates toward zero: 12.9 arrives as 12.
                naviCallback.onUpdateSpeed(type, (int) speed, accuracy);
            }
        }

        @Override
        public void onUpdateTraffic(NavigationTrafficResult trafficResult) {
            if (naviCallback != null) {
                naviCallback.onUpdateTraffic(trafficResult);
            }
        }

        @Override
        public void onUpdateSpeedInfo(NavSpeedInfo speedInfo) {

        }

        @Override
        public void onUpdateParallelRoad(ParallelRoadInfo parallelRoadInfo) {
            
        }

        @Override
        public void onUpdateRoutePoints(String link, List<LatLng> points) {
            if (naviCallback != null) {
                naviCallback.onUpdateRoutePoints(link, points);
            }
        }

        @Override
        public void onNaviPaused() {
            
        }

        @Override
        public void onNightModeChanged(boolean isOn) {
            if (naviCallback != null) {
                naviCallback.onNightModeChanged(isOn);
            }
        }

        @Override
        public void onHeadingModeChanged(boolean isOn) {
            
        }

        @Override
        public void onLeaveServiceArea() {
            
        }

        @Override
        public void onShowServiceArea() {
            
        }

        // This two-argument arrival event is only forwarded; it does not set arrived or touch the
        // map, unlike the single-argument form.
        @Override
        public void onArriveDestination(String link, NavArrivedEventBackInfo event) {
            if (naviCallback != null) {
                naviCallback.onArriveDestination(link, event);
            }
        }

        @Override
        public void onMultiRouteChanged(boolean isShown) {
            if (naviCallback != null) {
                naviCallback.onMultiRouteChanged(isShown);
            }
        }

        @Override
        public void onEnlargeMapSwitchChanged(boolean isOpen) {
            
        }

        @Override
        public void onVoiceSwitchChanged(boolean isOpen) {
            if (naviCallback != null) {
                naviCallback.onVoiceSwitchChanged(isOpen);
            }
        }

        @Override
        public void onCameraSwitchChanged(boolean isOpen) {

        }

        @Override
        public void onHideToast() {
            if (naviCallback != null) {
                naviCallback.onHideToast();
            }
        }

        @Override
        public void onNaviResumed() {

        }

        @Override
        public void onRecomputeRouteStarted() {

        }

        @Override
        public void onRecomputeRouteFailed() {

        }

        @Override
        public void onEnterServiceArea() {

        }

        @Override
        public void onOverviewChanged(boolean b) {
            if (naviCallback != null) {
                naviCallback.onOverviewChanged(b);
            }
        }

        @Override
        public void onExploreCameraEvent(ArrayList<ExploreCameraInfo> list) {

        }


        @Override
        public void onAssistAction(String assistAction) {
            if (naviCallback != null) {
                naviCallback.onAssistAction(assistAction);
            }
        }

        @Override
        public void onShowToast(String text) {
            if (naviCallback != null) {
                naviCallback.onShowToast(text);
            }
        }

        @Override
        public void onNaviError(int code, String message) {
            if (naviCallback != null) {
                naviCallback.onNaviError(code, message);
            }
        }

        @Override
        public void onSetTrafficEvent(List<Long> list) {
            if (naviCallback != null) {
                naviCallback.onSetTrafficEvent(list);
            }
        }

        @Override
        public void onSetRouteType(int type) {

        }

        @Override
        public void onShowHighwayFacilities(ArrayList<NavHighwayFacility> arrayList) {

        }

        @Override
        public void onUpdateHighwayFacilities(ArrayList<NavHighwayFacility> arrayList) {

        }

        @Override
        public void onEnterTunnel() {
            
        }

        @Override
        public void onLeaveTunnel() {

        }

        @Override
        public void onUpdateRouteEta(long l, int i, int i1) {
            
        }

        @Override
        public void onUpdateProgress(int i, int i1) {

        }

        @Override
        public void onRouteChanged(NavRoute route) {

        }

        @Override
        public void onLocationLost() {

        }

        @Override
        public void onLocationRecovered() {

        }
    };

    /**
     * Order matters: the context is initialised first, then DeviceInfo gets the application
     * context, the engine is created, and mapView is assigned before bindNaviCallbacks hands it to
     * the engine. The view may be null.
     */
    public DriverNaviController(Context context, MapView view) {
        this.naviWrapper = null;
        this.mapView = null;
        this.sctxStarted = false;
        this.locationLogCounter = 0;
        this.statusLogCounter = 0;
        this.arrived = false;
        this.driverConfig = null;
        this.isPassNavi = false;
        // Default centre proportions: 2D at the screen centre, 3D lowered to three quarters of the
        // height.
        this.centerY2D = 0.5f;
        this.centerX2D = 0.5f;
        this.centerY3D = 0.75f;
        this.centerX3D = 0.5f;
        this.lightRoute = null;
        this.context = context;
        ContextInitializer.init(context);
        this.mapView = view;
        DeviceInfo.appContext = this.context.getApplicationContext();
        this.naviWrapper = NaviManagerFactory.createNaviWrapper(context);
        bindNaviCallbacks();

        // Starting options: cameras and traffic lights hidden, default resources, screen not kept
        // on, route overlay shown, zoom 10, dynamic routing on, vehicle type "car".
        // setUseDefaultRes and setRouteStrategy later change this same option object.
        INaviWrapper.NaviOption option = new INaviWrapper.NaviOption();
        option.setShowCamera(false);
        option.setShowTrafficLight(false);
        option.setUseDefaultRes(true);
        option.setKeepScreenOn(false);
        option.setShowRouteOverlay(true);
        option.setZoomLevel(10);
        option.setDynamicRoute(true);
        option.setVehicleType("car");
        naviWrapper.setOption(option);

        // A null view is only reported, not rejected; the map-related helpers later skip their map
        // work when mapView is null.
        if (view == null) {
            NavUserDataManager.getInstance().trackSctxDriverParam(NavUserDataManager.SctxDriverParam.init, "driver init mapview = null");
        }
    }

    /**
     * Read by the next doParamGet; it does not trigger a new route request by itself.
     */
    public void setUserData(String data) {
        userData = data;
    }

    /**
     * Called by the constructor and on both resume paths. It attaches the same map view,
     * downloader, adapters and TTS listener again, and clears the dynamic route listener by
     * passing null.
     */
    private void bindNaviCallbacks() {

        naviWrapper.setMapView(this.mapView);
        naviWrapper.setRouteDownloader(this.routeDownloader);
        naviWrapper.setNaviCallback(this.naviListener);
        naviWrapper.setSearchOffRouteCallback(this.offRouteSearchCallback);
        naviWrapper.setSearchRouteCallbck(this.searchRouteCallback);
        naviWrapper.setTtsListener(ttsListener);
        naviWrapper.setDynamicRouteListener(null);
    }

    public void setNaviCallback(com.didi.map.travel.callback.NavEventCallback naviCallback) {
        this.naviCallback = naviCallback;
    }

    public void setRouteSearchCallback(com.didi.map.travel.callback.RouteSearchCallback routeSearchCallback) {
        this.routeSearchCallback = routeSearchCallback;
    }

    public void setOffRouteCallback(com.didi.map.travel.callback.SearchOffCallback offRouteCallback) {
        this.offRouteCallback = offRouteCallback;
    }

    /**
     * Logged in every case; forwarded only when the engine exists.
     */
    public void setNavigationLineMargin(int left, int right, int top, int bottom) {
        SdkLogger.log("driver setNavigationLineMargin left:" + left + " right:" + right + " top:" + top
                + " bom:" + bottom);
        if (naviWrapper != null) {
            naviWrapper.setNavigationLineMargin(left, right, top, bottom);
        }
    }


    /**
     * Mutates the engine's own option object and passes it back through setOption so the engine
     * applies the change.
     */
    public void setUseDefaultRes(boolean isUseDefaultRes) {
        SdkLogger.log("driver setUseDefaultRes isUseDefaultRes:" + isUseDefaultRes);
        if (naviWrapper != null) {
            naviWrapper.getOption().setUseDefaultRes(isUseDefaultRes);
            naviWrapper.setOption(naviWrapper.getOption());
        }
    }

    /**
     * Only logs; it changes no state.
     */
    public void setMarkerOverlayVisible(boolean isVisible) {
        SdkLogger.log("driver setMarkerOvelayVisible visible:" + isVisible);
    }

    /**
     * Both points must be non-null, or the call is reported and nothing is stored. A zero latitude
     * or longitude is reported but still stored and sent: start (0.0, 116.3) is tracked, then
     * saved. With no engine the method returns without reporting anything.
     */
    public synchronized void setStartDestinationPosition(DriverLocation start, LatLng end) {
        if (start != null && end != null) {
            if (naviWrapper == null) {
                return;
            }
            if (start != null && (start.getLatitude() == 0.0 || start.getLongitude() == 0.0)) {
                NavUserDataManager.getInstance().trackSctxDriverParam(NavUserDataManager.SctxDriverParam.setStartEnd, "driver setStartDestinationPosition start getLatitude="
                        + start.getLatitude()
                        + ",getLongitude="
                        + start.getLongitude());
            }

            if (end != null && (end.latitude == 0.0 || end.longitude == 0.0)) {
                NavUserDataManager.getInstance().trackSctxDriverParam(NavUserDataManager.SctxDriverParam.setStartEnd, "driver setStartDestinationPosition start latitude="
                        + end.latitude
                        + ",longitude="
                        + end.longitude);
            }
            SdkLogger.log("driver setStartDestinationPosition start:" + start.latitude + "," + start.longitude + "dest:" + end.latitude + "," + end.longitude);
            startPosition = start;
            this.naviWrapper.setStartPosition(start);
            endPosition = end;
            this.naviWrapper.setDestinationPosition(end);
        } else {
            NavUserDataManager.getInstance().trackSctxDriverParam(NavUserDataManager.SctxDriverParam.setStartEnd, "driver setStartDestinationPosition start or end = null");
        }
    }

    /**
     * Keeps a converted copy for route requests and passes the original LatLng list to the engine.
     */
    public synchronized void setWayPoints(List<LatLng> points) {
        wayPoints = RouteDataConverter.toNaviPointsFromLatLngs(points);
        naviWrapper.setWayPoints(points);
    }

    public boolean isSctxStarted() {
        return this.sctxStarted;
    }

    /**
     * Needs an order with a non-empty id; a second call while started does nothing. The started
     * flag is set before the route lookup, so a request built afterwards reports navMode 2 or 4.
     * Routes cached for the order start guidance through searchRouteCallback with no new
     * calculation; otherwise calculateRoute(0) asks the engine for one.
     */
    public synchronized void startNavigation() {
        if (orderInfo != null && !TextUtils.isEmpty(orderInfo.getOrderId())) {
            if (!this.sctxStarted && naviWrapper != null) {
                // Flattens the camera and turns map gestures off for the guided state.
                resetCameraTilt(false);
                setMapState(false);

                // These writes go to process-wide statics (NavConfig, DeviceInfo, NaviGeoUtils),
                // so they reach other users of those classes as well.
                NavConfig.navModel = 4;
                DeviceInfo.setOrderId(orderInfo.getOrderId());
                NaviGeoUtils.listener = new OrderInfo2(orderInfo.getOrderId(), Integer.toString(MapRouterConfig.getInstance().getBizType()), orderInfo.getOrderStage());

                this.sctxStarted = true;
                DeviceInfo.setSctxStarted(this.sctxStarted);

                NaviRouteProvider provider = RouteProviderFactory.getProvider(context);
                if (provider != null) {
                    // The cast needs the factory to return a DDNaviRouteProviderImpl; any other
                    // provider type raises ClassCastException here.
                    ArrayList<NavRoute> routes = ((DDNaviRouteProviderImpl) provider).getCurrentRoutes(orderInfo.getOrderId());
                    if (routes != null && routes.size() > 0) {
                        SearchRouteResultWrapper searchRouteResult = new SearchRouteResultWrapper.Builder()
                                .routes(routes)
                                .build();
                        searchRouteCallback.onFinishToSearch(searchRouteResult);
                        return;
                    }
                }
                this.naviWrapper.calculateRoute(0);
            }
        } else {
            SdkLogger.log("driver start orderId is empty");
            NavUserDataManager.getInstance().trackSctxDriverParam(NavUserDataManager.SctxDriverParam.start, "driver start orderid = null");
        }
    }

    /**
     * Clears arrived before starting, so a new route after an earlier arrival is treated as not
     * yet reached.
     */
    private void startLightNavi(NavRoute route) {
        if (naviWrapper != null) {
            SdkLogger.log("driver searchRoute onFinishToSearch start light navi");

            arrived = false;
            naviWrapper.startNavi(route);
            naviWrapper.fullScreen2D(5);
        }
    }

    public synchronized void modifyDestination(DriverLocation start, LatLng end) {
        // All four coordinates must be non-zero and navigation must already be started. Otherwise
        // the call does nothing. Both startPosition and endPosition are stored, so pause and
        // resume send the new points.
        if (end != null && start != null && end.latitude != 0.0 && end.longitude != 0.0 && start.latitude != 0.0 && start.longitude != 0.0
                && this.sctxStarted && this.naviWrapper != null) {
            SdkLogger.log("driver modifyDestination:" + start.latitude + "," + start.longitude + "dest:" + end.latitude + "," + end.longitude);
            startPosition = start;
            endPosition = end;

            naviWrapper.setStartPosition(start);
            naviWrapper.setDestinationPosition(end);
            // Stops the current guidance before recalculating; the result comes back through
            // searchRouteCallback, which starts the new route.
            naviWrapper.stopNavi();
            naviWrapper.calculateRoute(2);
        }
    }

    /**
     * Only asks the engine for a new calculation; the result arrives through searchRouteCallback
     * like any other search.
     */
    public synchronized void recalculateRoute() {
        if (naviWrapper != null) {
            naviWrapper.calculateRoute(3);
        }
    }

    /**
     * Destroys the engine but keeps the same instance in naviWrapper. It turns gestures back on,
     * clears the started flag locally and in DeviceInfo, and drops way points, odPoints and
     * lightRoute. arrived, orderInfo and the stored endpoints are left as they are.
     */
    public synchronized void stop() {
        if (this.naviWrapper != null) {
            SdkLogger.log("driver stop");
            naviWrapper.onDestroy();
        }

        this.sctxStarted = false;
        setMapState(true);
        DeviceInfo.setSctxStarted(this.sctxStarted);

        wayPoints = null;
        updateOdPoints(null);
        lightRoute = null;
    }

    /**
     * Converts protobuf points into RoutePoints. A null or empty input sets the field to null.
     * Otherwise the existing list is cleared and refilled, so a reference from getOdPoints sees
     * the new contents. Null ids and types become 0 and a null point stays null.
     */
    private void updateOdPoints(List<OdPoint> odPoints) {
        if (odPoints != null && odPoints.size() > 0) {
            if (null == this.odPoints) {
                this.odPoints = new ArrayList<>();
            }

            this.odPoints.clear();
            for (OdPoint item : odPoints) {
                RoutePoint routePoint = new RoutePoint();
                routePoint.orderId = null == item.orderId ? 0 : item.orderId;
                routePoint.odType = null == item.odType ? 0 : item.odType;
                // Coordinates are narrowed to float, which keeps about seven significant digits:
                // 116.4073963 becomes roughly 116.40740.
                routePoint.point = null == item.point ? null : new com.didi.common.map.model.LatLng(item.point.lat.floatValue(), item.point.lng.floatValue());
                this.odPoints.add(routePoint);
            }
        } else {
            if (null != this.odPoints) {
                this.odPoints.clear();
                this.odPoints = null;
            }
        }
    }

    /**
     * Does nothing unless started. Turns gestures on, clears sctxStarted, switches to mode 1,
     * resends the stored endpoints, re-attaches the downloader unless arrived, and calls
     * fullScreen2D(1). getCurrentRoutesForNormalNavi calls this before returning a route.
     */
    public synchronized void pauseForNavigation() {
        SdkLogger.log("driver pause4Navigation");
        if (!this.sctxStarted) {
            SdkLogger.log("driver pause4Navigation return when mIsSctxed=false !!!");
        } else {
            setMapState(true);

            this.sctxStarted = false;
            // Mode 1 is the only value setNavMode treats as 3D, so the map moves to the 3D centre
            // and the engine is set to 3D.
            setNavMode(1);

            naviWrapper.setStartPosition(startPosition);
            naviWrapper.setDestinationPosition(endPosition);
            if (!this.arrived) {
                naviWrapper.setRouteDownloader(this.routeDownloader);
                SdkLogger.log("driver pause4Navigation-4: set mDownloader to manager");
            }

            naviWrapper.fullScreen2D(1);
        }
    }

    /**
     * When already started, it acts only if arrived and the global navModel is 5. It then reports
     * arrival, removes the route and binds again. Otherwise it restores guidance: gestures off,
     * camera flattened, callbacks bound again. If not arrived and the engine has no route, it
     * restarts on lightRoute or recalculates. Finally it marks started and repeats arrival if
     * DeviceInfo says the destination was reached.
     */
    public synchronized void resumeAfterNavigation() {
        SdkLogger.log("driver resumeAfterNavigation");
        if (this.sctxStarted) {
            SdkLogger.log("driver resumeAfterNavigation return when mIsSctxed is true");
            if (this.arrived && NavConfig.navModel == 5) {
                naviWrapper.arriveDestination();
                naviWrapper.removeFromMap();
                bindNaviCallbacks();
                naviWrapper.fullScreen2D(5);
            }
        } else {
            setMapState(false);
            resetCameraTilt(true);
            bindNaviCallbacks();
            // An existing engine route or an earlier arrival skips the restart, so resume does not
            // replace a route still held by the engine.
            if (!this.arrived && naviWrapper.getCurrentRoute() == null) {
                if (this.lightRoute != null) {
                    naviWrapper.startNavi(this.lightRoute);
                } else {
                    // orderInfo is dereferenced without a check here, so setOrderInfo must have
                    // been called before resuming without a stored route.
                    DeviceInfo.setOrderId(orderInfo.getOrderId());
                    NaviGeoUtils.listener = new OrderInfo2(orderInfo.getOrderId(), Integer.toString(MapRouterConfig.getInstance().getBizType()), orderInfo.getOrderStage());

                    DeviceInfo.setSctxStarted(true);
                    naviWrapper.setStartPosition(startPosition);
                    naviWrapper.setDestinationPosition(endPosition);
                    naviWrapper.calculateRoute(0);
                }
            }
            naviWrapper.fullScreen2D(5);
            // Set only after the restart steps, so getNavMode during them still returns 1 or 3.
            this.sctxStarted = true;
            if (DeviceInfo.isNavArrivedDest()) {
                naviWrapper.arriveDestination();
                SdkLogger.log("driver resumeAfterNavigation-2: NavigationGlobal.isNavArrivedDest() is true");
            }
        }

    }

    /**
     * Keeps the scale view on in every case; gestures are off while guidance runs and on when
     * paused or stopped.
     */
    private void setMapState(boolean enableSetting) {
        if (mapView != null && mapView.getMap() != null) {
            MapUiSettings settings = mapView.getMap().getUiSettings();
            if (settings != null) {
                settings.setScaleViewEnabled(true);
                settings.setAllGesturesEnabled(enableSetting);
            }
        }
    }

    /**
     * With a map, keeps the current target and zoom and sets both angle fields of the camera to
     * zero. Without a map, only the call with true switches the engine out of 3D; the call with
     * false does nothing.
     */
    private void resetCameraTilt(boolean default3d) {
        if (mapView != null && mapView.getMap() != null) {
            DidiMap map = mapView.getMap();
            CameraPosition position = map.getCameraPosition();
            map.moveCamera(CameraUpdates.newCameraPosition(new CameraPosition(position.target, position.zoom, 0.0f, 0.0f)));
        } else {
            if (default3d) {
                naviWrapper.set3D(false);
            }
        }
    }

    /**
     * Builds the current call stack, one frame per line, and logs it.
     */
    private void logStackTrace() {
        Exception e = new Exception("stack trace for debug hwi");
        StringBuilder sb = new StringBuilder();
        StackTraceElement[] stackElements = e.getStackTrace();
        int i = 0;
        for (i = 0; i < stackElements.length; i++) {
            sb.append(stackElements[i].toString() + "\n ");
        }
        SdkLogger.log("driver resumeAfterNavigation-2 \n " + sb.toString());
    }


    /**
     * Returns a one-element list with the engine's current route only when started, not arrived,
     * and the route id is not "0". It pauses guidance before returning, so a non-null result also
     * means sctxStarted is now false; otherwise it returns null and changes nothing.
     */
    public synchronized ArrayList<NavRoute> getCurrentRoutesForNormalNavi() {
        SdkLogger.log("driver startSctxNavi-1: light navi to normal navi");
        if(sctxStarted && naviWrapper.getCurrentRoute() != null && !"0".equals(naviWrapper.getCurrentRoute().getRouteId()) && !arrived) {
            pauseForNavigation();
            ArrayList<NavRoute> routes = new ArrayList<NavRoute>();
            routes.add(naviWrapper.getCurrentRoute());
            return routes;
        }
        return null;
    }

    /**
     * Reports false when there is no engine, whatever the flag holds.
     */
    public boolean isArrived() {
        if (naviWrapper != null) {
            return arrived;
        }
        return false;
    }

    /**
     * location must be non-null, since the log line reads it first. Only after arrival while
     * started is the position and bearing pushed to the engine as its default position; p2 and p3
     * are unused.
     */
    public synchronized void onLocationChanged(DriverLocation location, int p2, String p3) {
        logLocationThrottled("driver onLocationChanged mIsSctxed: true lat:" + location.getLatitude() + " lon:" + location.getLongitude() + " " + location.getProvider());
        if (this.sctxStarted && this.arrived) {
            this.naviWrapper.updateDefaultPosition(new LatLng(location.getLatitude(), location.getLongitude()), location.getBearing());
        }
    }

    /**
     * The counter starts at 0, so the first call logs and resets it to 1. Calls 2 to 10 only count
     * it up to 10, and call 11 logs again, so one message in ten is written.
     */
    private void logLocationThrottled(String message) {
        if (this.locationLogCounter % 10 == 0) {
            SdkLogger.log(message, true);
            this.locationLogCounter = 1;
        } else {
            this.locationLogCounter++;
        }
    }

    /**
     * Same one-in-ten thinning as logLocationThrottled, with its own counter.
     */
    private void logStatusThrottled(String message) {
        if (this.statusLogCounter % 10 == 0) {
            SdkLogger.log(message, true);
            this.statusLogCounter = 1;
        } else {
            this.statusLogCounter++;
        }
    }

    /**
     * Only logs, at most one call in ten; it changes no state.
     */
    public synchronized void onStatusUpdate(String p1, int p2, String p3) {
        logStatusThrottled("driver onStatusUpdate " + "mIsSctxed:" + this.sctxStarted + " provider:" + p1 + " status:" + p2 + "description" + p3);
    }

    public CarMarker getCarMarker() {
        if (naviWrapper != null) {
            return naviWrapper.getCarMarker();
        }
        return null;
    }

    /**
     * The second argument is always null here.
     */
    public void setCarMarkerBitmap(BitmapDescriptor2 bitmap) {
        if (naviWrapper != null) {
            naviWrapper.setCarMarkerBitmap(bitmap, null);
        }
    }

    /**
     * Uses the same get, mutate and set pattern as setUseDefaultRes.
     */
    public void setRouteStrategy(int strategy) {
        if (naviWrapper != null) {
            naviWrapper.getOption().setRouteStrategy(strategy);
            naviWrapper.setOption(naviWrapper.getOption());
        }
    }

    /**
     * Returns 0 when there is no engine.
     */
    public int getPassedIndex() {
        if (naviWrapper != null) {
            return naviWrapper.getRecentlyPassedIndex();
        }
        return 0;
    }
    
    public void showOverview2D() {
        if (naviWrapper != null) {
            naviWrapper.fullScreen2D(2);
        }
    }
    
    /**
     * Overloads without a top value pass -1 and a null element list through to the engine.
     */
    public void zoomToRoute(List<LatLng> points) {
        if (naviWrapper != null) {
            naviWrapper.zoomToLeftRoute(points, null, -1);
        }
    }

    public void zoomToRoute(List<LatLng> points, List<MapElement> elements) {
        if (naviWrapper != null) {
            naviWrapper.zoomToLeftRoute(points, elements, -1);
        }
    }

    public void zoomToRoute(List<LatLng> points, List<MapElement> elements, int top) {
        if (naviWrapper != null) {
            naviWrapper.zoomToLeftRoute(points, elements, top);
        }
    }
    
    /**
     * Replaces any earlier config. A null engine type becomes an empty string, otherwise its
     * toString value; the next doParamGet reads the result.
     */
    public void setDriverConfig(boolean autoStartNavi, DriverNavType defaultNaviEngine) {
        if (this.driverConfig != null) {
            this.driverConfig = null;
        }
        
        this.driverConfig = new DriverConfig.Builder()
                .autoStartNavi(autoStartNavi)
                .defaultNaviEngine(defaultNaviEngine == null ? "" : defaultNaviEngine.toString())
                .build();
    }

    /**
     * Always returns null.
     */
    public PolylineWrapper getRouteOverlay() {
        return null;
    }

    public int getRemainingTimeAt(int position) {
        if(naviWrapper != null) {
            return naviWrapper.getRemainingTime(position);
        }
        return 0;
    }

    /**
     * Same engine call as getRemainingTimeAt with position -1; 0 when there is no engine.
     */
    public int getRemainingTime() {
        if (naviWrapper != null) {
            return naviWrapper.getRemainingTime(-1);
        }
        return 0;
    }

    public int getRemainingDistanceAt(int position) {
        if(naviWrapper != null) {
            return naviWrapper.getRemainingDistance(position);
        }
        return 0;
    }
    
    /**
     * No-op when there is no engine.
     */
    public void forcePassNext() {
        if (naviWrapper != null) {
            naviWrapper.forcePassNext();
        }
    }

    /**
     * Returns false when there is no engine, otherwise the engine's answer.
     */
    public boolean enablePassPointMode(int currentNaviState) {
        if (naviWrapper != null) {
            return naviWrapper.setPassPointNavMode(currentNaviState);
        }
        return false;
    }
    
    /**
     * Returns the live field, which may be null. While non-empty, the same list is refilled in
     * place by later downloads.
     */
    public List<RoutePoint> getOdPoints() {
        return odPoints;
    }
    
    /**
     * Changes the navMode of later route requests through getNavMode.
     */
    public void setPassNavi(boolean passNavi) {
        SdkLogger.log("setIsPassNavi = " + passNavi);
        isPassNavi = passNavi;
    }

    /**
     * Same as stop.
     */
    public void release() {
        stop();
    }
    
    /**
     * Maps the two flags onto four values: pass navigation gives 4 when started and 3 when not,
     * normal navigation gives 2 and 1. Example: a normal trip after pauseForNavigation has
     * sctxStarted false, so it returns 1.
     */
    public int getNavMode() {
        if (isPassNavi) {
            if (sctxStarted) {
                return 4;
            } else {
                return 3;
            }
        } else {
            if (sctxStarted) {
                return 2;
            } else {
                return 1;
            }
        }
    }

    /**
     * Needed before startNavigation and before the recalculation path of resumeAfterNavigation;
     * doParamGet reads its id and stage.
     */
    public void setOrderInfo(OrderInfo info) {
        orderInfo = info;
    }
    
    public LatLng getCarPosition() {
        if (naviWrapper == null) {
            return null;
        }
        return naviWrapper.getCarPosition();
    }

    public boolean isMandatoryLocalNav() {
        if(naviWrapper == null) {
            return false;
        }
        return naviWrapper.IsMandatoryLocalNav();
    }

    /**
     * Writes the process-wide NavConfig.navModel that the arrival and resume checks read. Mode 1
     * uses the 3D centre; any other value uses the 2D centre and rotates the camera to zero.
     * Example: setNavMode(2) selects 2D and calls set3D(false).
     */
    public void setNavMode(int navModel) {
        NavConfig.navModel = navModel;
        boolean use3D = NavConfig.navModel == 1;
        if (mapView != null && mapView.getMap() != null) {
            if (use3D) {
                mapView.getMap().setMapScreenCenterProportion(centerX3D, centerY3D);
            } else {
                mapView.getMap().setMapScreenCenterProportion(centerX2D, centerY2D);
                mapView.getMap().animateCamera(CameraUpdates.rotateTo(0.0f, 0.0f));
            }
        }

        if (naviWrapper != null) {
            naviWrapper.set3D(use3D);
        }
    }

    /**
     * Opposite of setWayPoints: stores the given WayPoint list for requests and sends the engine a
     * LatLng list converted from it.
     */
    public void setWayPoints2(List<RouteParam.WayPoint> wayPoints) {
        this.wayPoints = wayPoints;
        if (naviWrapper != null) {
            naviWrapper.setWayPoints(RouteDataConverter.toLatLngList(wayPoints));
        }
    }

    /**
     * Accepts the listener and ignores it.
     */
    public void setTravelListener(TravelListeners.TravelListener listener) {

    }

    /**
     * Target that ttsListener forwards stop events and type-1 text events to; null silences them.
     */
    public void setNaviListener(NaviTtsListener listener) {
        navListener = listener;
    }

    /**
     * Accepts the settings listener and ignores it.
     */
    public void setNaviSettingsListener(NavSetting listener) {

    }
}
