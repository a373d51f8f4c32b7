/*
 * Adapts a navigation core, reached through NavigationWrapper_V2 and the NaviSession and
 * NaviMapController it returns, to the INaviWrapper interface that callers program against.
 * Callers first register listeners, options, endpoints and a RouteDownloader. They then drive a
 * session with calculateRoute, startNavi, fullScreen2D and stopNavi, and most of these check the
 * main thread and delegate to wrapperV2. Engine events come back through anonymous adapters that
 * forward to whichever client listener is currently set. The off-route and self-drive reroute
 * paths add their own logic: confidence thresholds, a cached parallel route, retrograde warnings
 * limited to one per 20000 ms, and a 9-second repeat filter. Refreshes, reroutes and destination
 * changes build requests from the downloader's RouteParam, the newest location and the current
 * route, then apply results through changeRoute.
 */
package com.didi.hawiinav.outer.navigation;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import com.didi.hawaii.basic.HWContextProvider;
import com.didi.hawaii.log.HWLog;
import com.didi.hawaii.net.NetUtil;
import com.didi.hawaii.task.MapTask;
import com.didi.hawaii.utils.AsyncNetUtils;
import com.didi.hawaii.utils.HWSystem;
import com.didi.hawaii.utils.HawaiiUtil;
import com.didi.hawiinav.common.utils.HawaiiApolloConfig;
import com.didi.hawiinav.common.utils.HawaiiOmegaTracker;
import com.didi.hawiinav.common.utils.OmegaExtParams;
import com.didi.hawiinav.core.NavigationFlag;
import com.didi.hawiinav.core.PackStrategyFirstRouteRequester;
import com.didi.hawiinav.core.ScreenUtil;
import com.didi.hawiinav.core.enlarge.EnlargeCache;
import com.didi.hawiinav.core.match.RouteNode;
import com.didi.hawiinav.core.model.NaviToast;
import com.didi.hawiinav.core.model.car.RouteGuidanceJniWrapper;
import com.didi.hawiinav.core.route.reroute.RerouteEngine;
import com.didi.hawiinav.outer.route.RouteRequest;
import com.didi.hawiinav.route.model.RouteData;
import com.didi.hawiinav.swig.swig_hawiinav_didiConstants;
import com.didi.hawiinav.v2.request.params.NaviParams;
import com.didi.hawiinav.v2.request.params.NaviPoi;
import com.didi.hawiinav.v2.request.params.NaviRouteParams;
import com.didi.hawiinav.v2.request.params.RoutePlanParam;
import com.didi.hawiinav.v2.request.params.RouteSearchParams;
import com.didi.hawiinav.v2.request.planner.INaviPlanner;
import com.didi.hawiinav.v2.request.planner.NaviPlannerFactory;
import com.didi.map.alpha.adapt.MapUtil;
import com.didi.map.alpha.maps.internal.LableMarkerManager;
import com.didi.map.common.utils.GeoUtils;
import com.didi.map.common.utils.MapCommonUtils;
import com.didi.map.constant.MapModeHelper;
import com.didi.map.core.element.ClickBlockBubbleParam;
import com.didi.map.core.element.StreetViewOfDest;
import com.didi.map.hawiinavsdk.R;
import com.didi.map.outer.map.DidiMap;
import com.didi.map.outer.map.DidiMapExt;
import com.didi.map.outer.map.MapView;
import com.didi.map.outer.model.AoiPolygon;
import com.didi.map.outer.model.BitmapDescriptor2;
import com.didi.map.outer.model.CarMarker;
import com.didi.map.outer.model.LatLng;
import com.didi.map.outer.model.MainThreadChecker;
import com.didi.map.outer.model.MapElement;
import com.didi.map.travel.TravelNavigator;
import com.didi.map.travel.TravelRouteController;
import com.didi.navi.core.model.MatchedRouteInfo;
import com.didi.navi.core.model.NavArrivedEventBackInfo;
import com.didi.navi.core.model.NavHighwayFacility;
import com.didi.navi.core.model.NavSpeedInfo;
import com.didi.navi.core.model.NavVoiceText;
import com.didi.navi.core.model.ParallelRoadInfo;
import com.didi.navi.core.model.ToastConfig;
import com.didi.navi.outer.NaviInstanceProvider;
import com.didi.navi.outer.NaviManagerFactory;
import com.didi.navi.outer.data.PassengerRouteParam;
import com.didi.navi.outer.data.RouteDownloader;
import com.didi.navi.outer.data.RouteParam;
import com.didi.navi.outer.engine.NaviEngine;
import com.didi.navi.outer.model.RouteSummary;
import com.didi.navi.outer.navigation.AttachResult;
import com.didi.navi.outer.navigation.DeviceInfo;
import com.didi.navi.outer.navigation.DriverLocation;
import com.didi.navi.outer.navigation.DynamicRouteListener;
import com.didi.navi.outer.navigation.ExploreCameraInfo;
import com.didi.navi.outer.navigation.INaviWrapper;
import com.didi.navi.outer.navigation.NavConfig;
import com.didi.navi.outer.navigation.NavDetail;
import com.didi.navi.outer.navigation.NavPathParam;
import com.didi.navi.outer.navigation.NavRoute;
import com.didi.navi.outer.navigation.NavStatusInfo;
import com.didi.navi.outer.navigation.NaviConfig;
import com.didi.navi.outer.navigation.NaviMissionListener;
import com.didi.navi.outer.navigation.NaviTtsListener;
import com.didi.navi.outer.navigation.NavigationManager;
import com.didi.navi.outer.navigation.NavigationNodeDescriptor;
import com.didi.navi.outer.navigation.NavigationStateWrapper;
import com.didi.navi.outer.navigation.NavigationTrafficResult;
import com.didi.navi.outer.navigation.SearchRouteResultWrapper;
import com.didi.navi.outer.navigation.TrafficPushCallback;
import com.didi.navi.outer.navigation.VoicePlayFinishInfo;
import com.didi.navi.outer.route.SceneUtils;
import com.didi.util.LogUtil2;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationManager;
import com.didichuxing.bigdata.dp.locsdk.LocationClient;
import com.didichuxing.bigdata.dp.locsdk.LocationSource;
import com.didichuxing.omega.sdk.Omega;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Navigation wrapper registered with NaviManagerFactory as type 2. Besides the session and map
 * controller it holds the route endpoints, planners, listeners and per-drive state such as the
 * driven distance and voice timing.
 * <p>
 * Adapts the core navigation callbacks to the INaviWrapper listeners. Every forwarding callback
 * checks its listener for null first, so a listener may be set or cleared at any time and a
 * missing one turns the event into a no-op. It also
 * keeps a little state of its own: distance driven, the near-road flag, the last enlarged-map link
 * id, the last one-way voice time and a cached reroute.
 * <p>
 * Adapter from INaviWrapper onto NavigationWrapper_V2. Most public methods must be called on the
 * main thread, as checked under the "nav_sdk" tag, and log the call with the "hw" tag. Some calls
 * pass straight through, while others also update
 * navigationFlag, the map overlay or the view state.
 */
public class NaviWrapper implements INaviWrapper {

    /**
     * Turns the four request-state events into the matching post methods. mNavigationRequestState
     * is built as its subclass SearchStateListener, so the onSearch* family and this family reach
     * the same client listener through the same post methods.
     */
    class RequestStateHandler implements NavigationManager.OnRequestStateListener {
        @Override
        public void onBeginToSearch(NavigationStateWrapper wrapper) {
            NaviWrapper.this.postOnBeginToSearch(wrapper);
        }

        @Override
        public void onFinishToSearch(NavigationStateWrapper wrapper) {
            NaviWrapper.this.postOnFinishToSearch(wrapper);
        }

        @Override
        public void onCancel(NavigationStateWrapper wrapper) {
            NaviWrapper.this.postOnCancel(wrapper);
        }

        @Override
        public void onTimeout(NavigationStateWrapper wrapper) {
            NaviWrapper.this.postOnTimeout(wrapper);
        }
    }

    private static final String TAG = "NaviWrapper";

    /**
     * 20 * 1000 ms, the same length as the 20000 literal windows that the retrograde and one-way
     * warnings compare against lastOneWayVoiceTime.
     */
    private static final int OneWayVoiceInterval = 20 * 1000; // 20 seconds
    /**
     * 9 * 1000 ms, the same length as the literal windows that both self-drive reroute paths use
     * to filter repeated confidence results.
     */
    public static final int CONFIDENCETIME = 9 * 1000;

    /**
     * Written only by getInstance. The public constructors never touch it, so a wrapper built with
     * new is a separate object from this singleton.
     */
    private static NaviWrapper sInstance;
    /**
     * Final and set in each constructor before init runs, because init reads the flag, the session
     * and the map controller from it.
     */
    private final NavigationWrapper_V2 wrapperV2;
    /**
     * The object returned by wrapperV2.getNavigationFlag() in init. The wrapper writes match,
     * scene, order, mode and trace values into it, and reads session, matched-point and
     * request-time data back from it when it builds requests.
     */
    private NavigationFlag navigationFlag;
    private Context context;
    /**
     * Start point recorded by setStartPosition from the driver location; it is kept alongside the
     * value given to wrapperV2.
     */
    private LatLng start;
    /**
     * Destination set by setDestinationPosition. startNavi with a null route, route refreshes,
     * self-drive reroutes and changeDestination use it as the end point, so it must be set before
     * those run.
     */
    private LatLng end;//终点信息
    /**
     * The list reference passed to setWayPoints, kept as given; getWayPoints returns copies of its
     * points.
     */
    private List<LatLng> passPoints;

    /**
     * Every listener field may be null at any time. Each forwarding callback checks before use,
     * and a missing listener turns the event into a no-op. The anonymous listeners below read
     * these fields only when called, so declaring them first is fine.
     */
    private INaviWrapper.CalculateRouteListener calculateRouteListener;

    /**
     * Client listener for request-state events. The post methods read it, whichever adapter the
     * events arrive through.
     */
    private INaviWrapper.NavigationRequestStateListener mNavigationRequestSateListener;
    private INaviWrapper.NavigationListener navigationListener;
    private INaviWrapper.NavigationLostListener navigationLostListener;

    /**
     * Built in init as a SearchStateListener and handed to wrapperV2 by
     * setNavigationRequestStateCallback. The client callback itself is kept separately in
     * mNavigationRequestSateListener.
     */
    private NaviWrapper.RequestStateHandler mNavigationRequestState;

    /**
     * At most one requester is kept. searchTotalRoutePkg cancels the old one before it starts a
     * new one, and changeRoute stops and clears it once a route change arrives.
     */
    private PackStrategyFirstRouteRequester ngPackStrategyFirstRouteRequester;
    /**
     * Null until setOption runs, or until getOption creates a default. The navigation callback in
     * init and fullScreen2D read it without a null check, so it must be set before those run.
     */
    private INaviWrapper.NaviOption option;

    /**
     * Assigned in init from wrapperV2.getNaviManager(). It carries voice, toast, simulation and
     * route-change calls.
     */
    private NaviSession navigationManager = null;
    /**
     * Assigned in init from wrapperV2.getNaviOverlay(). Several setters check it for null and
     * others call it directly.
     */
    private NaviMapController navigationOverlay = null;

    /**
     * Planner for the depart, strategy and pass-point refreshes and for self-drive reroutes. Each
     * new request of these kinds cancels the previous planner, and changeDestination and onDestroy
     * cancel it too.
     */
    private INaviPlanner innerNaviPlaner;// 路径规划器
    /**
     * Used only for requestType 5 multi-route refreshes. Keeping it apart lets a multi-route
     * refresh run without cancelling a reroute or refresh held in innerNaviPlaner.
     */
    private INaviPlanner multiNaviPlanner;
    /**
     * In-flight first-voice search. onPostExecute and abortSearch clear it, and calculateRoute
     * attaches its plan listener here when the search ids match, instead of searching again.
     */
    private NaviWrapper.FirstVoiceSearchTask searchRouteTask;

    /**
     * Set by setSpecialLightMode and read only by fullScreen2D for navMode 5, where true turns
     * every label bubble off and forces the traffic layer on.
     */
    private boolean isSpecialLightMode = false;
    /**
     * Set only from onOffRouteResult and onRerouteResult, and only for a first route whose
     * confidence passes the second yaw threshold.
     * Used once by switchToRoadType: case 50 applies it and clears it, and case 60 discards it.
     */
    private RouteData cacheRoute;
    /**
     * View given to setMapView. getDidiMap falls back to its map only when didiMap is null.
     */
    private MapView mapView;
    /**
     * Map given to setDidiMap or the public constructor. getDidiMap prefers it over the view's
     * map, and onDestroy detaches the route bind engine before clearing it.
     */
    private DidiMap didiMap;
    /**
     * Client plan listener. The plan adapter forwards to it, and calculateRoute passes it straight
     * to the navi model or to a running first-voice task.
     */
    private INaviWrapper.NavigationPlanListener navigationPlanListener;
    /**
     * Set by setRouteDownloader and cleared by onDestroy. Refreshes, reroutes, changeDestination
     * and searchTotalRoutePkg read getRouteParam() from it without a null check, so those calls
     * must come after a downloader is set.
     */
    private RouteDownloader navigationDataDownloaderJson;

    /**
     * Client push-traffic callback. onTrafficForPushListener returns its answer, or false when it
     * is null.
     */
    private TrafficPushCallback navigationTrafficForPushListener;

    /**
     * Time and value of the last confidence result that passed the 9-second filter. Starting at 0
     * means the first result is never filtered.
     * Last accepted parallel-yaw confidence sample and its time; read and written only by the 111
     * reroute path to throttle repeats.
     */
    private long getConfidenceTime = 0;
    /**
     * Confidence of the last result that passed the filter. The filter drops a new result only
     * when this stored value was above the first threshold.
     */
    private int confidenceTemp = 0;
    /**
     * Running total of the distance between consecutive attached positions, in the units
     * GeoUtils.distanceBetween returns. Only onAttachResult and onUpdateAttachResult add to it,
     * and stopNavi resets it. Returned as is by getDrivedDistance.
     */
    private float drivedDistance = 0;
    /**
     * Previous attached position. While it is null, the next attach result only records its
     * position and adds no distance.
     */
    private LatLng drivedPosition = null;
    /**
     * Time of the last retrograde or one-way toast. Both codes share this one stamp, so a toast
     * for either code holds back the other for the same 20000 window. Starting at 0 lets the first
     * toast through.
     * The one-way warning voice shares it too, read through HWSystem.currentTime().
     */
    private long lastOneWayVoiceTime = 0;
    /**
     * Starts true, so the wrapper assumes it is near the road until updated.
     * A first report of nearRoad == true is treated as "no change" and is never forwarded.
     */
    private boolean currentNearRoad = true;
    /**
     * Link id from the last onShowVecEnlargeMap. The hide callback and both public enlarge-map
     * methods use it, so they act on whichever link was shown last, and before any show they use
     * the empty string.
     */
    private String cacheVecLinkId = "";

    /**
     * Created and initialised in init with the constructor's context.
     */
    private BriefVoicePackageProcessor briefVoicePkgProc;

    /**
     * The same text that refreshRoute passes as uid for dstCount 0 and 4.
     */
    private final String ROUTE_SCENE_REF = "manualrefresh";

    // Registers this implementation as navigation type 2 with the factory.
    static {
        // The factory gets a provider whose createNaviWrapper returns the getInstance singleton.
        // The other four factory methods return null, so this type supplies only the wrapper.
        NaviManagerFactory.register(2, new NaviInstanceProvider() {
            @Override
            public INaviWrapper createNaviWrapper(Context context) {
                return NaviWrapper.getInstance(context);
            }

            @Override
            public TravelRouteController createTravelRouteController(Context context) {
                return null;
            }

            @Override
            public NaviEngine createNaviEngine(NaviConfig config) {
                return null;
            }

            @Override
            public TravelNavigator createTravelNavigator(Context context) {
                return null;
            }

            @Override
            public NavigationManager createNavigationManager(Context context) {
                return null;
            }
        });
    }

    /**
     * Handed to wrapperV2 by setNaviCallback and again by fullScreen2D for navMode 5. Most methods
     * forward unchanged to navigationListener; the empty ones drop their engine event, and a few
     * also keep wrapper state.
     */
    private NavigationManager.OnNavigationListener onNavigationListener = new NavigationManager.OnNavigationListener() {
        @Override
        public void onRefreshMultiRoute(String multiRouteFor, boolean isManual) {
            HWLog.info("nav", "refresh multi route for=" + multiRouteFor);
            // Starts a requestType 5 refresh with searchMode -1 from the remaining pass points.
            // The route-for text becomes the request uid, which adds the route count and the
            // current route info to the request.
            refreshRoute4Dolphin(5, -1, getRemainPassPoiInCurrentRoute(),
                    getPassPointCnt(), multiRouteFor, false, HWSystem.currentTime(), isManual, null);
        }

        @Override
        public void onArrivedEvent(NavArrivedEventBackInfo naviOnArriveEvent) {
            if (navigationListener != null) {
                navigationListener.onArrivedEvent(naviOnArriveEvent);
            }
        }

        @Override
        public void onRouteIdsUpdate(int type, long[] routeIds) {
            if (navigationListener != null) {
                navigationListener.onRouteIdsUpdate(type, routeIds);
            }
        }

        @Override
        public void onCountryChanged(int contryName) {
            if (navigationListener != null) {
                navigationListener.onCountryChanged(contryName);
            }
        }

        @Override
        public void onCityChanged(int cityid) {
            if (navigationListener != null) {
                navigationListener.onCityChanged(cityid);
            }
        }

        @Override
        public void onNearbyItem(String mCurrentRoadName, NavDetail naviNearbyItem) {
            if (navigationListener != null) {
                navigationListener.onNearbyItem(mCurrentRoadName, naviNearbyItem);
            }
        }

        @Override
        public void onSetDistanceToNextEvent(int distance) {
            if (navigationListener != null) {
                navigationListener.onSetDistanceToNextEvent(distance);
            }
        }

        @Override
        public void onHideCamera() {
            if (navigationListener != null) {
                navigationListener.onHideCamera();
            }
        }

        @Override
        public void onHideLane() {
            if (navigationListener != null) {
                navigationListener.onHideLane();
            }
        }

        @Override
        public void onHideServiceInfo() {
            if (navigationListener != null) {
                navigationListener.onHideServiceInfo();
            }
        }

        @Override
        public void onSegmentIndexChanged(int segmentIndex) {
            if (navigationListener != null) {
                navigationListener.onSegmentIndexChanged(segmentIndex);
            }
        }

        @Override
        public void onExploreCameraEvent(ArrayList<ExploreCameraInfo> camList) {
            if (navigationListener != null) {
                navigationListener.onExploreCameraEvent(camList);
            }
        }

        @Override
        public void onRoutePointsUpdate(String requestId, List<LatLng> points) {
            if (navigationListener != null) {
                navigationListener.onRoutePointsUpdate(requestId, points);
            }
        }

        @Override
        public void onShowTrafficBar(boolean show) {
            if (navigationListener != null) {
                navigationListener.onShowTrafficBar(show);
            }
        }

        @Override
        public void onSetTrafficEvent(List<Long> list) {
            if (navigationListener != null) {
                navigationListener.onSetTrafficEvent(list);
            }
        }

        @Override
        public void onMapElementsUpdate(List<MapElement> mapElements) {
            if (navigationListener != null) {
                navigationListener.onMapElementsUpdate(mapElements);
            }
        }

        @Override
        public void onTicketInfo(String ticketInfo) {
            if (navigationListener != null) {
                navigationListener.onTicketInfo(ticketInfo);
            }
        }

        @Override
        public void onRouteNameChanged(String routeName) {
            if (navigationListener != null) {
                navigationListener.onRouteNameChanged(routeName);
            }
        }

        @Override
        public void onSpeedInfo(NavSpeedInfo info) {
            if (navigationListener != null) {
                navigationListener.onSpeedInfo(info);
            }
        }

        @Override
        public void onTextTip(String text) {
            if (navigationListener != null) {
                navigationListener.onTextTip(text);
            }
        }

        @Override
        public void onLocationName(String locName) {
            if (navigationListener != null) {
                navigationListener.onLocationName(locName);
            }
        }

        // Start, stop, pause and resume events are consumed here and never reach the client
        // listener.
        @Override
        public void onNaviStarted() {

        }

        @Override
        public void onNaviStopped() {

        }

        @Override
        public void onFenceExtend(String fenceExtend) {
            if (navigationListener != null) {
                navigationListener.onFenceExtend(fenceExtend);
            }
        }

        // Weak-GPS, trunk, location, status and summary events are dropped here. Only
        // onGpsSignalRecovered and onGpsSignalWeak reach the client.
        @Override
        public void onGpsWeak(boolean gpsWeak) {

        }

        @Override
        public void onShowEnlargeImage(String name, Drawable img) {
            if (navigationListener != null) {
                navigationListener.onShowEnlargeImage(name, img);
            }
        }

        @Override
        public void onShowDirectionImage(String name, Drawable img, int direction) {
            if (navigationListener != null) {
                navigationListener.onShowDirectionImage(name, img, direction);
            }
        }

        @Override
        public void onArriveStation(String requestId, NavArrivedEventBackInfo arriveStation) {
            if (navigationListener != null) {
                navigationListener.onArriveStation(requestId, arriveStation);
            }
        }

        @Override
        public void onHideMultiRouteBubble() {
            if (navigationListener != null) {
                navigationListener.onHideMultiRouteBubble();
            }
        }

        @Override
        public void onGpsSignalRecovered() {
            if (navigationListener != null) {
                navigationListener.onGpsSignalRecovered();
            }
        }

        @Override
        public void onShowRoadSign(boolean show) {
            if (navigationListener != null) {
                navigationListener.onShowRoadSign(show);
            }
        }

        @Override
        public void onNaviPaused() {

        }

        @Override
        public void onRouteStateChanged(int routeState, int state, long routeID) {
            if (navigationListener != null) {
                navigationListener.onRouteStateChanged(routeState, state, routeID);
            }
        }

        @Override
        public void onNaviResumed() {

        }

        @Override
        public void onNearbyItemState(int routeState, NavDetail naviNearbyItem) {
            if (navigationListener != null) {
                navigationListener.onNearbyItemState(routeState, naviNearbyItem);
            }
        }

        @Override
        public void onHideTollStation() {
            if (navigationListener != null) {
                navigationListener.onHideTollStation();
            }

        }

        @Override
        public void onHideWarningSign() {
            if (navigationListener != null) {
                navigationListener.onHideWarningSign();
            }
        }

        @Override
        public void onUpdateAttachResult(String currentRoadName, AttachResult curAttachResult, NavPathParam curNaviPathParam) {
            // Adds the distance from the previous attached position before replacing it. For
            // example, attached points A, B and C that are 10 and 15 apart add 0, then 10, then
            // 15, so getDrivedDistance returns 25. A result without a position changes nothing.
            if (curAttachResult != null && curAttachResult.attachedPosition != null) {
                if (drivedPosition != null) {
                    drivedDistance = drivedDistance + GeoUtils.distanceBetween(curAttachResult.attachedPosition, drivedPosition);
                }
                drivedPosition = curAttachResult.attachedPosition;
            }

            // Distance is counted even when no listener is set, so getDrivedDistance still grows
            // without a client.
            if (navigationListener != null) {
                navigationListener.onUpdateAttachResult(currentRoadName, curAttachResult, curNaviPathParam);

            }
        }

        @Override
        public void onHideSpeedIcon() {
            if (navigationListener != null) {
                navigationListener.onHideSpeedIcon();
            }
        }

        @Override
        public void onSpeedChanged(int curSpeed) {
            if (navigationListener != null) {
                navigationListener.onSpeedChanged(curSpeed);
            }
        }

        @Override
        public void onCameraPointsUpdate(ArrayList<Integer> evtlist, ArrayList<LatLng> camerPoints) {
            if (navigationListener != null) {
                navigationListener.onCameraPointsUpdate(evtlist, camerPoints);
            }
        }

        @Override
        public void onExploreCameraList(String requestId, ArrayList<ExploreCameraInfo> camList) {
            if (navigationListener != null) {
                navigationListener.onExploreCameraList(requestId, camList);
            }
        }

        @Override
        public void onTrafficResult(NavigationTrafficResult firstRes) {
            if (navigationListener != null) {
                navigationListener.onTrafficResult(firstRes);
            }
        }

        @Override
        public void onUpdateDirection(int direction, double distance, float speed) {
            if (navigationListener != null) {
                navigationListener.onUpdateDirection(direction, distance, speed);
            }
        }

        @Override
        public void onRouteChanged(NavRoute route) {
            if (navigationListener != null) {
                navigationListener.onRouteChanged(route);
            }
        }

        @Override
        public void onHideRoadSign() {
            if (navigationListener != null) {
                navigationListener.onHideRoadSign();
            }
        }

        @Override
        public void onNaviMessage(int type, String message) {
            if (navigationListener != null) {
                navigationListener.onNaviMessage(type, message);
            }
        }

        @Override
        public void onNotifyAddScenicParallelRoadInfo(long id, int state, int color) {
            if (navigationListener != null) {
                navigationListener.onNotifyAddScenicParallelRoadInfo(id, state, color);
            }
        }

        @Override
        public void onNotifyAddScenicParallelRoadInfoForTrace(MapElement mapElement) {
            if (navigationListener != null) {
                navigationListener.onNotifyAddScenicParallelRoadInfoForTrace(mapElement);
            }
        }

        @Override
        public void onHighLightViaMainMapElementList(List<MapElement> enlargeMapElements) {
            if (navigationListener != null) {
                navigationListener.onHighLightViaMainMapElementList(enlargeMapElements);
            }
        }

        @Override
        public void onShowHighwayFacility(ArrayList<NavHighwayFacility> facilities) {
            if (navigationListener != null) {
                HWLog.info("nv", "onShowHighwayFacility");
                navigationListener.onShowHighwayFacility(facilities);
            }
        }

        @Override
        public void onUpdateHighwayFacility(ArrayList<NavHighwayFacility> facilities) {
            if (navigationListener != null) {
                navigationListener.onUpdateHighwayFacility(facilities);
            }
        }

        @Override
        public void onHideHighwayFacility() {
            if (navigationListener != null) {
                HWLog.info("nv", "onHideHighwayFacility");
                navigationListener.onHideHighwayFacility();
            }
        }

        @Override
        public void onNavigationEnd() {
            if (navigationListener != null) {
                navigationListener.onNavigationEnd();
                // The end-of-navigation trace is reported only when a listener is set and the
                // downloader has a RouteParam.
                if (navigationDataDownloaderJson != null
                        && navigationDataDownloaderJson.getRouteParam() != null) {
                    HawaiiOmegaTracker.trackNaviEnd(navigationDataDownloaderJson.getRouteParam().traceId);
                }
            }
        }

        @Override
        public void onMapElementVisible(MapElement mapElement, boolean visible) {
            if (navigationListener != null) {
                navigationListener.onMapElementVisible(mapElement, visible);
            }
        }

        @Override
        public void onNotifyTrafficDialogEvent(ClickBlockBubbleParam param) {
            if (navigationListener != null) {
                navigationListener.onNotifyTrafficDialogEvent(param);
            }
        }

        @Override
        public void onSwitchToMainRoad() {
            if (navigationListener != null) {
                navigationListener.onSwitchToMainRoad();
            }
        }

        @Override
        public void onSwitchToSideRoad() {
            if (navigationListener != null) {
                navigationListener.onSwitchToSideRoad();
            }
        }

        @Override
        public void onHideTurnArrow() {
            if (navigationListener != null) {
                navigationListener.onHideTurnArrow();
            }
        }

        @Override
        public void onShowTurnArrow() {
            if (navigationListener != null) {
                navigationListener.onShowTurnArrow();
            }
        }

        @Override
        public void onRouteTip(String title, String content) {
            if (navigationListener != null) {
                navigationListener.onRouteTip(title, content);
            }
        }

        @Override
        public void setAvoidTrafficJamButtonShow(boolean isShow) {

        }

        // With no listener, voice is reported as disabled.
        @Override
        public boolean isVoiceEnabled() {
            if (navigationListener != null) {
                return navigationListener.isVoiceEnabled();
            }
            return false;
        }

        // With no listener, display mode 0 is returned.
        @Override
        public int getDisplayMode() {
            if (navigationListener != null) {
                return navigationListener.getDisplayMode();
            }
            return 0;
        }

        @Override
        public void onHideTrafficLight() {
            if (navigationListener != null) {
                navigationListener.onHideTrafficLight();
            }
        }

        @Override
        public void onShowTrafficLight() {
            if (navigationListener != null) {
                navigationListener.onShowTrafficLight();
            }
        }

        @Override
        public void onShowMultiRoute(boolean b) {
            if (navigationListener != null) {
                navigationListener.onShowMultiRoute(b);
            }
        }

        @Override
        public void onSoForUpgrade(boolean soForUpgrade) {

        }

        @Override
        public void onNearRoadChanged(boolean isNearRoad) {
            // Forwards only real changes. Since currentNearRoad starts true, events true, false,
            // false, true forward false and then true, and the repeated false is dropped.
            if (isNearRoad == currentNearRoad) {
                return;
            }
            currentNearRoad = isNearRoad;
            if (navigationListener != null) {
                navigationListener.onNearRoadChanged(isNearRoad);
            }
        }

        @Override
        public void showDefaultTrunk() {

        }

        @Override
        public void onLocationUpdate(LatLng latLng) {

        }

        @Override
        public void onStatusInfo(NavStatusInfo statusInfo) {

        }

        @Override
        public void onShowVecEnlargeMap(String linkId) {
            // The link id is cached before the listener check, so showNewVecEnlargeMap and
            // hideNewVecEnlargeMap use this id even when no listener was set.
            cacheVecLinkId = linkId;
            if (navigationListener != null) {
                // openRoadInfo with true opens road info for the link. A null answer keeps the
                // listener from being asked to show the enlarged map.
                if (wrapperV2.getNaviManager().openRoadInfo(cacheVecLinkId, true) == null) {
                    HWLog.info("NewVecEnlargeMap", "show originalData == null and return");
                    return;
                }
                navigationListener.onShowVecEnlargeMap();
            }
        }

        @Override
        public void onHideVecEnlargeMap() {
            if (navigationListener != null) {
                navigationListener.onHideVecEnlargeMap();
                HWLog.info("NewVecEnlargeMap", "hide cacheVecLinkId = " + cacheVecLinkId);
                // Road info is closed for the cached id only when a listener is set, and only
                // after the listener has hidden the view.
                wrapperV2.getNaviManager().openRoadInfo(cacheVecLinkId, false);
            }
        }

        @Override
        public void onShowStreetViewOfDest(StreetViewOfDest streetViewOfDest) {
            if (navigationListener != null) {
                navigationListener.onShowStreetViewOfDest(streetViewOfDest);
            }
        }

        @Override
        public void onHideStreetViewOfDest() {
            if (navigationListener != null) {
                navigationListener.onHideStreetViewOfDest();
            }
        }

        @Override
        public void onFriendRouteInfo(long friendForRouteId, String friendNick) {
            if (navigationListener != null) {
                navigationListener.onFriendRouteInfo(friendForRouteId, friendNick);
            }
        }

        @Override
        public void onShowExitInfo(boolean show) {
            if (navigationListener != null) {
                navigationListener.onShowExitInfo(show);
            }
        }

        @Override
        public void onRouteRefreshed() {
            if (navigationListener != null) {
                navigationListener.onRouteRefreshed();
            }
        }

        @Override
        public void onTrafficFlowEvent(int evtTrafficFlowId) {
            if (navigationListener != null) {
                navigationListener.onTrafficFlowEvent(evtTrafficFlowId);
            }
        }

        @Override
        public void onRouteIdChanged(String routeid) {
            if (navigationListener != null) {
                navigationListener.onRouteIdChanged(routeid);
            }
        }

        @Override
        public void onShowTrafficButton(boolean isShow) {
            if (navigationListener != null) {
                navigationListener.onShowTrafficButton(isShow);
            }
        }

        @Override
        public void onRouteSummary(RouteSummary routeSummary) {

        }

        @Override
        public void onParallelRoad(ParallelRoadInfo parallelRoadInfo) {
            // parallelRoadInfo must be non-null, because toString is called before any check.
            HWLog.info("nv", "onParallelRoad = " + parallelRoadInfo.toString());
            if (navigationListener != null) {
                // Confidence above 0 shows the parallel road. Zero or a negative value hides it.
                if (parallelRoadInfo.getConfidence() > 0) {
                    //show point
                    navigationListener.onShowParallelRoad(parallelRoadInfo);
                } else {
                    navigationListener.onHideParallelRoad(parallelRoadInfo);
                }
            }
        }

        @Override
        public void onHideDestinationInfo() {
            if (navigationListener != null) {
                navigationListener.onHideDestinationInfo();
            }
        }

        public void onLocationLost()
        {
        }

        public void onRouteRefresh()
        {
            if (navigationListener != null) {
                navigationListener.onRouteRefresh();
            }
        }

        public void onSetNaviState(int state)
        {
            if (navigationListener != null) {
                navigationListener.onSetNaviState(state);
            }
        }

        public void onSetSpeed(int type, double speed, float accuracy)
        {
            if (navigationListener != null) {
                navigationListener.onSetSpeed(type, speed, accuracy);
            }
        }

        public void onLinkIds(int type, long[] linkIds)
        {
            if (navigationListener != null) {
                navigationListener.onLinkIds(type, linkIds);
            }
        }

        public void onUpdateNavDetailAt(int index, com.didi.navi.outer.navigation.NavDetail detail)
        {
            if (navigationListener != null) {
                navigationListener.onUpdateNavDetailAt(index, detail);
            }
        }

        public void onSetTrafficSegment(int start, int end, long linkId)
        {
            if (navigationListener != null) {
                navigationListener.onSetTrafficSegment(start, end, linkId);
            }
        }

        public void onLinkTraffic(long linkId, int start, int end)
        {
            if (navigationListener != null) {
                navigationListener.onLinkTraffic(linkId, start, end);
            }
        }

        public void onLinkMessage(long linkId, String message)
        {
            if (navigationListener != null) {
                navigationListener.onLinkMessage(linkId, message);
            }
        }

        public void onAddMapElement(com.didi.map.core.element.MapElement element)
        {
            if (navigationListener != null) {
                navigationListener.onAddMapElement(element);
            }
        }

        public void onMapElementVisibility(com.didi.map.core.element.MapElement element, boolean visible)
        {
            if (navigationListener != null) {
                navigationListener.onMapElementVisibility(element, visible);
            }
        }

        public void onNavStatus(com.didi.navi.outer.navigation.NavStatusInfo statusInfo)
        {
        }

        // Block-bubble clicks reach the client through onNotifyTrafficDialogEvent, the same method
        // as the traffic dialog callback.
        public void onClickBlockBubble(ClickBlockBubbleParam param)
        {
            if (navigationListener != null) {
                navigationListener.onNotifyTrafficDialogEvent(param);
            }
        }

        public void onShowLaneImage(String text, Drawable drawable)
        {
            if (navigationListener != null) {
                navigationListener.onShowLaneImage(text, drawable);
            }
        }

        public void onShowLaneImageWithType(String text, Drawable drawable, int type)
        {
            if (navigationListener != null) {
                navigationListener.onShowLaneImageWithType(text, drawable, type);
            }
        }

        public void onAttachResult(String routeId, com.didi.navi.outer.navigation.AttachResult attachResult, com.didi.navi.outer.navigation.NavPathParam pathParam)
        {
            // Shares drivedPosition and drivedDistance with onUpdateAttachResult, so attach
            // results from both callbacks add to one running total.
            if ((attachResult != null) && (attachResult.attachedPosition != null))
            {
                if (drivedPosition != null)
                {
                    double d = GeoUtils.distanceBetween(attachResult.attachedPosition, drivedPosition);
                    NaviWrapper.this.drivedDistance += (float)d;
                }
                drivedPosition = attachResult.attachedPosition;
            }
            if (navigationListener != null) {
                navigationListener.onAttachResult(routeId, attachResult, pathParam);
            }
        }

        public void onArrivedEventWithRoute(String routeId, NavArrivedEventBackInfo info)
        {
            if (navigationListener != null) {
                navigationListener.onArrivedEventWithRoute(routeId, info);
            }
        }

        public void onRouteMessage(String first, String second)
        {
            if (navigationListener != null) {
                navigationListener.onRouteMessage(first, second);
            }
        }

        public void onExploreCameraInfo(String routeId, ArrayList<com.didi.navi.outer.navigation.ExploreCameraInfo> cameras)
        {
            if (navigationListener != null) {
                navigationListener.onExploreCameraInfo(routeId, cameras);
            }
        }

        public void onUpdateNavDetail(String routeId, com.didi.navi.outer.navigation.NavDetail detail)
        {
            if (navigationListener != null) {
                navigationListener.onUpdateNavDetail(routeId, detail);
            }
        }

        public void onRoutePoints(String routeId, List<LatLng> points)
        {
            if (navigationListener != null) {
                navigationListener.onRoutePoints(routeId, points);
            }
        }

        public void onTrafficPoints(ArrayList<Integer> indexes, ArrayList<LatLng> points)
        {
            if (navigationListener != null) {
                navigationListener.onTrafficPoints(indexes, points);
            }
        }

        public void onAddMapElements(List<com.didi.map.core.element.MapElement> elements)
        {
            if (navigationListener != null) {
                navigationListener.onAddMapElements(elements);
            }
        }

        public void onNaviEvent(int type, String message)
        {
            if (navigationListener != null) {
                navigationListener.onNaviEvent(type, message);
            }
        }

        public void onMatchedLocation(LatLng location)
        {
        }

        public void onSetFollowMode(boolean enabled)
        {
        }

        public void onSetRemainTime(int value)
        {
            if (navigationListener != null) {
                navigationListener.onSetRemainTime(value);
            }
        }

        public void onShowText(String text)
        {
            if (navigationListener != null) {
                navigationListener.onShowText(text);
            }
        }

        public void onRemoveMapElements(List<com.didi.map.core.element.MapElement> elements)
        {
            if (navigationListener != null) {
                navigationListener.onRemoveMapElements(elements);
            }
        }

        public void onSetTrafficVisible(boolean visible)
        {
        }

        public void onSetRemainDistance(int value)
        {
            if (navigationListener != null) {
                navigationListener.onSetRemainDistance(value);
            }
        }

        public void onShowMessage(String text)
        {
            if (navigationListener != null) {
                navigationListener.onShowMessage(text);
            }
        }

        public void onReportNaviData()
        {
            if (navigationListener != null) {
                navigationListener.onReportNaviData();
                // Route info is reported only when a listener is set and the downloader already
                // has a download result.
                if ((navigationDataDownloaderJson != null) && (navigationDataDownloaderJson.getDownloadResult() != null)) {
                    com.didi.hawiinav.common.utils.HawaiiOmegaTracker.reportRouteInfo(navigationDataDownloaderJson.getDownloadResult().routeInfo);
                }
            }
        }

        public void onSetScreenLock(boolean locked)
        {
        }

        public void onSetSpeedLimit(int value)
        {
            if (navigationListener != null) {
                navigationListener.onSetSpeedLimit(value);
            }
        }

        public void onShowTip(String text)
        {
            if (navigationListener != null) {
                navigationListener.onShowTip(text);
            }
        }

        public void onSetNightMode(boolean enabled)
        {
            if (navigationListener != null) {
                navigationListener.onSetNightMode(enabled);
            }
        }

        public void onHideEnlargeMap()
        {
            if (navigationListener != null) {
                navigationListener.onHideEnlargeMap();
            }
        }

        public void onSetGpsAccuracy(int value)
        {
            if (navigationListener != null) {
                navigationListener.onSetGpsAccuracy(value);
            }
        }

        public void onShowBanner(String text)
        {
            if (navigationListener != null) {
                navigationListener.onShowBanner(text);
            }
        }

        public void onSetOverview(boolean enabled)
        {
            if (navigationListener != null) {
                navigationListener.onSetOverview(enabled);
            }
        }

        public void onHideLaneInfo()
        {
            if (navigationListener != null) {
                navigationListener.onHideLaneInfo();
            }
        }

        public void onShowWarning(String text)
        {
            if (navigationListener != null) {
                navigationListener.onShowWarning(text);
            }
        }

        public void onSetHighwayMode(boolean enabled)
        {
            if (navigationListener != null) {
                navigationListener.onSetHighwayMode(enabled);
            }
        }

        public void onHideServiceArea()
        {
            if (navigationListener != null) {
                navigationListener.onHideServiceArea();
            }
        }

        public void onShowNotice(String text)
        {
            if (navigationListener != null) {
                navigationListener.onShowNotice(text);
            }
        }

        public void onSetGpsState(boolean enabled)
        {
            if (navigationListener != null) {
                navigationListener.onSetGpsState(enabled);
            }
        }

        public void onTunnelEnter()
        {
        }

        public void onSetMute(boolean mute)
        {
            if (navigationListener != null) {
                navigationListener.onSetMute(mute);
            }
        }

        public void onGpsSignalWeak()
        {
            if (navigationListener != null) {
                navigationListener.onGpsSignalWeak();
            }
        }

        public void onArriveDestination()
        {
            if (navigationListener != null) {
                navigationListener.onArriveDestination();
            }
        }

        public void onTunnelExit() {}

        public void onEnterParking() {}

        public void onLeaveParking() {}

        public void onRouteEnd() {}

        public void onShowMultiRoute()
        {
            if (navigationListener != null) {
                navigationListener.onShowMultiRoute();
            }
        }

        public void onHideMultiRoute()
        {
            if (navigationListener != null) {
                navigationListener.onHideMultiRoute();
            }
        }

        // With no listener, the voice mode falls back to 0.
        public int getVoiceMode()
        {
            if (navigationListener != null) {
                return navigationListener.getVoiceMode();
            }
            return 0;
        }

        public void onStartVoice()
        {
            if (navigationListener != null) {
                navigationListener.onStartVoice();
            }
        }

        public void onStopVoice()
        {
            if (navigationListener != null) {
                navigationListener.onStopVoice();
            }
        }

        public void onCruiseStart()
        {
            if (navigationListener != null) {
                navigationListener.onCruiseStart();
            }
        }

        public void onCruiseStop()
        {
            if (navigationListener != null) {
                navigationListener.onCruiseStop();
            }
        }

        public void onOffRouteRetry()
        {
            if (navigationListener != null) {
                navigationListener.onOffRouteRetry();
            }
        }

        public void onRecalculateStart()
        {
            if (navigationListener != null) {
                navigationListener.onRecalculateStart();
            }
        }

        public void onRecalculateEnd()
        {
            if (navigationListener != null) {
                navigationListener.onRecalculateEnd();
            }
        }
    };

    // 搜路状态回调转发
    /**
     * Forwards each search-state event from NavigationManager to the matching post method on the
     * outer wrapper. It takes the onSearch* events here and the onBeginToSearch, onFinishToSearch,
     * onCancel and onTimeout events through RequestStateHandler.
     */
    class SearchStateListener extends RequestStateHandler
            implements NavigationManager.OnSearchStateListener, NavigationManager.OnNavigationRequestStateListener {
        @Override
        public void onSearchBegin(NavigationStateWrapper stateWrapper) {
            NaviWrapper.this.postOnBeginToSearch(stateWrapper);
        }

        @Override
        public void onSearchFinish(NavigationStateWrapper stateWrapper) {
            NaviWrapper.this.postOnFinishToSearch(stateWrapper);
        }

        @Override
        public void onSearchCancel(NavigationStateWrapper stateWrapper) {
            NaviWrapper.this.postOnCancel(stateWrapper);
        }

        @Override
        public void onSearchTimeout(NavigationStateWrapper stateWrapper) {
            NaviWrapper.this.postOnTimeout(stateWrapper);
        }
    }

    /**
     * Callbacks for off-route and reroute events. All of them except onRerouteResult and
     * onOffRouteResult forward directly to navigationLostListener when it is set.
     */
    private NavigationManager.OnNavigationLostListener onNavigationLostListener = new NavigationManager.OnNavigationLostListener() {
        @Override
        public void onOffRoute(int reason) {
            if (navigationLostListener != null) {
                navigationLostListener.onOffRoute(reason);
            }
        }

        @Override
        public void onRerouteResult(ArrayList<NavRoute> routes, String requestId, boolean currentRouteDeviated) {

            // Caching happens before and apart from forwarding. With a second threshold of 50, a
            // first route of confidence 60 is stored even when the check below holds it back, so
            // switchToRoadType(50) can apply it later.
            if (routes != null && routes.size() > 0 && ((NavigationPlanDescriptor) routes.get(0)).route != null) {
                NavigationPlanDescriptor npd = (NavigationPlanDescriptor) routes.get(0);
                int cf = npd.route.getConfidence();
                HWLog.info("nv", "n confidence = " + cf);
                if (cf > HawaiiApolloConfig.getMainSideYawConfidence2()) {
                    cacheRoute = npd.route;
                }
            }

            // Forwarding rule: a first route with confidence above 0 is forwarded only when it
            // also exceeds the first threshold. With a first threshold of 80, 60 is held back and
            // 90 is forwarded. A missing route or confidence 0 or below is forwarded as is.
            if(routes != null && routes.size() > 0 && ((NavigationPlanDescriptor) routes.get(0)).route != null
                    && ((NavigationPlanDescriptor) routes.get(0)).route.getConfidence() > 0){
                if(((NavigationPlanDescriptor) routes.get(0)).route.getConfidence() > HawaiiApolloConfig.getMainSideYawConfidence1()){
                    if (navigationLostListener != null) {
                        navigationLostListener.onRerouteResult(routes, requestId, currentRouteDeviated);
                    }

                }
            }else{
                if (navigationLostListener != null) {
                    navigationLostListener.onRerouteResult(routes, requestId, currentRouteDeviated);
                }
            }


            // The request id is read as a result code: 31010 and 31011 trigger warnings here, and
            // any other code only skips this block.
            if (HawaiiApolloConfig.isYawRetrogradeTips()) {
                //找单行道voice
                NavRoute currentRoute = getCurrentRoute();
                // Long.valueOf throws NumberFormatException on non-numeric text, so while
                // retrograde tips are on, the request id must be numeric.
                long state = Long.valueOf(requestId);

                if(state == 31010){
                    // With code 31010 and no routes, the warning plays. When routes did come back,
                    // only the route change is tracked.
                    if (routes == null || routes.size() <= 0) {
                        long tmp = HWSystem.currentTime();
                        // Example: with the last warning at 100000 ms, an event at 115000 is only
                        // 15000 later and plays nothing. An event at 121000 is 21000 later, plays
                        // the voice and moves the stamp to 121000.
                        if (tmp - lastOneWayVoiceTime > 20000) {
                            lastOneWayVoiceTime = tmp;
                            NavVoiceText voiceData = new NavVoiceText();
                            voiceData.text = "请注意可能正在逆行，请在适当位置调整方向";
                            voiceData.type = 0;
                            // This path plays the warning as a voice through navigationManager,
                            // while onOffRouteResult shows the same texts as a route summary
                            // toast.
                            navigationManager.playVoice(voiceData);
                        }
                        if (currentRoute != null) {
                            // Tracking runs even when the window held the voice back. Type 2 marks
                            // the no-route case and passes the literal no_route_id as the second
                            // id.
                            HawaiiOmegaTracker.trackOneWayRoute(navigationFlag.getOrderId(), 2, currentRoute.getRouteId(), "no_route_id");
                        }
                    }else{
                        // Type 1 pairs the first previous route id with the new first route's id,
                        // so it needs a non-null previous id array from wrapperV2.
                        if (routes.size() > 0 && wrapperV2.getPreRouteIds() != null) {
                            NavigationPlanDescriptor routeDescriptor = (NavigationPlanDescriptor) routes.get(0);
                            HawaiiOmegaTracker.trackOneWayRoute(navigationFlag.getOrderId(), 1, wrapperV2.getPreRouteIds()[0], routeDescriptor.getRouteId());
                        }
                    }
                } else if (state == 31011) {
                    // Code 31011 warns whether or not routes came back, and shares the same 20000
                    // ms stamp as 31010.
                    long tmp = HWSystem.currentTime();
                    if (tmp - lastOneWayVoiceTime > 20000) {
                        lastOneWayVoiceTime = tmp;
                        NavVoiceText voiceData = new NavVoiceText();
                        voiceData.text = "当前路段为单行道，请注意行驶方向";
                        voiceData.type = 0;
                        navigationManager.playVoice(voiceData);
                    }
                    if (currentRoute != null) {
                        // Type 3 tracks the one-way case against the current route, using the
                        // order id like the other calls on this path.
                        HawaiiOmegaTracker.trackOneWayRoute(navigationFlag.getOrderId(), 3, currentRoute.getRouteId(), "no_route_id");
                    }
                }
            }
        }

        @Override
        public void onRerouteStart() {
            if (navigationLostListener != null) {
                navigationLostListener.onRerouteStart();
            }
        }

        @Override
        public void onRerouteFinish() {
            if (navigationLostListener != null) {
                navigationLostListener.onRerouteFinish();
            }

        }

        @Override
        public void onRouteResult(ArrayList<NavRoute> routes, String requestId) {
            if (navigationLostListener != null) {
                navigationLostListener.onRouteResult(routes, requestId);
            }
        }

        @Override
        public void onBackupRouteResult(ArrayList<NavRoute> routes, String requestId) {
            if (navigationLostListener != null) {
                navigationLostListener.onBackupRouteResult(routes, requestId);
            }
        }

        @Override
        public void onRerouteCancel() {
            if (navigationLostListener != null) {
                navigationLostListener.onRerouteCancel();
            }
        }

        @Override
        public void onRerouteTimeout() {
            if (navigationLostListener != null) {
                navigationLostListener.onRerouteTimeout();
            }
        }

        public void onOffRouteState(int state)
        {
            if (navigationLostListener != null) {
                navigationLostListener.onOffRouteState(state);
            }
        }

        public void onRecalculateSuccess(ArrayList<com.didi.navi.outer.navigation.NavRoute> routes, String code)
        {
            if (navigationLostListener != null) {
                navigationLostListener.onRecalculateSuccess(routes, code);
            }
        }

        // Same confidence caching, forwarding rule and 31010/31011 handling as onRerouteResult.
        // The differences are that warnings go out as a ToastConfig through setRouteSummary and
        // tracking uses trackRetrogradeEvent with the session id.
        public void onOffRouteResult(ArrayList<com.didi.navi.outer.navigation.NavRoute> routes, String code, boolean flag)
        {
            // Stores the first route in cacheRoute when its confidence exceeds the second
            // threshold, for a later switchToRoadType(50).
            if ((routes != null) && (routes.size() > 0) && (((NavigationPlanDescriptor)routes.get(0)).route != null))
            {
                NavigationPlanDescriptor firstPlan = (NavigationPlanDescriptor)routes.get(0);
                int confidence = firstPlan.route.getConfidence();
                HWLog.info("nv", "n confidence = " + confidence);
                if (confidence > HawaiiApolloConfig.getMainSideYawConfidence2()) {
                    cacheRoute = firstPlan.route;
                }
            }
            // No route, a null first route, or confidence 0 or below is forwarded unchanged. A
            // positive confidence is forwarded only above the first threshold.
            if ((routes == null) || (routes.size() <= 0) || (((NavigationPlanDescriptor)routes.get(0)).route == null) || (((NavigationPlanDescriptor)routes.get(0)).route.getConfidence() <= 0))
            {
                if (navigationLostListener != null) {
                    navigationLostListener.onOffRouteResult(routes, code, flag);
                }
            }
            else if ((((NavigationPlanDescriptor)routes.get(0)).route.getConfidence() > HawaiiApolloConfig.getMainSideYawConfidence1()) && (navigationLostListener != null)) {
                navigationLostListener.onOffRouteResult(routes, code, flag);
            }
            if (HawaiiApolloConfig.isYawRetrogradeTips()) {
                com.didi.navi.outer.navigation.NavRoute currentRoute = getCurrentRoute();
                // 31010: possibly driving against traffic, 31011: one-way road
                if (Long.valueOf(code).longValue() == 31010L)
                {
                    // Like the reroute path, only the no-route 31010 case can show the warning. A
                    // 31010 result with routes is only tracked.
                    if ((routes == null) || (routes.size() <= 0))
                    {
                        long now = HWSystem.currentTime();
                        // The 20000 ms window shares lastOneWayVoiceTime with onRerouteResult, so
                        // a warning from either callback holds back both for that span.
                        if (now - lastOneWayVoiceTime > 20000L)
                        {
                            lastOneWayVoiceTime = now;
                            ToastConfig toast = new ToastConfig();
                            toast.text = "请注意可能正在逆行，请在适当位置调整方向";
                            toast.type = 0;
                            navigationManager.setRouteSummary(toast);
                        }
                        if (currentRoute != null) {
                            com.didi.hawiinav.common.utils.HawaiiOmegaTracker.trackRetrogradeEvent(navigationFlag.getSessionId(), 2, currentRoute.getRouteId(), "no_route_id");
                        }
                    }
                    else if ((routes.size() > 0) && (wrapperV2.getPreRouteIds() != null))
                    {
                        NavigationPlanDescriptor firstPlan = (NavigationPlanDescriptor)routes.get(0);
                        // Tracking type 1 needs wrapperV2.getPreRouteIds() to be non-null, and it
                        // uses element 0 as the old route id.
                        com.didi.hawiinav.common.utils.HawaiiOmegaTracker.trackRetrogradeEvent(navigationFlag.getSessionId(), 1, wrapperV2.getPreRouteIds()[0], firstPlan.getRouteId());
                    }
                }
                else if (Long.valueOf(code).longValue() == 31011L)
                {
                    // Code 31011 shows the one-way toast whether or not routes came back, under
                    // the same shared window.
                    long now = HWSystem.currentTime();
                    if (now - lastOneWayVoiceTime > 20000L)
                    {
                        lastOneWayVoiceTime = now;
                        ToastConfig toast = new ToastConfig();
                        toast.text = "当前路段为单行道，请注意行驶方向";
                        toast.type = 0;
                        navigationManager.setRouteSummary(toast);
                    }
                    if (currentRoute != null) {
                        com.didi.hawiinav.common.utils.HawaiiOmegaTracker.trackRetrogradeEvent(navigationFlag.getSessionId(), 3, currentRoute.getRouteId(), "no_route_id");
                    }
                }
            }
        }

        public void onOffRouteStart()
        {
            if (navigationLostListener != null) {
                navigationLostListener.onOffRouteStart();
            }
        }

        public void onOffRouteEnd()
        {
            if (navigationLostListener != null) {
                navigationLostListener.onOffRouteEnd();
            }
        }

        public void onReplaceRoute(ArrayList<com.didi.navi.outer.navigation.NavRoute> routes, String code)
        {
            if (navigationLostListener != null) {
                navigationLostListener.onReplaceRoute(routes, code);
            }
        }

        public void onRecalculateCancel()
        {
            if (navigationLostListener != null) {
                navigationLostListener.onRecalculateCancel();
            }
        }

        public void onRecalculateTimeout()
        {
            if (navigationLostListener != null) {
                navigationLostListener.onRecalculateTimeout();
            }
        }
    };

    private NavigationManager.OnNavigationPlanListener onNavigationPlanListener = new NavigationManager.OnNavigationPlanListener() {
        @Override
        public void onPlanStart() {
            if (navigationPlanListener != null) {
                navigationPlanListener.onPlanStart();
            }
        }

        @Override
        public void onPlanFinish(ArrayList<NavRoute> routes, String requestId) {
            if (navigationPlanListener != null) {
                // Routes and request id are wrapped in a SearchRouteResultWrapper, because the
                // client listener takes the wrapper rather than the raw list.
                SearchRouteResultWrapper wrapper = new SearchRouteResultWrapper.Builder()
                        .setRoutes(routes)
                        .setRequestId(requestId)
                        .build();
                navigationPlanListener.onPlanFinish(wrapper);
            }
        }

        @Override
        public void onPlanFail() {
            if (navigationPlanListener != null) {
                navigationPlanListener.onPlanFail();
            }
        }

        public void onPlanCancel()
        {
            if (navigationPlanListener != null) {
                navigationPlanListener.onPlanCancel();
            }
        }
    };

    /**
     * Forwards pushed traffic to the client callback, and reports false when no callback is set.
     */
    private NavigationManager.OnTrafficForPushListener onTrafficForPushListener = new NavigationManager.OnTrafficForPushListener() {
        @Override
        public boolean onTrafficForPush(long version, byte[] pbTraffic) {

            if (navigationTrafficForPushListener != null) {
                return navigationTrafficForPushListener.onTrafficForPush(version, pbTraffic);
            }

            return false;
        }
    };

    /**
     * Builds a wrapper bound to the given map. initPre runs before NavigationWrapper_V2 is
     * created, and init runs after it because init reads the flag, the session and the map
     * controller from wrapperV2.
     */
    public NaviWrapper(Context context, DidiMap map, boolean z)
    {
        this.context = context;
        initPre();
        wrapperV2 = new NavigationWrapper_V2(context, map, z);
        init();
        // setDidiMap stores the map locally and passes it to wrapperV2. It also checks the main
        // thread, so this constructor is meant to run there.
        setDidiMap(map);
        HWLog.info("hw", new StringBuffer().append("NaviWrapper: NaviWrapper (").append(context).append(",").append(map).append(",").append(z).append(")").toString());
    }

    /**
     * Used only by getInstance. It never calls setDidiMap, so a singleton gets its map later
     * through setDidiMap, setMapView or fullScreen2D's getDidiMap lookups.
     */
    @Deprecated
    private NaviWrapper(Context context, boolean shareWrapper, boolean newBehavior) {
        this.context = context;
        initPre();

        // shareWrapper true reuses the process-wide NavigationWrapper_V2. Otherwise a new one is
        // built with newBehavior.
        if (shareWrapper) {
            wrapperV2 = (NavigationWrapper_V2) NavigationWrapper_V2.getInstance(context);
        } else {
            wrapperV2 = new NavigationWrapper_V2(context, newBehavior);
        }

        init();
    }

    /**
     * Delegates with the third flag false, then logs a second line for this overload.
     */
    public NaviWrapper(Context context, DidiMap map) {
        this(context, map, false);
        HWLog.log("hw", "NaviWrapper: NaviWrapper (" + context + "," + map + ")");
    }

    /**
     * Runs before anything else in both constructors: it registers the context with
     * HWContextProvider if needed, sets up async and plain networking with the map user agent, and
     * initialises MapCommonUtils.
     */
    private void initPre() {
        HWContextProvider.setContextIfNecessary(context);
        AsyncNetUtils.init(context);
        NetUtil.initNet(context, MapUtil.getUserAgent());
        MapCommonUtils.init();
    }

    /**
     * Wires the wrapper to wrapperV2. It takes the shared flag, the session and the map
     * controller, registers the way-out callback, builds the request-state adapter and starts the
     * brief voice package processor.
     */
    private void init() {
        navigationFlag = wrapperV2.getNavigationFlag();
        HWLog.log("hw", "init NaviWrapper = " + this + " isDolphin=" + navigationFlag.isDolphin());
        HWLog.log("hw", "disable retry apollo = " + HawaiiApolloConfig.isRequestRetryDisabled());

        navigationManager = wrapperV2.getNaviManager();
        navigationOverlay = wrapperV2.getNaviOverlay();

        // Handles way-out events from the session. It first copies node state into navigationFlag,
        // then either drops the event, starts a self-drive reroute, or hands the code to
        // wrapperV2's way-out search.
        NavigationCallback naviCallback = new NavigationCallback() {
            @Override
            public void onNavigationEvent(RouteNode.RouteNodeListener node) {

                //update navigationFlag
                navigationFlag.setMatchType(node.matchState);
                navigationFlag.setMatchSubType(node.matchSubType);
                navigationFlag.setSceneType(node.sceneType);
                navigationFlag.setRouteCount(node.routeCount);
                // setMatchType runs twice, so navigationFlag ends with node.matchType as its match
                // type, not node.matchState.
                navigationFlag.setMatchType(node.matchType);
                navigationFlag.setOrderStage(node.orderStage);

                int code = node.wayOutCode;
                // A matchType 1 event continues only when option allows yaw reroute. option must
                // be set by then, because it is read without a null check.
                if (node.matchType == 1) {
                    if (!option.isYawReroute()) {
                        return;
                    }
                }

                // wrapperV2.onWayOut() runs for every event that passes the matchType check,
                // before the scene decides which search runs.
                wrapperV2.onWayOut();

                // The self-drive branch needs the downloader's RouteParam. There, matchType 1 is
                // dropped unless the main-side yaw switch for self-drive is on, and anything else
                // goes to rerouteForSelfDrive with the way-out code as its type.
                if (navigationDataDownloaderJson != null
                        && SceneUtils.isSelfDriveScene(navigationDataDownloaderJson.getRouteParam().sceneType)) {
                    if (node.matchType == 1 && !HawaiiApolloConfig.isMainSideYawSelfDrive()) {
                        return;
                    }
                    rerouteForSelfDrive(node, code);
                    return;
                }

                // Non-self-drive scenes, and events with no downloader set, use wrapperV2's
                // way-out search with the node's way-out parameters.
                wrapperV2.doWayOutSearchRouteTask(code, node.wayOutParam);
            }
        };
        navigationManager.addCallback(naviCallback);

        // A SearchStateListener also handles the RequestStateHandler events, so one object serves
        // both state interfaces when it is handed to wrapperV2.
        mNavigationRequestState = new SearchStateListener();

        briefVoicePkgProc = new BriefVoicePackageProcessor(context);
        briefVoicePkgProc.init();
    }

    /**
     * Lazily builds the process-wide instance, with double-checked locking on the class. It uses
     * the application context and the deprecated constructor with shareWrapper true. Once the
     * instance exists, later calls ignore their context.
     */
    public static NaviWrapper getInstance(Context context) {
        HWLog.log("hw", "NaviWrapper: getInstance (" + context + ")");
        if (sInstance == null) {
            synchronized (NaviWrapper.class) {
                if (sInstance == null) {
                    sInstance = new NaviWrapper(context.getApplicationContext(), true, false);
                }
            }
        }
        return sInstance;
    }

    /**
     * Stores the client listener and registers the same onNavigationListener adapter with
     * wrapperV2 on every call. Passing null keeps the adapter registered but turns its forwarding
     * into no-ops.
     */
    @Override
    public void setNaviCallback(INaviWrapper.NaviCallback callback) {
        HWLog.log("hw", "NaviWrapper: setNaviCallback (" + callback + ")");
        MainThreadChecker.checkMainThread("nav_sdk");
        navigationListener = callback;
        wrapperV2.setNaviCallback(onNavigationListener);
    }

    /**
     * When a map controller exists it is bound to the view's map, so mapView must be non-null in
     * that case.
     */
    @Override
    public void setMapView(MapView mapView) {
        HWLog.log("hw", "NaviWrapper: setMapView (" + mapView + ")");
        MainThreadChecker.checkMainThread("nav_sdk");
        this.mapView = mapView;

        wrapperV2.setMapView(mapView);

        if (navigationOverlay != null) {
            navigationOverlay.bindMap(mapView.getMap());
        }
    }

    /**
     * Traffic visibility on the map controller follows the landscape flag, and the orientation is
     * also recorded for tracking.
     */
    @Override
    public void setLandScapeView(boolean isLandscape) {
        HWLog.log("hw", "NaviWrapper: setLandScapeView (" + isLandscape + ")");
        MainThreadChecker.checkMainThread("nav_sdk");
        if (navigationOverlay != null) {
            navigationOverlay.setTrafficVisible(isLandscape);
        }

        OmegaExtParams.setScreenOrientation(isLandscape);
    }

    /**
     * Prefers the map set directly. It falls back to the view's map, and returns null when neither
     * is set.
     */
    private DidiMap getDidiMap() {
        if (didiMap != null) {
            return didiMap;
        } else if (mapView != null) {
            return mapView.getMap();
        }
        return null;
    }

    @Override
    public void setDidiMap(DidiMap map) {
        HWLog.log("NaviWrapper", this + "setDidiMap = " + map);
        MainThreadChecker.checkMainThread("nav_sdk");
        didiMap = map;
        wrapperV2.setDidiMap(map);
    }

    @Override
    public void setTtsListener(NaviTtsListener listener) {
        HWLog.log("hw", "NaviWrapper: setTtsListener (" + listener + ")");
        MainThreadChecker.checkMainThread("nav_sdk");
        wrapperV2.setTtsListener(listener);
    }

    /**
     * All three steps sit inside the controller check, so without a map controller the route is
     * not cleared either.
     */
    @Override
    public void arriveDestination() {
        HWLog.log("hw", "NaviWrapper: arriveDestination ()");
        MainThreadChecker.checkMainThread("nav_sdk");
        if (navigationOverlay != null) {
            navigationOverlay.setScaleEnabled(false);
            navigationOverlay.reloadMap();

            navigationManager.clearRoute();
        }
    }

    /**
     * Starts guidance on the given route. With a null route it only sets the controller's target
     * point to end; in both cases it finishes by registering the location listener.
     */
    @Override
    public void startNavi(NavRoute route) {
        HWLog.log("NaviWrapper", this + "startNavi = " + route);

        MainThreadChecker.checkMainThread("nav_sdk");

        // The match type is copied from the downloader's RouteParam before guidance starts, so the
        // way-out callback sees the request's match type.
        if (navigationDataDownloaderJson != null) {
            navigationFlag.setMatchType(navigationDataDownloaderJson.getRouteParam().naviMatchType);  //update navigationFlag member
        }

        if(route != null) {
            // The NavRoute must be a NavigationPlanDescriptor, because the cast is not checked.
            NavigationPlanDescriptor planDesc = (NavigationPlanDescriptor) route;
            wrapperV2.setRouteCurrentStartNavi(planDesc);

            DidiMap didiMap = getDidiMap();
            // With a map available, the controller is bound without animation and a
            // VectorRouteBinder is installed. stopNavi and onDestroy later remove that binder.
            if (didiMap != null) {
                if (navigationOverlay != null) {
                    navigationOverlay.bindMapAnimated(didiMap, false);
                }
                ((DidiMapExt) didiMap).setRouteBindEngine(new VectorRouteBinder());
            }

            // wrapperV2.startNavi runs after the route and the map binding are in place.
            wrapperV2.startNavi();

            if (navigationManager != null) {
                // The route count restarts at 0 for a new drive, and the session's own voice is
                // turned off here.
                NavigationState.routeCount = 0;
                navigationFlag.setRouteCount(NavigationState.routeCount);  //update flag member
                navigationManager.setVoiceEnabled(false);
            }

            // The whole-route package is requested only when the pack strategy switch is on and
            // the flag reports the dolphin mode.
            if (HawaiiApolloConfig.isNgPackStrategy() && navigationFlag.isDolphin()) {
                searchTotalRoutePkg(planDesc);
            }

        } else {
            // A null route needs a non-null map controller and uses end as the target, so
            // setDestinationPosition should come first.
            navigationOverlay.setTargetPoint(end);
        }

        wrapperV2.registerLocationListener();
    }

    /**
     * Acts on the route's ngPackStrategy. Strategy 1 requests the whole route package and merges
     * the result into the session. Strategies 0 and 2 do nothing, and any other value is only
     * logged.
     */
    private void searchTotalRoutePkg(NavigationPlanDescriptor planDesc) {
        int strategy = planDesc.nativeRoute.ngPackStrategy;

        switch (strategy) {
            // request the whole route package
            case 1: {

                RouteParam routeParam = navigationDataDownloaderJson.getRouteParam();
                // Cost time in seconds since the route was made. For example, a current time of
                // 5000000 ms gives 5000 s, and a routeTime of 4990 gives 10.
                long costTime = (HWSystem.currentTime() / 1000) - planDesc.nativeRoute.routeTime;
                HawaiiOmegaTracker.trackPackageCostTime(routeParam.tripId, costTime, 1); /* 请求耗时打点 */

                NaviParams naviParams = new NaviParams(
                        routeParam.token,
                        routeParam.orderId,
                        routeParam.routeCount,
                        routeParam.bizType,
                        routeParam.cityId,
                        routeParam.productId,
                        routeParam.sceneType,
                        routeParam.clientVersion,
                        routeParam.deviceId,
                        routeParam.trafficVersion);

                // A NaviParams-shaped extra stored on the route is reused as the search
                // parameters. Without it, start, end, remaining pass points, bearing and strategy
                // are rebuilt from the native route.
                Object extra = planDesc.getExtra("naviParams");
                RouteSearchParams routeParams;
                if (extra == null) {
                    NaviPoi start = new NaviPoi();
                    start.point = planDesc.nativeRoute.getStartNode().point;
                    start.name = planDesc.nativeRoute.getStartNode().name;
                    start.uid = planDesc.nativeRoute.getStartNode().uid;
                    NaviPoi end = new NaviPoi();
                    end.point = planDesc.nativeRoute.getEndNode().point;
                    end.name = planDesc.nativeRoute.getEndNode().name;
                    end.uid = planDesc.nativeRoute.getEndNode().uid;
                    end.pointSource = routeParam.endPointSource;

                    routeParams = new RouteSearchParams(start, end, getRemainPassPoiInCurrentRoute());
                    routeParams.setBearing(planDesc.getBearing());
                    routeParams.setStrategy(planDesc.getStrategy()); //策略
                    HWLog.log("hw", "searchTotalRoutePkg : naviParams in route is null");
                } else {
                    routeParams = (RouteSearchParams) extra;
                }

                // Plan type 2 and the route id are set on both kinds of parameters. The route id
                // is parsed from the native route, and an empty id gives 0.
                routeParams.setPlanType(2);
                long pageNum = HawaiiUtil.isEmpty(planDesc.nativeRoute.getRouteId()) ? 0 : Long.parseLong(planDesc.nativeRoute.getRouteId());
                routeParams.setRouteId(pageNum);

                INaviWrapper.SearchRouteCallback callback = new INaviWrapper.SearchRouteCallback() {

                    @Override
                    public void onSearchResult(SearchRouteResultWrapper result) {
                        // An empty or null result changes nothing, and in that case the traffic
                        // task below is not started either.
                        if (null != result && result.getRoutes() != null && result.getRoutes().size() > 0) {
                            // only a missing route or an invalid big-package route id falls back to changeNavRoute
                            boolean isFail = true;
                            // The session's last update time is the id to look for: only a
                            // returned route whose id equals it is appended.
                            long routeId = navigationManager.getLastUpdateTime();
                            for (int i = 0, size = result.getRoutes().size(); i < size; i++) {
                                NavRoute route = (NavRoute) result.getRoutes().get(i);
                                if (route == null) continue;
                                String id = route.getRouteId();
                                // Route ids must be non-null here, because equals is called on
                                // them.
                                if (id.equals(String.valueOf(routeId))) {
                                    int code = navigationManager.appendNavRoute(((NavigationPlanDescriptor) route).nativeRoute);
                                    HWLog.log("hw", "appendNavRoute return " + code);
                                    // Only the invalid big-package route id code keeps isFail set,
                                    // and so does having no route with a matching id. In either
                                    // case the first returned route replaces the session route
                                    // instead.
                                    if (code == swig_hawiinav_didiConstants.NG_RET_OK
                                            || code != swig_hawiinav_didiConstants.NG_RET_BIGPACKAGE_ROUTEID_INVALID) {
                                        isFail = false;
                                    }
                                    break;
                                }
                            }
                            if (isFail) {
                                HWLog.log("hw", "appendNavRoute failed, downgrade to changeNavRoute");
                                //change to changeNavRoute
                                navigationManager.changeNavRoute(((NavigationPlanDescriptor) result.getRoutes().get(0)).nativeRoute);
                            }

                            // With hold-traffic on, the traffic task starts after the package is
                            // applied, whether it was appended or swapped in.
                            if (HawaiiApolloConfig.isHoldTraffic()) {
                                HWLog.log("nv", "runTrafficTask total");
                                wrapperV2.runTrafficTask();
                            }
                        }
                    }

                    @Override
                    public void onBeginToSearch() {
                    }

                    @Override
                    public void onRetryFailed() {
                        HWLog.log("hw", "searchTotalRoutePkg(): retry failed .");
                    }
                };

                // The old requester is cancelled before it is replaced, so its results can't
                // arrive after the newer request.
                if (ngPackStrategyFirstRouteRequester != null) {
                    ngPackStrategyFirstRouteRequester.cancel();
                    ngPackStrategyFirstRouteRequester = null;
                }

                ngPackStrategyFirstRouteRequester = new PackStrategyFirstRouteRequester(
                        naviParams,
                        routeParams,
                        callback);
                ngPackStrategyFirstRouteRequester.start();

            }
            break;

            // Strategies 0 and 2 leave the route as is.
            case 0:
            case 2: {
                //do nothing
            }
            break;

            default:
                HWLog.log("hw", "error : invalid NgPackStrategy = " + strategy);
                break;
        }

    }

    /**
     * Ends guidance. It clears the current route, stops wrapperV2, detaches the route binder, sets
     * navigation state 5 globally and on the flag, and restarts the distance count.
     */
    @Override
    public void stopNavi() {
        HWLog.log("NaviWrapper", this + "stopNavi = ");
        MainThreadChecker.checkMainThread("nav_sdk");
        wrapperV2.setRouteCurrrent(null);
        wrapperV2.stopNavi();
        // Only the directly set map loses its binder. A map reached through mapView alone is not
        // changed here.
        if (didiMap != null) {
            ((DidiMapExt)didiMap).setRouteBindEngine((DidiMapExt.RouteBindEngine)null);
        }

        NavConfig.naviState = 5;

        navigationFlag.setNaviState(5);
        // Both the total and the last position are cleared, so the next drive's first attach
        // result adds nothing.
        drivedDistance = 0;
        drivedPosition = null;

    }

    /**
     * Stores the downloader and passes it to wrapperV2. When it has a RouteParam, the order stage,
     * scene, order id, business type and route count are copied into the flag, and the trip id
     * goes to tracking.
     */
    @Override
    public void setRouteDownloader(RouteDownloader downloader) {
        HWLog.log("NaviWrapper", this + "setRouteDownloader = " + downloader);
        MainThreadChecker.checkMainThread("nav_sdk");

        navigationDataDownloaderJson = downloader;
        wrapperV2.setRouteDownloader(navigationDataDownloaderJson);

        if (null != navigationDataDownloaderJson) {
            RouteParam routeParam = navigationDataDownloaderJson.getRouteParam();

            if(routeParam != null) {
                navigationFlag.setOrderStage(routeParam.orderStage);
                navigationFlag.setSceneType(routeParam.sceneType);
                navigationFlag.setOrderId(routeParam.orderId);
                navigationFlag.setBizType(routeParam.bizType);
                navigationFlag.setRouteCount(routeParam.routeCount);
                OmegaExtParams.setTripId(routeParam.tripId);
            }
        }
    }

    @Override
    public NavRoute getCurrentRoute() {

        MainThreadChecker.checkMainThread("nav_sdk");

        return wrapperV2.getCurrentRoute();
    }

    @Override
    public long getNaviDestinationId() {
        HWLog.log("hw", "NaviWrapper: getNaviDestinationId ()");
        MainThreadChecker.checkMainThread("nav_sdk");

        return wrapperV2.getNaviDestinationId();
    }

    /**
     * Only the first bitmap reaches the map controller. The second is logged.
     */
    @Override
    public void setCarMarkerBitmap(BitmapDescriptor2 bitmap, BitmapDescriptor2 h5Bitmap) {
        HWLog.log("hw", "NaviWrapper: setCarMarkerBitmap (" + bitmap + "," + h5Bitmap + ")");
        MainThreadChecker.checkMainThread("nav_sdk");

        if (navigationOverlay != null) {
            navigationOverlay.addMarker(bitmap);
        }
    }

    @Override
    public void set3D(boolean is3D) {
        HWLog.log("hw", "NaviWrapper: set3D (" + is3D + ")");
        MainThreadChecker.checkMainThread("nav_sdk");

        wrapperV2.set3D(is3D);
    }

    @Override
    public void setElements4FullScreen(List<MapElement> mapElements) {
        HWLog.log("hw", "NaviWrapper: setElements4FullScreen (" + mapElements + ")");
        MainThreadChecker.checkMainThread("nav_sdk");

        wrapperV2.setElements4FullScreen(mapElements);
    }

    /**
     * Returns early without a map controller, even though the zoom itself is done by wrapperV2.
     */
    @Override
    public void zoomToLeftRoute(List<LatLng> passPoints, List<MapElement> elements,
                                int padding) {
        HWLog.log("hw",
                "NaviWrapper: zoomToLeftRoute (" + passPoints + "," + elements + "," + padding + ")");
        MainThreadChecker.checkMainThread("nav_sdk");

        if (navigationOverlay == null) {
            return;
        }

        wrapperV2.zoomToLeftRoute(passPoints, elements, padding);
    }

    /**
     * Unlike most setters, this one does not check the main thread. The four margins become a Rect
     * in left, top, right, bottom order and are used as padding for the bounds list.
     */
    @Override
    public void setFullScreenViewBounds(List<DidiMap.ViewBounds> boundsList, int marginLeft,
                                        int marginTop, int marginRight, int marginBottom) {
        HWLog.log("hw",
                "NaviWrapper: setFullScreenViewBounds (" + boundsList + "," + marginLeft + ","
                        + marginTop + ","
                        + marginRight + "," + marginBottom + ")");
        if (navigationOverlay == null) {
            return;
        }

        Rect padding = new Rect(marginLeft, marginTop, marginRight, marginBottom);

        navigationOverlay.setViewBoundsList(boundsList, padding);
    }

    /**
     * Combines the two calls above: the bounds and padding go to the map controller first, then
     * wrapperV2 zooms with the integer padding.
     */
    @Override
    public void zoomToLeftRoute(List<LatLng> passPoints, List<MapElement> elements,
                                int padding, List<DidiMap.ViewBounds> boundsList, int marginLeft,
                                int marginTop, int marginRight, int marginBottom) {
        HWLog.log("hw",
                "NaviWrapper: zoomToLeftRoute (" + passPoints + "," + elements + "," + padding + ","
                        + boundsList + "," + marginLeft + ","
                        + marginTop + "," + marginRight + "," + marginBottom + ")");
        if (navigationOverlay == null) {
            return;
        }

        Rect padding2 = new Rect(marginLeft, marginTop, marginRight, marginBottom);
        navigationOverlay.setViewBoundsList(boundsList, padding2);

        wrapperV2.zoomToLeftRoute(passPoints, elements, padding);
    }

    /**
     * Only asks the map controller to render again; no overlay is removed here.
     */
    @Override
    public void removeFromMap() {
        HWLog.log("hw", "NaviWrapper: removeFromMap ()");
        MainThreadChecker.checkMainThread("nav_sdk");

        if (navigationOverlay != null) {
            navigationOverlay.requestRender();
        }
    }

    @Override
    public LatLng getCarPosition() {
        HWLog.log("hw", "NaviWrapper: getCarPosition ()");
        MainThreadChecker.checkMainThread("nav_sdk");

        return wrapperV2.getCarPosition();
    }

    /**
     * position must be non-null, because its latitude and longitude are read after wrapperV2 has
     * taken it.
     */
    @Override
    public void setStartPosition(DriverLocation position) {
        HWLog.log("hw", "NaviWrapper: setStartPosition (" + position + ")");
        MainThreadChecker.checkMainThread("nav_sdk");
        wrapperV2.setStartPosition(position);

        start = new LatLng(position.latitude, position.longitude);
    }

    /**
     * end is kept locally as well, because refreshes and reroutes read it as their end point.
     */
    @Override
    public void setDestinationPosition(LatLng destination) {
        HWLog.log("hw", "NaviWrapper: setDestinationPosition (" + destination + ")");
        MainThreadChecker.checkMainThread("nav_sdk");
        wrapperV2.setDestinationPosition(destination);

        end = destination;
    }

    /**
     * The client callback is stored and the onNavigationLostListener adapter is registered with
     * wrapperV2, so retrograde handling and confidence caching run before the client hears reroute
     * results.
     */
    @Override
    public void setSearchOffRouteCallback(INaviWrapper.SearchOffRouteCallback callback) {
        HWLog.log("hw", "NaviWrapper: setSearchOffRouteCallback (" + callback + ")");
        MainThreadChecker.checkMainThread("nav_sdk");
        navigationLostListener = callback;
        wrapperV2.setLostListener(onNavigationLostListener);
    }

    /**
     * wrapperV2 receives the wrapper's own adapter, not the client callback; events reach the
     * client through the post methods.
     */
    @Override
    public void setNavigationRequestStateCallback(NavigationRequestStateListener callback) {

        HWLog.log("hw", "NaviWrapper: setNavigationRequestStateCallback (" + callback + ")");
        MainThreadChecker.checkMainThread("nav_sdk");

        mNavigationRequestSateListener = callback;
        wrapperV2.setNavigationRequestStateCallback(mNavigationRequestState);

    }

    /**
     * Also read by calculateRoute, which passes this listener to the navi model or to a running
     * first-voice task.
     */
    @Override
    public void setSearchRouteCallbck(SearchRouteCallback callback) {
        HWLog.log("hw", "NaviWrapper: setSearchRouteCallbck (" + callback + ")");

        MainThreadChecker.checkMainThread("nav_sdk");

        navigationPlanListener = callback;
        wrapperV2.setSearchRouteCallbck(onNavigationPlanListener);
    }

    /**
     * Stored only. It receives every refresh result, including outdated ones, from both refresh
     * paths.
     */
    @Override
    public void setCalculateRouteCallback(CalculateRouteCallback call) {
        HWLog.log("hw", "NaviWrapper: setCalculateRouteCallback (" + call + ")");
        calculateRouteListener = call;
    }

    /**
     * Returns the session's isArrived state rather than forcing anything, and false when there is
     * no session.
     */
    @Override
    public boolean forcePassNext() {
        HWLog.log("hw", "NaviWrapper: forcePassNext ()");
        MainThreadChecker.checkMainThread("nav_sdk");

        return navigationManager != null ? navigationManager.isArrived() : false;
    }

    @Override
    public int getRecentlyPassedIndex() {
        HWLog.log("hw", "NaviWrapper: getRecentlyPassedIndex ()");
        MainThreadChecker.checkMainThread("nav_sdk");

        return wrapperV2.getRecentlyPassedIndex();
    }

    /**
     * The remaining time is also logged at level 1 with the NaviWrapper tag.
     */
    @Override
    public int getRemainingTime(int routeIndex) {
        HWLog.log("hw", "NaviWrapper: getRemainingTime (" + routeIndex + ")");
        MainThreadChecker.checkMainThread("nav_sdk");

        int time = wrapperV2.getRemainingTime(routeIndex);
        HWLog.logWithLevel(1, "NaviWrapper", "getRemainingTime = " + time);

        return time;
    }

    @Override
    public int getRemainingDistance(int left) {
        HWLog.log("hw", "NaviWrapper: getRemainingDistance (" + left + ")");
        MainThreadChecker.checkMainThread("nav_sdk");

        return wrapperV2.getRemainingDistance(left);
    }

    @Override
    public boolean setPassPointNavMode(int passPointNavMode) {
        HWLog.log("hw", "NaviWrapper: setPassPointNavMode (" + passPointNavMode + ")");
        MainThreadChecker.checkMainThread("nav_sdk");

        return wrapperV2.setPassPointNavMode(passPointNavMode);
    }

    /**
     * Maps the requested road type onto wrapperV2 calls. Types 1 and 2 switch with code 8, and 3
     * and 4 with code 6. Type 50 applies the cached parallel route and type 60 drops it; other
     * values are only logged.
     */
    @Override
    public void switchToRoadType(int roadType) {
        HWLog.log("hw", "NaviWrapper: switchToRoadType (" + roadType + ")");
        MainThreadChecker.checkMainThread("nav_sdk");

        HWLog.log("nv", "switchToRoadType" + roadType);

        switch (roadType) {
            case 1:
            case 2:
                wrapperV2.SwitchToRoadType(8, roadType);
                break;

            case 3:
            case 4:
                wrapperV2.SwitchToRoadType(6, roadType);
                break;

            // Applies the route cached by onOffRouteResult or onRerouteResult once, clears it so a
            // second 50 logs an error, and reports the change as a parallel-yaw route change.
            case 50:
                RouteData rd = cacheRoute;
                if (rd != null) {
                    wrapperV2.changeNavRoute(rd);
                    cacheRoute = null;
                    wrapperV2.reportRouteChangedForParallelYaw();
                } else {
                    HWLog.log("nv", "choose new paralled error");
                }

                break;

            // Discards the cached route, so a later 50 has nothing to apply until a new result is
            // cached.
            case 60:
                cacheRoute = null;
                break;

            default:
                HWLog.log("nv", "switchType err" + roadType);
                break;
        }
    }

    /**
     * Only stores the flag; it takes effect the next time fullScreen2D runs with navMode 5.
     */
    @Override
    public void setSpecialLightMode(boolean recoverNaviMode) {
        HWLog.log("hw", "NaviWrapper: setSpecialLightMode (" + recoverNaviMode + ")");

        isSpecialLightMode = recoverNaviMode;
    }

    /**
     * Needs a map controller, because it is called without a null check.
     */
    @Override
    public void setMJOEnable(boolean enable) {
        HWLog.log("hw", "NaviWrapper: setMJOEnable (" + enable + ")");

        navigationOverlay.setBuildingEnabled(enable);
    }

    /**
     * The flag stores the name even when it is null, but wrapperV2 receives only non-null names.
     */
    @Override
    public void setMp3PkgDirName(String mp3PkgDirName) {
        HWLog.log("hw", "NaviWrapper: setMp3PkgDirName (" + mp3PkgDirName + ")");

        navigationFlag.setMp3PkgDirName(mp3PkgDirName);
        if (mp3PkgDirName != null) {
            wrapperV2.setMp3PkgDirName(mp3PkgDirName);
        }
    }

    @Override
    public void setNGVoicePlayMode(int mode) {
        HWLog.log("hw", "NaviWrapper: setNGVoicePlayMode (" + mode + ")");

        navigationFlag.setNGVoicePlayMode(mode);
        wrapperV2.setNGVoicePlayMode(mode);
    }

    @Override
    public void setMapVisibility(boolean v) {
        HWLog.log("hw", "NaviWrapper: setMapVisibility (" + v + ")");

        navigationOverlay.setIndoorEnabled(v);
    }

    @Override
    public void notifyTrafficDialogShow(long segment, boolean show) {
        HWLog.log("hw", "NaviWrapper: notifyTrafficDialogShow (" + segment + "," + show + ")");

        navigationOverlay.setSegmentVisible(segment, show);
    }

    /**
     * Main route drawing is cleared only when the scene really changes. Rapid arrival is on only
     * for scene 1, and wrapperV2 then applies the scene from the flag.
     */
    @Override
    public void setNaviScene(int type) {
        HWLog.log("hw", "NaviWrapper: setNaviScene (" + type + ")");

        if (navigationFlag.getNaviScene() != type) {
            wrapperV2.clearMainRouteDraw();
        }
        navigationFlag.setNaviScene(type);
        wrapperV2.getRouteStrategy().setRapidArrival((type == 1));
        wrapperV2.setNaviScene();
    }

    /**
     * Writes the six choices into wrapperV2's route strategy. Later refreshes and reroutes send
     * that strategy object with their requests.
     */
    @Override
    public void setRouteStrategy(boolean autoRecommend, boolean timeFirst, boolean highwayFirst,
                                 boolean avoidJam, boolean avoidCharge, boolean avoidRestrict) {
        HWLog.log("hw", "NaviWrapper: setRouteStrategy (" + autoRecommend + "," + timeFirst + ","
                + highwayFirst + "," + avoidJam + "," + avoidCharge + "," + avoidRestrict + ")");

        wrapperV2.getRouteStrategy().setAutoRecommend(autoRecommend);
        wrapperV2.getRouteStrategy().setTimeFirst(timeFirst);
        wrapperV2.getRouteStrategy().setHighwayFirst(highwayFirst);
        wrapperV2.getRouteStrategy().setAvoidJam(avoidJam);
        wrapperV2.getRouteStrategy().setAvoidCharge(avoidCharge);
        wrapperV2.getRouteStrategy().setAvoidRestrict(avoidRestrict);
    }

    @Override
    public void rejectChargeRoute() {
        HWLog.log("hw", "NaviWrapper: rejectChargeRoute ()");

        wrapperV2.getRouteStrategy().rejectCharge();
    }

    @Override
    public boolean changeBetterRoute() {
        HWLog.log("hw", "NaviWrapper: changeBetterRoute ()");

        return wrapperV2.changeBestRoute();
    }

    /**
     * Refresh without a listener, which is the same as refreshRoute(dstCount, null).
     */
    @Override
    public void refreshRoute(int dstCount) {
        HWLog.log("hw", "NaviWrapper: refreshRoute (" + dstCount + ")");

        refreshRoute(dstCount, null);
    }

    @Override
    public void refreshRoute(int dstCount, RefreshRouteListener refreshRouteListener) {
        HWLog.log("hw", "NaviWrapper: refreshRoute (" + dstCount + "," + refreshRouteListener + ")");

        // The time is stored in the flag and is also the request's start time, so a result
        // compares equal to getLastRequestTime and is not discarded as outdated.
        long currentTime = HWSystem.currentTime();

        navigationFlag.setRefreshTime(currentTime);
        List<NaviPoi> pass = getRemainPassPoiInCurrentRoute();
        int passPointCnt = getPassPointCnt();
        // Mapping: 0 and 4 send type 5 with uid manualrefresh; 1 sends type 10; 2 and 3 send type
        // 9; 5 sends type 5 with no uid. Any other value only updates the refresh time.
        switch (dstCount) {
            case 0:
            case 4:
                refreshRoute4Dolphin(5, dstCount, pass, passPointCnt,
                        "manualrefresh", true, currentTime, false,
                        refreshRouteListener);
                break;
            case 1:
                refreshRoute4Dolphin(10, dstCount, pass, passPointCnt, "", false, currentTime,
                        false, refreshRouteListener);
                break;
            case 2:
            case 3:
                refreshRoute4Dolphin(9, dstCount, pass, passPointCnt, "", false, currentTime, false,
                        refreshRouteListener);
                break;
            case 5:
                refreshRoute4Dolphin(5, dstCount, pass, passPointCnt, "", true, currentTime, false,
                        refreshRouteListener);
                break;
        }
    }

    /**
     * Converts the current route's pass points that are not yet reached into NaviPoi. For example,
     * three pass points with the first one reached give two entries. No route, or a null pass
     * list, gives null.
     */
    private List<NaviPoi> getRemainPassPoiInCurrentRoute() {
        if (wrapperV2.getCurrentRoute() != null) {
            List<NavigationNodeDescriptor> passDescriptors
                    = wrapperV2.getCurrentRoute().getPassPoints();
            List<NaviPoi> passList = new ArrayList<>();
            if (passDescriptors != null) {
                for (NavigationNodeDescriptor node : passDescriptors) {
                    HWLog.log("navpass", "route refresh pass=" + node);
                    if (node.hasArrived) {
                        continue;
                    }
                    NaviPoi pass = new NaviPoi();
                    pass.point = node.poiLatLng;
                    pass.uid = node.poiUID;
                    pass.name = node.poiName;
                    pass.address = node.address;
                    passList.add(pass);
                }
                return passList;
            }
        }

        return null;
    }

    /**
     * Count of pass points up to and including the last one. A last index of 2 gives 3, and no
     * route gives 0.
     */
    private int getPassPointCnt() {
        if (wrapperV2.getCurrentRoute() != null) {
            return wrapperV2.getCurrentRoute().getLastPassPointIndex() + 1;
        }
        return 0;
    }

    /**
     * Switches the map view for the given mode. navMode 5 sets up a flat overview without follow,
     * tilt or scrolling and starts simulation. Other modes restore interactive following, and both
     * paths end by clearing the camera cache and reapplying the scene.
     */
    @Override
    public void fullScreen2D(int navMode) {
        HWLog.log("hw", "NaviWrapper: fullScreen2D (" + navMode + ")");

        MainThreadChecker.checkMainThread("nav_sdk");

        if (this.navigationOverlay == null) {
            return;
        }
        HWLog.log("nv", "nav mode = " + navMode);
        // The cast assumes the map is a DidiMapExt. getDidiMap is called twice, and both calls
        // must give a map.
        if (getDidiMap() != null) {
            ((DidiMapExt) getDidiMap()).setNaviFullScreen(true);
        }
        navigationOverlay.setNavMode(navMode);
        navigationOverlay.setScaleEnabled(true);
        navigationOverlay.setCompassEnabled(DeviceInfo.isCompassEnabled());
        navigationOverlay.setLaneVisible(navMode, false);

        // Navigation is reset before the auto-operation model is reapplied from option, which must
        // be set by now.
        wrapperV2.resetNavigation();

        wrapperV2.setAutoOperationModel(option.getAutoOperationModel());

        LableMarkerManager.BubblesSwitch bubblesSwitch = new LableMarkerManager.BubblesSwitch();

        if (navMode == 5) {
            DeviceInfo.setViewType(0);
            navigationFlag.setNavViewType(0);

            // Scene -1 turns off pulling new routes in the overview; every other scene, and every
            // non-overview mode, turns it on.
            if (navigationFlag.getNaviScene() != -1) {
                wrapperV2.setPullNewRoute(true);
            } else {
                wrapperV2.setPullNewRoute(false);
            }

            DidiMap didiMap = getDidiMap();
            if (didiMap != null) {
                didiMap.setNaviEnabled(true);
                didiMap.resetCamera();

                MapModeHelper.applyMapMode(didiMap, false);
            }

            // The navigation adapter is registered again here, so the overview keeps forwarding
            // events even if setNaviCallback never ran.
            wrapperV2.setNaviCallback(onNavigationListener);
            NavConfig.mapMode = 5;
            navigationFlag.setMapMode(5);

            if (navigationOverlay != null) {
                navigationOverlay.setRotateEnabled(false);
                navigationOverlay.setCarMarkerVisible(false);
                navigationOverlay.restoreView();
                navigationOverlay.setRouteFlag(false);
                navigationOverlay.setRestoreFlag(false);
                // Special light mode turns every bubble off and disables the switch. Otherwise
                // only illegal-parking bubbles stay on, and the traffic layer follows its remote
                // switch.
                if (isSpecialLightMode) {
                    bubblesSwitch.all(false);
                    navigationOverlay.setBubblesSwitch2(false, bubblesSwitch);
                    navigationOverlay.setTrafficLayer(true);
                    navigationOverlay.setShowAll(false);
                } else {
                    if (HawaiiApolloConfig.isTrafficLayerOn()) {
                        bubblesSwitch.all(false);
                        bubblesSwitch.illegalParkVisible = true;
                        navigationOverlay.setBubblesSwitch2(true, bubblesSwitch);
                        navigationOverlay.setTrafficLayer(true);
                    } else {
                        bubblesSwitch.all(false);
                        bubblesSwitch.illegalParkVisible = true;
                        navigationOverlay.setBubblesSwitch2(true, bubblesSwitch);
                        navigationOverlay.setTrafficLayer(false);
                    }
                }

                navigationOverlay.setTiltMode(true);
                // set3D runs through the public method, so it checks the main thread again and
                // logs like a client call.
                set3D(false);
                navigationOverlay.setPauseFlag(false);
                navigationOverlay.setCenterOffset(0.0F, 0.0F);
                navigationOverlay.setLayersFlag(true);
                navigationOverlay.setCompassEnabled(false);
                navigationOverlay.setViewFlag(false);
                navigationOverlay.setTiltEnabled(false);
                navigationOverlay.setFollowMode(false);
                navigationOverlay.setRestoreFlag(false);
                navigationOverlay.setScrollEnabled(false);
                navigationOverlay.setRefreshFlag(false);

                // The engine's map mode comes from the flag and is set only when wrapperV2 has a
                // map with an engine.
                DidiMap dm = wrapperV2.getDidiMap();
                if (dm != null && dm.getMapEngine() != null) {
                    dm.getMapEngine()
                            .setNaviMapMode(navigationFlag.getNaviMapMode());
                }
            }

            // Scene 1 fits the remaining route with the controller's route overlays. Other scenes
            // fit without elements. Both pass the recently passed index as the padding argument.
            if (navigationFlag.getNaviScene() == 1) {
                wrapperV2.zoomToLeftRoute(null, navigationOverlay.
                        getRouteOverlays(), getRecentlyPassedIndex());
            } else {
                wrapperV2.zoomToLeftRoute(null, null, getRecentlyPassedIndex());
            }

            // The client is told to clear its guidance panels: navigation info is set to -1, and
            // lane, enlarge map, camera, service area and warning tip are hidden.
            if (navigationListener != null) {
                navigationListener.onUpdateNaviInfo(-1, -1, -1L);
                navigationListener.onHideLaneInfo();
                navigationListener.onHideEnlargeMap();
                navigationListener.onHideCamera();
                navigationListener.onHideServiceArea();
                navigationListener.onHideWarningTip();
                // getRemainingDistance(-1) goes through the public method, which logs and checks
                // the main thread again.
                navigationListener.onUpdateRemainingDistance(getRemainingDistance(-1));
                // When the flag already shows arrival, the client hears a destination event with
                // null info.
                if (navigationFlag.hasArrived()) {
                    navigationListener.onArriveDestination((NavArrivedEventBackInfo) null);
                }
            }

            // Simulation starts at the end of the overview set-up, after every view flag is in
            // place.
            navigationManager.startSimulation();

        } else {

            DidiMap didiMap = getDidiMap();
            if (didiMap != null) {
                didiMap.setNaviEnabled(true);
                didiMap.resetCamera();
            }

            // Simulation starts and the overlay resets only when the flag's navigation state is 0.
            if (navigationFlag.getNavState() == 0) {
                navigationManager.startSimulation();
                navigationOverlay.resetOverlay();
            }

            // View type 1 is recorded both globally in DeviceInfo and in the flag, as view type 0
            // is in the overview branch.
            DeviceInfo.setViewType(1);
            navigationFlag.setNavViewType(1);

            wrapperV2.setPullNewRoute(true);
            navigationOverlay.setCompassEnabled(DeviceInfo.isCompassEnabled());
            navigationOverlay.setPauseFlag(true);
            navigationOverlay.setTrafficLayer(true);
            navigationOverlay.setViewFlag(false);
            navigationOverlay.setScrollEnabled(true);
            navigationOverlay.setRestoreFlag(true);
            navigationOverlay.setLocationEnabled(true);
            navigationOverlay.setRefreshFlag(true);

            // wrapperV2 applies the mode itself after the controller flags for interactive
            // following are set.
            wrapperV2.FullScreen2D(navMode);
        }
        if (navigationOverlay != null) {
            navigationOverlay.clearCameraCache();
            navigationOverlay.hideInfoWindow();
        }
        //更新设置scene
        wrapperV2.setNaviScene();
    }

    @Override
    public RouteDownloader getRouteDownloader() {
        HWLog.log("hw", "NaviWrapper: getRouteDownloader ()");
        MainThreadChecker.checkMainThread("nav_sdk");

        return wrapperV2.getRouteDownloader();
    }

    /**
     * Starts the first route calculation. It delegates to the navi model when that switch is on,
     * or joins a running first-voice search with the same search id. Otherwise it marks whether
     * this is a first route and asks wrapperV2.
     */
    @Override
    public boolean calculateRoute(int dstCount) {
        HWLog.log("NaviWrapper", this + "calculateRoute = " + dstCount);
        MainThreadChecker.checkMainThread("nav_sdk");

        if (HawaiiApolloConfig.isNaviModelEnabled()) {
            wrapperV2.getNaviModel().calculateRoute(dstCount, navigationPlanListener);
            return true;
        }

        // Joining returns true without a new request; the plan listener is added to the running
        // task's callbacks.
        if (navigationFlag.getSearchId() != null && searchRouteTask != null
                && navigationFlag.getSearchId().equals(searchRouteTask.getSearchId())) {
            searchRouteTask.addCallback(navigationPlanListener);
            return true;
        }

        // The route counts as a first route for any dstCount other than 2, 3 and 4. For example, 0
        // and 1 give true and 3 gives false.
        wrapperV2.setIsFirstRoute(dstCount != 2 && dstCount != 3 && dstCount != 4);

        // dstCount 2 is sent as 0 after it was already marked as not a first route. 3 and 4 pass
        // through unchanged.
        if (dstCount == 2) {
            dstCount = 0;
        }
        boolean ret = wrapperV2.calculateRoute(dstCount);
        return ret;
    }

    @Override
    public void chooseNewRoute() {
        HWLog.log("hw", "NaviWrapper: chooseNewRoute ()");
        MainThreadChecker.checkMainThread("nav_sdk");

        wrapperV2.chooseNewRoute();
    }

    @Override
    public void chooseOldRoute() {
        HWLog.log("hw", "NaviWrapper: chooseOldRoute ()");
        MainThreadChecker.checkMainThread("nav_sdk");

        wrapperV2.chooseOldRoute();
    }

    @Override
    public void setGuidelineDest(LatLng dest) {
        HWLog.log("hw", "NaviWrapper: setGuidelineDest (" + dest + ")");
        MainThreadChecker.checkMainThread("nav_sdk");

        wrapperV2.setGuidelineDest(dest);
    }

    @Override
    public void setGuideInfo(NaviPoi end, String token) {
        HWLog.log("hw", "NaviWrapper: setGuideInfo (" + end + "," + token + ")");
        MainThreadChecker.checkMainThread("nav_sdk");

        wrapperV2.setGuideInfo(end, token);
    }

    @Override
    public void setDayNight(boolean isMapDay) {
        HWLog.log("hw", "NaviWrapper: setDayNight (" + isMapDay + ")");
        MainThreadChecker.checkMainThread("nav_sdk");

        wrapperV2.setDayNight(isMapDay);
    }

    @Override
    public void setRealDayNight(boolean isRealDay) {
        HWLog.log("hw", "NaviWrapper: setRealDayNight (" + isRealDay + ")");
        MainThreadChecker.checkMainThread("nav_sdk");

        wrapperV2.setRealDayNight(isRealDay);
    }

    /**
     * Tears the session down. It resets the first-route mark, hides bubbles and rotation, destroys
     * wrapperV2, resets mode 5, detaches the maps, clears every client listener, cancels both
     * planners and blanks the trace ids.
     */
    @Override
    public void onDestroy() {
        HWLog.log("hw", "NaviWrapper: onDestroy ()");

        MainThreadChecker.checkMainThread("nav_sdk");
        // The first-route mark is reset before wrapperV2.onDestroy, so a later session starts as a
        // first route.
        wrapperV2.setIsFirstRoute(true);
        if (navigationOverlay != null) {
            LableMarkerManager.BubblesSwitch bs = new LableMarkerManager.BubblesSwitch();
            bs.all(false);
            navigationOverlay.setBubblesSwitch2(false, bs);
            navigationOverlay.setRotateMode(false);
        }
        // wrapperV2 is destroyed before the local downloader, maps and listeners are cleared, so
        // callbacks during its teardown can still forward.
        wrapperV2.onDestroy();
        navigationDataDownloaderJson = null;
        NavConfig.mode = 5;
        navigationFlag.setMode(5);
        mapView = null;
        // Only the directly set map loses its route binder before both map references are cleared.
        if (didiMap != null) {
            ((DidiMapExt) didiMap).setRouteBindEngine((DidiMapExt.RouteBindEngine) null);
        }
        didiMap = null;
        navigationPlanListener = null;
        calculateRouteListener = null;
        navigationTrafficForPushListener = null;
        {
            navigationLostListener = null;
            mNavigationRequestSateListener = null;
            navigationListener = null;

            // The session drops its TTS listener and downloader too, so it holds no client objects
            // after destroy.
            if (navigationManager != null) {
                navigationManager.addTtsListener((NaviTtsListener) null);
                navigationManager.setRouteDownloader((RouteDownloader) null);
            }

            // Both planners are cancelled but the fields keep their objects. A later refresh
            // cancels them again before starting a new planner.
            if (innerNaviPlaner != null) {
                innerNaviPlaner.cancel();
            }

            if (multiNaviPlanner != null) {
                multiNaviPlanner.cancel();
            }
        }

        {
            // Trace ids are blanked globally and on the flag; the next setOption sets a new one.
            DeviceInfo.setTraceId("");
            navigationFlag.setTraceId("");
        }
    }

    @Override
    public void setDynamicRouteListener(DynamicRouteListener dynamicRouteListener) {
        HWLog.log("hw", "NaviWrapper: setDynamicRouteListener (" + dynamicRouteListener + ")");

        MainThreadChecker.checkMainThread("nav_sdk");
        wrapperV2.setDynamicRouteListener(dynamicRouteListener);
    }

    @Override
    public void setNaviMissionListener(NaviMissionListener naviMissionListener) {
        HWLog.log("hw", "NaviWrapper: setNaviMissionListener (" + naviMissionListener + ")");

        MainThreadChecker.checkMainThread("nav_sdk");
        wrapperV2.setNaviMissionListener(naviMissionListener);
    }

    @Override
    public void naviMissionDialogShow(long dialogShowTime) {
        HWLog.log("hw", "NaviWrapper: naviMissionDialogShow (" + dialogShowTime + ")");

        MainThreadChecker.checkMainThread("nav_sdk");
        wrapperV2.naviMissionDialogShow(dialogShowTime);
    }

    @Override
    public void naviMissionDialogDisMiss() {
        HWLog.log("hw", "NaviWrapper: naviMissionDialogDisMiss ()");

        MainThreadChecker.checkMainThread("nav_sdk");
        wrapperV2.naviMissionDialogDisMiss();
    }

    /**
     * Stores the option and applies it: picture, vehicle, line width and auto-choose go to
     * wrapperV2, view flag and layer go to the map controller, and dynamic routing is on when
     * either dynamic route or avoid-jam is enabled.
     */
    @Override
    public void setOption(INaviWrapper.NaviOption naviOption) {
        MainThreadChecker.checkMainThread("nav_sdk");
        option = naviOption;
        wrapperV2.setCrossingEnlargePictureEnable(naviOption.isCrossingEnlargePictureEnable());
        wrapperV2.setElectriEyesPictureEnable(naviOption.isElectriEyesPictureEnable());
        wrapperV2.setVehicle(naviOption.getVehicle());
        wrapperV2.setNavigationLineWidth(naviOption.getNavigationLineWidth());
        wrapperV2.setAutoChooseNaviRoute(naviOption.isAutoChooseNaviRoute());
        if (navigationOverlay != null) {
            navigationOverlay.setViewFlag(naviOption.getViewFlag());
            navigationOverlay.setLayerVisible(naviOption.isLayerVisible());
        }

        wrapperV2.setDynamicRouteState(naviOption.isDynamicRouteEnable() || naviOption.isAvoidJamEnable());
        // A missing config is built from the option's strategy, vehicle and route modes and stored
        // back on the option, so later reads of getConfig see it.
        if (naviOption.getConfig() == null) {
            NavigationManager.Config config = new NavigationManager.Config();
            config.strategyMode = naviOption.getStrategyMode();
            config.vehicleMode = naviOption.getVehicleMode();
            config.routeMode = naviOption.getRouteMode();
            naviOption.setConfig(config);
        }
        wrapperV2.setConfig(naviOption.getConfig());
        // The trace id and the option are also written into the flag, which tracking and requests
        // read.
        navigationFlag.setTraceId(naviOption.getTraceId());
        wrapperV2.setAutoOperationModel(naviOption.getAutoOperationModel());
        navigationFlag.setOption(option);
    }

    /**
     * Lazily creates a default option through setOption, so wrapperV2 and the flag receive its
     * settings too.
     */
    @Override
    public INaviWrapper.NaviOption getOption() {
        MainThreadChecker.checkMainThread("nav_sdk");
        if (option == null) {
            setOption(new INaviWrapper.NaviOption());
        }
        return option;
    }

    /**
     * The list is passed to wrapperV2 and kept by reference, so later changes by the caller show
     * up in getWayPoints.
     */
    @Override
    public void setWayPoints(List<LatLng> list) {
        HWLog.log("hw", "NaviWrapper: setWayPoints (" + list + ")");

        MainThreadChecker.checkMainThread("nav_sdk");
        wrapperV2.setWayPoints(list);

        this.passPoints = list;
    }

    /**
     * Converts each node into a NaviPoi and requests a type 11 refresh with change id 0. On
     * failure the refresh shows the delete-pass-point failure toast. list must be non-null.
     */
    @Override
    public void doPassPointChangedRequest(List<NavigationNodeDescriptor> list) {
        HWLog.log("hw", "NaviWrapper: doPassPointChangedRequest (" + list + ")");

        List<NaviPoi> items = new ArrayList<>();
        for (NavigationNodeDescriptor item : list) {
            NaviPoi naviPoi = new NaviPoi();
            naviPoi.point = item.poiLatLng;
            naviPoi.uid = item.poiUID;
            naviPoi.name = item.poiName;
            naviPoi.address = item.address;
            items.add(naviPoi);
        }
        refreshRoute4Dolphin(11, -1,
                items, 0, "", false, HWSystem.currentTime(), false, null);

    }

    /**
     * Returns a new list of copied points, so callers can't change the stored ones. It returns
     * null when none were set.
     */
    @Override
    public List<LatLng> getWayPoints() {
        if (passPoints != null) {
            List<LatLng> result = new ArrayList<>();
            for (LatLng item : passPoints) {
                result.add(new LatLng(item));
            }
            return result;
        }
        return null;
    }

    /**
     * Runs a direct route search. The v3 switch delegates to the navi model. An empty search id
     * runs a one-off extra search. A non-empty id runs a first-voice search that calculateRoute
     * can later join.
     */
    @Override
    public void startExtraRouteSearch(String searchId, INaviWrapper.RouteSearchCallback routeSearchCallback, RouteDownloader routeDownloader,
                                      LatLng start, LatLng end, float initStartAngle, boolean tryChangeFirstSection, boolean
                                              openChooseAvoidTrafficJamResult, boolean tryChangeFirstSectionAndSATravers,
                                      boolean traverseWithIntegrationInfo, List<LatLng> passPoints, int searchRouteMode,
                                      int mTipsReqWithTrafficWithDistribution, float threshold, String atlasVersion, int m_vipType,
                                      int m_wxDailyReqWithOneTrafficDistribution) {
        HWLog.log("hw", "NaviWrapper: startExtraRouteSearch (" + searchId + "," + routeSearchCallback + "," + routeDownloader + "," + start + "," + end + "," + initStartAngle + "," + tryChangeFirstSection + "," + openChooseAvoidTrafficJamResult + "," + tryChangeFirstSectionAndSATravers + "," + traverseWithIntegrationInfo + "," + passPoints + "," + searchRouteMode + "," + mTipsReqWithTrafficWithDistribution + "," + threshold + "," + atlasVersion + "," + m_vipType + "," + m_wxDailyReqWithOneTrafficDistribution + ")");

        MainThreadChecker.checkMainThread("nav_sdk");
        if (HawaiiApolloConfig.isNavSdkV3Search()) {
            wrapperV2.getNaviModel().startExtraRouteSearch(searchId, routeSearchCallback, routeDownloader, start, end, initStartAngle, tryChangeFirstSection, openChooseAvoidTrafficJamResult, tryChangeFirstSectionAndSATravers, traverseWithIntegrationInfo, passPoints, searchRouteMode, mTipsReqWithTrafficWithDistribution, threshold, atlasVersion, m_vipType, m_wxDailyReqWithOneTrafficDistribution);
            return;
        }
        // One-off searches are not stored, so nothing can cancel or join them.
        if (TextUtils.isEmpty(searchId)) {
            ExtraRouteSearchTask extraRouteSearchTask = new ExtraRouteSearchTask(start, end, initStartAngle, tryChangeFirstSection, openChooseAvoidTrafficJamResult, tryChangeFirstSectionAndSATravers, traverseWithIntegrationInfo, passPoints, searchRouteMode, mTipsReqWithTrafficWithDistribution, threshold, atlasVersion, m_vipType, m_wxDailyReqWithOneTrafficDistribution);
            extraRouteSearchTask.addCallback(routeSearchCallback);
            extraRouteSearchTask.setDownloader(routeDownloader);
            extraRouteSearchTask.execute(new Void[0]);
            return;
        }
        // Returns when a task with the same id is still running and not aborted, so repeated calls
        // with one id start only one search.
        if (!(searchRouteTask == null || !searchId.equals(searchRouteTask.searchId) || searchRouteTask.isAborted())) {
            return;
        }
        // A task with another id, or an aborted one, is aborted before the new task replaces it.
        if (searchRouteTask != null) {
            searchRouteTask.abortSearch(true);
        }
        searchRouteTask = new FirstVoiceSearchTask(start, end, initStartAngle, tryChangeFirstSection, openChooseAvoidTrafficJamResult, tryChangeFirstSectionAndSATravers, traverseWithIntegrationInfo, passPoints, searchRouteMode, mTipsReqWithTrafficWithDistribution, threshold, atlasVersion, m_vipType, m_wxDailyReqWithOneTrafficDistribution);
        // The search id is what calculateRoute compares against navigationFlag.getSearchId() to
        // join this task.
        searchRouteTask.setSearchId(searchId);
        searchRouteTask.addCallback(routeSearchCallback);
        searchRouteTask.setDownloader(routeDownloader);
        searchRouteTask.execute(new Void[0]);
    }

    /**
     * Builds a route refresh request and starts a planner. When the v3 switch is on, the MVP path
     * is used instead. Results go to calculateRouteListener; type 5 results become dynamic data,
     * and other types change the route when routes come back.
     */
    private void refreshRoute4Dolphin(final int requestType, final int searchMode, List<NaviPoi> wayPointList, int wayPointsChangeId, final String uid, boolean isFirstTime, long startTime, boolean isNeedUploadNew, RouteRequestExtra requestExtra) {
        if (HawaiiApolloConfig.isNavSdkV3Search()) {
            refreshRoute4DolphinMVP(requestType, searchMode, wayPointList, wayPointsChangeId, uid, isFirstTime, startTime, isNeedUploadNew, requestExtra);
            return;
        }
        boolean isMultiPlanResult = requestType == 5;
        // Refreshes other than type 5 cancel the previous inner planner first, so only the newest
        // depart, strategy or pass-point request can deliver.
        if (innerNaviPlaner != null && !isMultiPlanResult) {
            innerNaviPlaner.cancel();
        }
        // Needs a downloader with a RouteParam; its ids, token and versions fill NaviParams.
        RouteParam routeParam = navigationDataDownloaderJson.getRouteParam();

        NaviParams naviParams = new NaviParams(routeParam.productId, routeParam.userId, routeParam.orderId,
                routeParam.orderStage, routeParam.cityId, routeParam.token, routeParam.deviceId,
                routeParam.appVersion, routeParam.countryCode, routeParam.sdkVersion);

        // getLastGpsForNavi must return a location even for type 5, because its coordinates are
        // read at once and it is also sent as the last location.
        DriverLocation location = wrapperV2.getLastGpsForNavi();
        DIDILocation newLocation = DIDILocationManager.getInstance(context).getLastKnownLocation();

        LatLng firstPoint = new LatLng(location.getLatitude(), location.getLongitude());
        // Type 5 starts from the matched point in the flag. Other types use the last known
        // location from DIDILocationManager when there is one, else the navigation GPS point.
        if (requestType == 5) {
            firstPoint = new LatLng(this.navigationFlag.getMatchedPoint());
        } else {
            if (newLocation != null) {
                firstPoint = new LatLng(newLocation.getLatitude(), newLocation.getLongitude());
            }
        }
        NaviPoi startPoi = new NaviPoi();
        startPoi.point = firstPoint;
        NaviPoi endPoi = new NaviPoi();
        NavRoute route = getCurrentRoute();
        // Destination uid, name and address come from the current route's destination when it has
        // one.
        if (route != null) {
            RouteData routeData = ((NavigationPlanDescriptor)route).route;
            if (routeData != null) {
                if (routeData.getDestination() != null) {
                    endPoi.uid = routeData.getDestination().uid;
                    endPoi.name = routeData.getDestination().name;
                    endPoi.address = routeData.getDestination().address;
                }
            }
        }
        // The end point always comes from end. For type 9, the name and uid are replaced by the
        // RouteParam's destination fields.
        endPoi.point = end;
        endPoi.pointSource = routeParam.destPointSource;
        if (requestType == 9) {
            endPoi.name = routeParam.destName;
            endPoi.uid = routeParam.destUid;
        }

        NaviRouteParams params = new NaviRouteParams(startPoi, endPoi, wayPointList);
        params.setWayPointsChangeId(wayPointsChangeId);
        params.setSessionId(navigationFlag.getSessionId());
        params.setBizType(routeParam.bizType);

        // Only multi-route refreshes carry best-view parameters built from the map controller, the
        // session, operation status, the flag and the matched route info.
        if (isMultiPlanResult) {
            params.setBestViewParams(BestViewParams.buildBestViewParam(navigationOverlay,
                    navigationManager, wrapperV2.isOperationStatus(), navigationFlag, getMatchedRouteInfo()));
        }
        // The strategy is attached only when the travel mode is not -1.
        if (navigationFlag.getTravelMode() != -1) {
            params.setRouteStrategy(wrapperV2.getRouteStrategy());
        }
        params.setLastLocation(location);
        params.setOrderStage(navigationFlag.getOrderStage());
        params.setSpeed((int) navigationFlag.getSpeed());
        params.setDriverState(navigationFlag.getDriverState());
        params.setTrafficOrderStage(navigationFlag.getOrderStage());
        params.setScreenFlag(ScreenUtil.toScreenFlag(navigationFlag.getMatchedPoint()));
        // Route ids are numeric text. Long.valueOf parses the current route's id, and no current
        // route gives 0.
        params.setRouteId(getCurrentRoute() == null ? 0L : Long.valueOf(getCurrentRoute().getRouteId()).longValue());

        // A non-empty uid adds the route count and the current route info. onRefreshMultiRoute
        // passes its route-for text here, and refreshRoute passes manualrefresh for dstCount 0 and
        // 4.
        if (!TextUtils.isEmpty(uid)) {
            params.setUid(uid);
            params.setRouteCount(wrapperV2.getAllRouteCount());
            params.setCurrentRouteInfo(navigationManager.getCurrentRouteInfo());
        }
        params.setNeedUploadNew(isNeedUploadNew);

        // A route tag and index are sent only for searchMode 5 when requestExtra gives a
        // non-negative index and a non-empty tag. The route count is set again in that case.
        if (searchMode == 5 && requestExtra != null && requestExtra.routeIndex >= 0 && !TextUtils.isEmpty(requestExtra.routeTag)) {
            params.setRouteTag(requestExtra.routeTag);
            params.setRouteIndex(requestExtra.routeIndex);
            params.setRouteCount(wrapperV2.getAllRouteCount());
        }

        com.didi.navi.outer.navigation.INaviWrapper.RouteSearchCallback listener = new com.didi.navi.outer.navigation.INaviWrapper.RouteSearchCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onRouteResult(SearchRouteResultWrapper result) {
                ArrayList<NavRoute> routes = result.getRoutes();
                String errMsg = result.getErrMessage();
                HWLog.log("refreshRoute4Dolphin", "onFinishToSearch errMessage = " + errMsg);
                // calculateRouteListener hears every result, outdated ones included, before the
                // staleness check below.
                if (calculateRouteListener != null) {
                    RouteResult r = new RouteResult();
                    r.routes = routes;
                    r.requestType = requestType;
                    r.errMessage = errMsg;
                    r.searchMode = searchMode;
                    calculateRouteListener.onCalculated(r);
                }
                // A newer request has been issued since this one started.
                if (startTime < navigationFlag.getLastRequestTime()) {
                    return;
                }
                // Type 5 results never change the route here. Error 30014 shows the no-route toast
                // for searchMode 0 or the no-better-route toast for 5, and the routes go to
                // setDynamicNavDataForSelf with type 5.
                if (requestType == 5) {
                    if (0 == searchMode) {
                        if ("30014".equals(errMsg)) {
                            if (navigationListener != null) {
                                navigationListener.showToast(-1, String.format(context.getResources().getString(R.string.manual_refresh_no_route)));
                            }
                        }
                    } else if (5 == searchMode){
                        if ("30014".equals(errMsg)) {
                            if (navigationListener != null) {
                                navigationListener.showToast(-1, context.getResources().getString(R.string.hawaii_not_find_better_route));
                            }
                        }
                    }

                    wrapperV2.setDynamicNavDataForSelf(requestType, routes);
                    return;
                }

                // Other types switch to the returned routes through changeRoute. An empty result
                // only shows toasts: the strategy toast for type 10 with travel mode 0, error
                // 30014 and a non-auto strategy, and the pass-point failure toast for type 11.
                if (routes != null && routes.size() > 0) {
                    changeRoute(routes);
                } else {
                    HWLog.log("refreshRoute4Dolphin", "requestType=" + requestType + ",errMessage=" + errMsg);
                    if (navigationFlag.getTravelMode() == 0 && navigationListener != null
                            && "30014".equals(errMsg) && requestType == 10
                            && !wrapperV2.getRouteStrategy().isAutoRecommend()) {
                        navigationListener.showToast(-1, String.format(context.getResources().getString(R.string.common_find_nofit_route), wrapperV2.getRouteStrategy().getRouteStrategyText()));
                    }

                    if (requestType == 11) {
                        if (navigationListener != null) {
                            navigationListener.showToast(-1, context.getResources().getString(R.string.delete_passpoint_failure_str));
                        }
                    }
                }
            }

            @Override
            public void onEnd() {

            }
        };

        // Types 9, 10 and 11 get the depart, strategy and pass-point planners. Type 5 cancels any
        // earlier multi-route planner before it builds a new one, and innerNaviPlaner is left
        // running.
        if (requestType == 9) {
            innerNaviPlaner = NaviPlannerFactory.createDepartPlanner(naviParams, params, listener);
        } else if (requestType == 10) {
            innerNaviPlaner = NaviPlannerFactory.createStrategyPlanner(naviParams, params, listener);
        } else if (requestType == 11) {
            innerNaviPlaner = NaviPlannerFactory.createPassPointPlanner(naviParams, params, listener);
        } else if (requestType == 5) {
            if (multiNaviPlanner != null) {
                multiNaviPlanner.cancel();
            }
            multiNaviPlanner = NaviPlannerFactory.createMultiRoutePlanner(naviParams, params, listener);
        }
        // The planner that matches the request kind is started: the multi-route one for type 5 and
        // the inner one otherwise.
        if (!isMultiPlanResult) {
            innerNaviPlaner.start();
        } else {
            multiNaviPlanner.start();
        }
    }

    /**
     * Plans a reroute for a self-drive way-out event. type is the way-out code, and 111 takes the
     * parallel-road confidence path. Results go through planListener, which applies thresholds,
     * calls changeRoute and reports the change.
     */
    private void rerouteForSelfDrive(final RouteNode.RouteNodeListener routeNodeListener, final int type) {
        // With the reroute MVP switch on, the navi model handles the reroute and nothing below
        // runs.
        if (HawaiiApolloConfig.isRerouteMVPEnabled()) {
            rerouteForSelfDriveMVP(routeNodeListener, type);
            return;
        }
        // The earlier inner planner is cancelled first, so a refresh or reroute still running
        // can't apply its result after this one.
        if (innerNaviPlaner != null) {
            innerNaviPlaner.cancel();
        }

        RouteParam routeParam = navigationDataDownloaderJson.getRouteParam();
        NaviParams naviParams = new NaviParams(routeParam.productId, routeParam.bizType,
                routeParam.token, routeParam.userId, routeParam.appVersion,
                routeParam.deviceId, routeParam.sdkVersion, routeParam.orderId,
                routeParam.orderStage, routeParam.countryCode);
        //配置搜路传参
        DriverLocation driverLocation = wrapperV2.getLastGpsForNavi();

        DIDILocation didiLocation = com.didichuxing.bigdata.dp.locsdk.i.a(context).e();//最新的定位点

        // The result of i.a(context).e(), when non-null, replaces the driver GPS point as the
        // start.
        LatLng pointLocation=new LatLng(driverLocation.getLatitude(), driverLocation.getLongitude());
        if (didiLocation!=null){//优先传递最新的定位点
            pointLocation=new LatLng(didiLocation.getLatitude(),didiLocation.getLongitude());
        }
        //起点信息
        NaviPoi naviPoiStart = new NaviPoi();
        naviPoiStart.point = pointLocation;

        //终点信息
        NaviPoi naviPoiEnd = new NaviPoi();
        NavRoute route = getCurrentRoute();
        if (route != null) {
            NavigationPlanDescriptor naviPlanDescriptor = (NavigationPlanDescriptor) route;
            if (naviPlanDescriptor.route != null) {
                RouteData routeData = naviPlanDescriptor.route;
                if (routeData.getDestination() != null) {
                    naviPoiEnd.uid = routeData.getDestination().uid;
                    naviPoiEnd.name = routeData.getDestination().name;
                    naviPoiEnd.address = routeData.getDestination().address;
                }
            }
        }
        naviPoiEnd.point = end;
        naviPoiEnd.pointSource = routeParam.destPointSource;
        // Remaining pass points and their count come from the current route, so already reached
        // points are not requested again.
        final RoutePlanParam planParam =
                new RoutePlanParam(naviPoiStart, naviPoiEnd, getRemainPassPoiInCurrentRoute());
        planParam.setPassPointCount(getPassPointCnt());
        planParam.setLastLocation(driverLocation);
        planParam.setNaviType(navigationFlag.getNaviType());
        // Needs a current route with a numeric id, because getRouteId is parsed with no null
        // check.
        planParam.setRouteId(Long.parseLong((getCurrentRoute().getRouteId())));
        planParam.setExtraInfo(routeNodeListener.extraInfo);
        planParam.setSwitchRoute(navigationFlag.isSwitchRoute());
        // forceFlag 1 marks the request as forced; any other value does not.
        planParam.setForce(routeNodeListener.forceFlag == 1);
        DriverLocation tempCarBearInfo;
        // rerouteType 1 takes position, direction, velocity and match type from the route node
        // event. Other types take them from the flag and use the navi type as the match type.
        if (routeNodeListener.rerouteType == 1) {
            tempCarBearInfo = ScreenUtil.toDriverLocation(routeNodeListener.matchedPoint);
            tempCarBearInfo.direction = routeNodeListener.direction;
            tempCarBearInfo.velocity = routeNodeListener.velocity;
            planParam.setDirection((int) routeNodeListener.direction);
            planParam.setMatchType((int) routeNodeListener.matchType);
        } else {
            tempCarBearInfo = ScreenUtil.toDriverLocation(navigationFlag.getMatchedPoint());
            tempCarBearInfo.direction = navigationFlag.getDirection();
            tempCarBearInfo.velocity = navigationFlag.getVelocity();
            planParam.setDirection((int) navigationFlag.getDirection());
            planParam.setMatchType(navigationFlag.getNaviType());
        }
        planParam.setCarLocation(tempCarBearInfo);
        planParam.setRequestSource(navigationFlag.getRequestSource());
        planParam.setRouteScene(routeParam.routeScene);
        // The strategy is sent only when the flag's route strategy is not -1.
        if (navigationFlag.getRouteStrategy() != -1) {
            planParam.setRouteStrategy(wrapperV2.getRouteStrategy());//导航算路策略
        }

        INaviWrapper.RoutePlanCallback planListener = new INaviWrapper.RoutePlanCallback() {
            @Override
            public void onPlanFail(final int errno) {
                // Failures are reported with the node's reroute reason, not with the planner's
                // error number.
                if (onNavigationLostListener == null)
                    return;
                onNavigationLostListener.onPlanFail(routeNodeListener.rerouteReason);
            }

            @Override
            public void onPlanSuccess(final ArrayList<NavRoute> routeList, String drawRouteId, boolean recalcRoute) {
                if (onNavigationLostListener == null)
                    return;
                // drawRouteId must be numeric text. Code 30009 calls
                // onParallelRoadAvailable(false) on the navigation adapter before the lost
                // listener hears of the success.
                int noMainRoute = Integer.valueOf(drawRouteId);
                if (noMainRoute == 30009) {
                    onNavigationListener.onParallelRoadAvailable(false);
                }
                onNavigationLostListener.onPlanSuccess(routeList, drawRouteId, recalcRoute);

                // Nothing below runs for an empty list or a null first route, and the first route
                // must carry route data for its confidence to be read.
                if (null != routeList && routeList.size() > 0 && null != routeList.get(0)) {
                    NavigationPlanDescriptor naviRoute = (NavigationPlanDescriptor) routeList.get(0);
                    int confidence = naviRoute.route.getConfidence();
                    int mainSideYawType = naviRoute.route.getMainSideYawType();

                    HWLog.info("nv", "confidence value = " + confidence + " mainSideYawType = "+mainSideYawType);
                    if (type == 111) {
                        int type;
                        // Source type for tracking: 0 when a session id is set, else 1 or 2 for
                        // traffic strategy 5 or 9, else 4 when parallel is forced, else 3.
                        // getSessionId must be non-null, because isEmpty is called on it.
                        if(!navigationFlag.getSessionId().isEmpty()){
                            type = 0;
                        } else if(navigationFlag.getTrafficStrategy() == 5){
                            type = 1;
                        } else if(navigationFlag.getTrafficStrategy() == 9){
                            type = 2;
                        } else if(navigationFlag.isForceParallel()){
                            type = 4;
                        } else {
                            type = 3;
                        }
                        String openCallId = getCurrentRoute() == null ?"":getCurrentRoute().getRouteId();
                        String sessionId =  navigationFlag.getSessionId();
                        HawaiiOmegaTracker.trackConfidence(sessionId, confidence, type, openCallId, mainSideYawType);
                        HawaiiOmegaTracker.trackConfidenceWithTrace(navigationFlag.getSessionId(),planParam.getTraceId(),(double)confidence,type,openCallId,mainSideYawType);
                        //9秒内的连续置信度上报按阈值过滤
                        long tempTime = HWSystem.currentTime();
                        // Repeat filter. Within 9000 ms of the last accepted result, if that
                        // result was above the first threshold, a new one above either threshold
                        // is dropped. With thresholds 80 and 50 and a last accepted 90, a result 5
                        // s later at 85 or 60 is dropped, while 40 passes.
                        if (Math.abs(tempTime - getConfidenceTime) < 9 * 1000) {
                            if(confidenceTemp > HawaiiApolloConfig.getMainSideYawConfidence1()){
                                if (confidence > HawaiiApolloConfig.getMainSideYawConfidence1() || confidence > HawaiiApolloConfig.getMainSideYawConfidence2()){
                                    return;
                                }
                            }
                        }
                        // Only results that pass the filter update the stamp, so the 9-second
                        // window is measured from the last accepted result, not the last received
                        // one.
                        getConfidenceTime = tempTime;
                        confidenceTemp = confidence;
                        // Middle band, above the second threshold and up to the first. It only
                        // shows the parallel road with the raw road type and leaves the route
                        // unchanged, and a result at or below the second threshold is dropped.
                        if (confidence <= HawaiiApolloConfig.getMainSideYawConfidence1() && confidence > HawaiiApolloConfig.getMainSideYawConfidence2()) {
                            int roadType = 4;
                            RouteGuidanceJniWrapper.GuidanceInfo guidanceInfo = navigationManager.getGuidanceInfo();
                            // Picks the first road type that is 4, 7, 3 or 6, else roadTypes[0].
                            // For example, [2, 5, 6] gives 6 and [2, 5] gives 2. Without road
                            // types, 4 is used.
                            if (guidanceInfo != null && guidanceInfo.roadTypes != null && guidanceInfo.roadTypes.length > 0) {
                                int roadTypeResult = 4;
                                for (int i = 0; i < guidanceInfo.roadTypes.length; i++) {
                                    roadTypeResult = guidanceInfo.roadTypes[i];
                                    if (roadTypeResult == 4 ||
                                            roadTypeResult == 7 ||
                                            roadTypeResult == 3 ||
                                            roadTypeResult == 6) {
                                        break;
                                    } else {
                                        roadTypeResult = guidanceInfo.roadTypes[0];
                                    }
                                }
                                roadType = roadTypeResult;
                            }
                            callbackParallelRoadEvent(confidence, roadType, mainSideYawType);
                            return;
                        } else if (confidence <= HawaiiApolloConfig.getMainSideYawConfidence2()) {
                            return;
                        }
                    }
                    // Above the first threshold, the parallel road is shown with a mapped type,
                    // and then the route is changed.
                    if (type == 111) {
                        int roadType;
                        RouteGuidanceJniWrapper.GuidanceInfo guidanceInfo = navigationManager.getGuidanceInfo();
                        if (guidanceInfo != null && guidanceInfo.roadTypes != null && guidanceInfo.roadTypes.length > 0) {
                            int roadTypeResult = 4;
                            for (int i = 0; i < guidanceInfo.roadTypes.length; i++) {
                                roadTypeResult = guidanceInfo.roadTypes[i];
                                if (roadTypeResult == 4 ||
                                        roadTypeResult == 7 ||
                                        roadTypeResult == 3 ||
                                        roadTypeResult == 6) {
                                    break;
                                } else {
                                    roadTypeResult = guidanceInfo.roadTypes[0];
                                }
                            }

                            // Mapping: 4 becomes 3, 7 becomes 6, and 6 becomes 7. Anything else, 3
                            // included, becomes 4. For example, [2, 7] gives 6.
                            switch (roadTypeResult) {
                                case 4:
                                    roadType = 3;
                                    break;
                                case 7:
                                    roadType = 6;
                                    break;
                                case 6:
                                    roadType = 7;
                                    break;
                                default:
                                    roadType = 4;
                                    break;
                            }
                        } else {
                            roadType = 4;
                        }
                        callbackParallelRoadEvent(confidence, roadType, mainSideYawType);
                    }

                    // Every result that gets past the checks changes the route, type 111 or not.
                    // For 111, it is then reported as a parallel-yaw change.
                    changeRoute(routeList);
                    if (type == 111) {
                        wrapperV2.reportRouteChangedForParallelYaw();
                    }
                    // Data type 1 marks these routes as reroute results; onSwitchRoute uses 6.
                    wrapperV2.setDynamicNavDataForSelf(1, routeList);

                    // getCurrentRoute must return a route after changeRoute, because its id is
                    // read for tracking without a check.
                    if (navigationFlag.getRequestSource() == 0) {
                        HawaiiOmegaTracker.trackRouteChanged(navigationFlag.getSessionId(), getCurrentRoute().getRouteId());
                    } else {
                        HawaiiOmegaTracker.trackRouteChangedBySource(navigationFlag.getSessionId(), getCurrentRoute().getRouteId());
                    }
                }
            }

            @Override
            public void onPlanStart() {
                if (onNavigationLostListener == null)
                    return;
                onNavigationLostListener.onPlanStart();
            }

            @Override
            public void onPlanFinish() {
                if (onNavigationLostListener == null)
                    return;
                onNavigationLostListener.onPlanFinish();
            }

            @Override
            public void onSwitchRoute(final ArrayList<NavRoute> routeList, final String errno) {
                // errno must be numeric text. Error 31007 shows a toast chosen by the node's
                // target road type: 4 or 7 gives the serving-road error and 3 or 6 the main-road
                // error.
                if (Long.parseLong(errno) == 31007) {
                    int confidenceType;
                    switch (routeNodeListener.targetRoadType) {
                        case 4:
                        case 7:
                            confidenceType = 0;
                            break;
                        case 3:
                        case 6:
                            confidenceType = 1;
                            break;
                        default:
                            confidenceType = -1;
                            break;
                    }
                    // An unmatched target road type returns here, before changeRoute and before
                    // the lost listener hears of the switch.
                    if (confidenceType < 0) return;
                    ToastConfig toastConfig = new ToastConfig();
                    toastConfig.text = context.getResources().getString((confidenceType == 1) ?
                            R.string.switch_main_parallel_route_error : R.string.switch_serving_parallel_route_error);
                    navigationManager.showToast(toastConfig);
                }
                if (onNavigationLostListener == null)
                    return;
                changeRoute(routeList);
                wrapperV2.setDynamicNavDataForSelf(6, routeList);
                onNavigationLostListener.onSwitchRoute(routeList, errno);
            }

            @Override
            public void onRoutesUpdate(final ArrayList<NavRoute> routeList, String type) {
                if (onNavigationLostListener == null)
                    return;
                onNavigationLostListener.onRoutesUpdate(routeList, type);

            }

            @Override
            public void onPlanCancel() {
                if (onNavigationLostListener == null)
                    return;
                onNavigationLostListener.onPlanCancel();
            }

            @Override
            public void onPlanTimeout() {
                if (onNavigationLostListener == null)
                    return;
                onNavigationLostListener.onPlanTimeout();
            }
        };

        // rerouteType 1 and 111 get the reroute planner, 8 the force-repack planner and 6 the
        // online planner. The last two receive a request-state adapter only when that remote
        // switch is on.
        if (routeNodeListener.rerouteType != 1 && routeNodeListener.rerouteType != 111) {
            if (routeNodeListener.rerouteType == 8) {
                innerNaviPlaner = NaviPlannerFactory.createForceRepackPlanner(naviParams, planParam, planListener, HawaiiApolloConfig.isRequestRouteStateCallback() ? createRequestStateListener() : null, routeNodeListener.targetRoadType);
            } else if (routeNodeListener.rerouteType == 6) {
                innerNaviPlaner = NaviPlannerFactory.createOnlinePlanner(naviParams, planParam, planListener, HawaiiApolloConfig.isRequestRouteStateCallback() ? createRequestStateListener() : null, routeNodeListener.targetRoadType);
            }
        } else {
            innerNaviPlaner = NaviPlannerFactory.createReroutePlanner(naviParams, planParam, planListener);
        }

        if (innerNaviPlaner != null) {
            innerNaviPlaner.start();
        }
    }

    /**
     * Builds a fresh adapter that sends planner request-state events to the same post methods, and
     * so to the same client listener as the wrapper-level events.
     */
    private INaviWrapper.NavigationRequestStateListener createRequestStateListener() {
        return new INaviWrapper.NavigationRequestStateListener() {
            @Override
            public void onBeginToSearch(NavigationStateWrapper stateInfo) {
                postOnBeginToSearch(stateInfo);
            }

            @Override
            public void onFinishToSearch(NavigationStateWrapper stateInfo) {
                postOnFinishToSearch((stateInfo));
            }

            @Override
            public void onCancel(NavigationStateWrapper stateInfo) {
                postOnCancel(stateInfo);
            }

            @Override
            public void onTimeout(NavigationStateWrapper stateInfo) {
                postOnTimeout(stateInfo);
            }
        };

    }

    /**
     * Logs and forwards only when a client listener is set. The other three post methods log
     * first, so their state must be non-null either way.
     */
    private void postOnBeginToSearch(NavigationStateWrapper stateInfo) {
        if (mNavigationRequestSateListener != null) {
            HWLog.info("RRS", "postBegin:" + stateInfo.toString());
            mNavigationRequestSateListener.onBeginToSearch(stateInfo);
        }
    }

    private void postOnFinishToSearch(NavigationStateWrapper stateInfo) {
        HWLog.info("RRS", "postFinish:" + stateInfo.toString());
        if (mNavigationRequestSateListener != null)
            mNavigationRequestSateListener.onFinishToSearch(stateInfo);
    }

    private void postOnCancel(NavigationStateWrapper stateInfo) {
        HWLog.info("RRS", "postCancel:" + stateInfo.toString());
        if (mNavigationRequestSateListener != null)
            mNavigationRequestSateListener.onCancel(stateInfo);
    }

    private void postOnTimeout(NavigationStateWrapper stateInfo) {
        HWLog.info("RRS", "postTimeout:" + stateInfo.toString());
        if (mNavigationRequestSateListener != null)
            mNavigationRequestSateListener.onTimeout(stateInfo);
    }

    /**
     * Applies a new route list. It stops any pending package requester, starting held traffic when
     * that is enabled, and prefers the returned route whose id equals the current one, else the
     * first. For example, current id 12 and returned ids 34 and 12 keep 12.
     */
    private void changeRoute(ArrayList<NavRoute> routeList) {
        // A route change replaces whatever the package requester would have appended, so it is
        // stopped before the new route is set.
        if (ngPackStrategyFirstRouteRequester != null) {
            ngPackStrategyFirstRouteRequester.stop();
            ngPackStrategyFirstRouteRequester = null;

            if (HawaiiApolloConfig.isHoldTraffic()) {
                HWLog.info("nv", "runTrafficTask changeRoute");
                wrapperV2.runTrafficTask();
            }
        }
        if (null != routeList && routeList.size() > 0) {
            NavigationPlanDescriptor toRowRoute = (NavigationPlanDescriptor) routeList.get(0);
            NavRoute currentRoute = getCurrentRoute();
            if (null != currentRoute) {
                NavigationPlanDescriptor foundRoute = null;
                // Route ids must be non-null, because equals is called on each returned route's
                // id.
                for (NavRoute nav : routeList) {
                    if (nav.getRouteId().equals(currentRoute.getRouteId())) {
                        foundRoute = (NavigationPlanDescriptor) nav;
                        break;
                    }
                }
                if (null != foundRoute) {
                    toRowRoute = foundRoute;
                }
            }
            // The chosen route must carry route data, because only NavigationPlanDescriptor.route
            // reaches wrapperV2.
            wrapperV2.changeNavRoute(toRowRoute.route);
        }
    }

    //回调平行路流程
    private void callbackParallelRoadEvent(int confidence, int roadType, int mainSideYawType) {
        ParallelRoadInfo parallelRoadInfo = new ParallelRoadInfo();
        parallelRoadInfo.setShow(true);
        parallelRoadInfo.setRoadType(roadType);
        parallelRoadInfo.setConfidence(confidence);
        parallelRoadInfo.setMainSideYawType(mainSideYawType);
        onNavigationListener.onParallelRoadInfo(parallelRoadInfo);
    }

    @Override
    public void setNavigationLineMargin(int mLeft, int mTop, int mRight, int mBottom) {
        HWLog.info("hw", "NaviWrapper: setNavigationLineMargin (" + mLeft + "," + mTop + "," + mRight + "," + mBottom + ")");
        MainThreadChecker.checkMainThread("nav_sdk");
        wrapperV2.setNavigationLineMargin(mLeft, mTop, mRight, mBottom);
    }

    /**
     * Unlike most setters, this does not check the main thread. The bearing, the two screen points
     * and the distance go to the controller's rotation animation.
     */
    @Override
    public void setTrafficGuideBarn(double bearing, PointF fromScreenLocation, PointF toScreenLocation, double distance) {
        HWLog.info("hw", "NaviWrapper: setTrafficGuideBarn (" + bearing + "," + fromScreenLocation + "," + toScreenLocation + "," + distance + ")");
        if (navigationOverlay != null) {
            navigationOverlay.animateRotate(bearing, fromScreenLocation, toScreenLocation, distance);
        }
    }

    @Override
    public void setTrafficGuideIconState(boolean state) {
        HWLog.info("hw", "NaviWrapper: setTrafficGuideIconState (" + state + ")");
        if (navigationOverlay != null) {
            navigationOverlay.setRouteVisible(state);
        }
    }
    @Override
    public boolean IsMandatoryLocalNav() {
        HWLog.info("hw", "NaviWrapper: IsMandatoryLocalNav ()");
        MainThreadChecker.checkMainThread("nav_sdk");
        return wrapperV2.IsMandatoryLocalNav();
    }

    @Override
    public void updateDefaultPosition(LatLng latLng, float zoom) {
        HWLog.info("hw", "NaviWrapper: updateDefaultPosition (" + latLng + "," + zoom + ")");
        MainThreadChecker.checkMainThread("nav_sdk");
        DidiMap didiMap = getDidiMap();
        if (didiMap != null) {
            if(navigationOverlay != null){
                navigationOverlay.bindMap(didiMap);
                navigationOverlay.moveCameraToZoom(latLng, zoom);
            }
        }
    }

    @Override
    public void setNavigationLineMargin3DOffset(int mLeft,int  mTop,int  mRight,int  mBottom){
        HWLog.info("hw","NaviWrapper: setNavigationLineMargin3DOffset (" + mLeft + "," + mTop + "," + mRight + "," + mBottom+")");
        MainThreadChecker.checkMainThread("nav_sdk");
        wrapperV2.setNavigationLineMargin3DOffset(mLeft,mTop,mRight,mBottom);
    }

    /**
     * Returns whether the session is guiding; it plays nothing itself.
     */
    @Override
    public boolean playMannalVoice() {
        HWLog.info("hw", "NaviWrapper: playMannalVoice ()");
        MainThreadChecker.checkMainThread("nav_sdk");
        return navigationManager.isGuiding();
    }

    @Override
    public void sendActionToNG(int zoomLevel) {
        HWLog.info("hw", "NaviWrapper: sendActionToNG (" + zoomLevel + ")");
        MainThreadChecker.checkMainThread("nav_sdk");
        navigationManager.setZoomLevel(zoomLevel);
    }

    @Override
    public void navPushData(int type, String data) {
        HWLog.log("hw", "NaviWrapper: navPushData (" + type + "," + data + ")");
        MainThreadChecker.checkMainThread("nav_sdk");
        navigationManager.navPushData(type, data);
    }

    @Override
    public String getNGVoiceContent(int type) {
        HWLog.log("hw", "NaviWrapper: getNGVoiceContent (" + type + ")");
        MainThreadChecker.checkMainThread("nav_sdk");
        return navigationManager.getNGVoiceContent(type);
    }

    @Override
    public void setVoiceAssistantState(int state) {
        HWLog.log("hw", "NaviWrapper: setVoiceAssistantState (" + state + ")");
        MainThreadChecker.checkMainThread("nav_sdk");
        navigationManager.setVoiceAssistantState(state);
    }

    @Override
    public void selectMapLine(long routeId) {
        HWLog.log("hw", "NaviWrapper: selectMapLine (" + routeId + ")");
        MainThreadChecker.checkMainThread("nav_sdk");
        wrapperV2.clickMapLine(routeId, 7);
    }

    @Override
    public void closeCurrentMJO() {
        HWLog.log("hw", "NaviWrapper: closeCurrentMJO ()");
        navigationOverlay.closeMJO(true);
    }

    @Override
    public float getTurnDistancePercent() {
        HWLog.log("hw", "NaviWrapper: getTurnDistancePercent ()");
        MainThreadChecker.checkMainThread("nav_sdk");
        return wrapperV2.getTurnDistancePercent();
    }

    @Override
    public boolean isNight() {
        HWLog.log("hw", "NaviWrapper: isNight ()");
        MainThreadChecker.checkMainThread("nav_sdk");
        return wrapperV2.isNight();
    }

    @Override
    public void setTrafficForPushListener(TrafficPushCallback navigationTrafficForPushListener) {
        HWLog.log("hw", "NaviWrapper: setTrafficForPushListener (" + navigationTrafficForPushListener + ")");
        MainThreadChecker.checkMainThread("nav_sdk");
        this.navigationTrafficForPushListener = navigationTrafficForPushListener;
        wrapperV2.setTrafficForPushListener(onTrafficForPushListener);
    }

    @Override
    public void setTrafficDataForPush(byte[] data) {
        HWLog.log("hw", "NaviWrapper: setTrafficDataForPush (" + data + ")");
        MainThreadChecker.checkMainThread("nav_sdk");
        wrapperV2.setTrafficDataForPush(data);
    }

    @Override
    public MatchedRouteInfo getMatchedRouteInfo() {
        MainThreadChecker.checkMainThread("nav_sdk");
        return wrapperV2.getMatchedRouteInfo();
    }

    @Override
    public INaviWrapper.TrafficInfo getTrafficInfo() {
        HWLog.log("hw", "NaviWrapper: getTrafficInfo ()");
        MainThreadChecker.checkMainThread("nav_sdk");
        return wrapperV2.getTrafficInfo();
    }

    @Override
    public LatLng getMatchedPoint() {
        HWLog.log("hw", "NaviWrapper: getMatchedPoint ()");
        MainThreadChecker.checkMainThread("nav_sdk");
        return navigationOverlay.getMatchedPoint();
    }

    /**
     * Any property type other than 0, 1 and 2 gives 0.
     */
    @Override
    public long getNavRouteProperty(long routeId, int propertyType) {
        HWLog.log("hw", "NaviWrapper: getNavRouteProperty (" + routeId + "," + propertyType + ")");
        MainThreadChecker.checkMainThread("nav_sdk");
        // 0: time, 1: distance, 2: traffic light count to the destination
        if (propertyType == 0) {
            return wrapperV2.getTrafficTime2Destination(routeId);
        }
        if (propertyType == 1) {
            return wrapperV2.getDistance2Destination(routeId);
        }
        if (propertyType == 2) {
            return wrapperV2.getTafficCnt2Destination(routeId);
        }
        return 0L;
    }

    /**
     * Returns the running total kept by the attach callbacks. It is 0 right after stopNavi.
     */
    @Override
    public float getDrivedDistance() {
        MainThreadChecker.checkMainThread("nav_sdk");
        return drivedDistance;
    }

    @Override
    public CarMarker getCarMarker() {
        HWLog.log("hw", "NaviWrapper: getCarMarker ()");
        MainThreadChecker.checkMainThread("nav_sdk");
        return navigationOverlay.getCarMarker();
    }

    @Override
    public boolean calculatePassengerRoute(PassengerRouteParam param) {
        HWLog.log("hw", "NaviWrapper: calculatePassengerRoute (" + param + ")");
        MainThreadChecker.checkMainThread("nav_sdk");
        return wrapperV2.calculatePassengerRoute(param);
    }

    /**
     * Reads the flag directly, without the main-thread check the other getters have.
     */
    @Override
    public boolean isArrivedDestination() {
        HWLog.log("hw", "NaviWrapper: isArrivedDestination ()");
        return navigationFlag.isArrivedDestination();
    }

    @Override
    public void setKeepTrafficEvent(boolean keep) {
        HWLog.log("hw", "NaviWrapper: setKeepTrafficEvent (" + keep + ")");
        wrapperV2.setKeepTrafficEvent(keep);
    }

    /**
     * Passes straight through, with no log and no main-thread check.
     */
    @Override
    public void notifyBigShow(boolean show, float ratio) {
        wrapperV2.notifyBigShow(show, ratio);
    }

    @Override
    public void setAccidentDialogState(long eventId, boolean shown) {
        HWLog.log("hw", "NaviWrapper: setAccidentDialogState (" + eventId + "," + shown + ")");
        wrapperV2.setAccidentDialogState(eventId, shown);
    }

    @Override
    public void setTrafficDialogState(long eventId, boolean shown) {
        HWLog.log("hw", "NaviWrapper: setTrafficDialogState (" + eventId + "," + shown + ")");
        wrapperV2.setTrafficDialogState(eventId, shown);
    }

    /**
     * The v3 version of refreshRoute4Dolphin. It works out the start point, builds a callback with
     * the same staleness and toast rules, and leaves the request itself to the navi model.
     */
    private void refreshRoute4DolphinMVP(final int requestType, final int subType, List<NaviPoi> passPoints, int option,
            String extra, boolean extraFlag, final long requestTime, boolean refreshFlag,
            INaviWrapper.RouteRefreshCallback refreshCallback) {
        // Needs a downloader with a RouteParam, and a last GPS point from wrapperV2.
        RouteParam routeParam = navigationDataDownloaderJson.getRouteParam();
        DriverLocation lastGps = wrapperV2.getLastGpsForNavi();
        DIDILocation didiLocation = DIDILocationManager.getInstance(context).getCurLocation();
        LatLng curLatLng = new LatLng(lastGps.getLatitude(), lastGps.getLongitude());
        final LatLng searchSrcLatLng;
        // Search start point. Type 5 searches from the matched point. Other types use the
        // location manager's current fix, then the last navigation GPS point.
        if (requestType == 5) {
            searchSrcLatLng = new LatLng(navigationFlag.getMatchedPoint());
        } else if (didiLocation != null) {
            searchSrcLatLng = new LatLng(didiLocation.getLatitude(), didiLocation.getLongitude());
        } else {
            searchSrcLatLng = curLatLng;
        }

        INaviWrapper.SearchRouteCallback searchCallback = new INaviWrapper.SearchRouteCallback() {
            @Override
            public void onFinishToSearch(SearchRouteResultWrapper result) {
                ArrayList<NavRoute> routes = result.getRoutes();
                String errMessage = result.getErrMessage();
                HWLog.log("refreshRoute4DolphinMVP", "onFinishToSearch errMessage = " + errMessage);
                // calculateRouteListener hears every result, outdated ones included, through
                // onCalculateRouteFinished with the sub type.
                if (calculateRouteListener != null) {
                    INaviWrapper.CalculateRouteResult routeResult = new INaviWrapper.CalculateRouteResult();
                    routeResult.routes = routes;
                    routeResult.requestType = requestType;
                    routeResult.errMessage = errMessage;
                    routeResult.subType = subType;
                    calculateRouteListener.onCalculateRouteFinished(routeResult);
                }
                // results of an outdated request are ignored
                if (requestTime < navigationFlag.getLastRequestTime()) {
                    return;
                }
                // Type 5 results only become dynamic data. Error 30014 shows the no-route message
                // for sub type 0 or the no-better-route message for sub type 5. The second is also
                // shown as a session toast.
                if (requestType == 5) {
                    if (subType == 0) {
                        if ("30014".equals(errMessage) && navigationListener != null) {
                            navigationListener.onMessage(-1,
                                    String.format(context.getResources().getString(R.string.manual_refresh_no_route)));
                        }
                    } else if (subType == 5 && "30014".equals(errMessage) && navigationListener != null) {
                        String message = context.getResources().getString(R.string.hawaii_not_find_better_route);
                        navigationListener.onMessage(-1, message);
                        ToastConfig toastConfig = new ToastConfig();
                        toastConfig.content = message;
                        navigationManager.showToast(toastConfig);
                    }
                    wrapperV2.setDynamicNavDataForSelf(requestType, routes);
                    return;
                }
                // Other types change the route when routes come back. The strategy message for
                // type 10 uses the flag's navi mode rather than the travel mode used in
                // refreshRoute4Dolphin.
                if (routes != null && routes.size() > 0) {
                    changeRoute(routes);
                } else {
                    HWLog.log("refreshRoute4Dolphin", "requestType=" + requestType + ",errMessage=" + errMessage);
                    if (navigationFlag.getNaviMode() == 0 && navigationListener != null
                            && "30014".equals(errMessage) && requestType == 10
                            && !wrapperV2.getRouteStrategy().isAutoRecommend()) {
                        navigationListener.onMessage(-1,
                                String.format(context.getResources().getString(R.string.common_find_nofit_route),
                                        wrapperV2.getRouteStrategy().getRouteStrategyText()));
                    }
                    if (requestType == 11 && navigationListener != null) {
                        navigationListener.onMessage(-1,
                                context.getResources().getString(R.string.delete_passpoint_failure_str));
                    }
                }
            }

            @Override
            public void onBeginToSearch() {
            }

            @Override
            public void onTimeout() {
            }
        };
        // The extra info is built from the same inputs as the best-view parameters of the older
        // path, and it is sent with every request type.
        String extraInfo = NaviExtraInfo.build(navigationOverlay, navigationManager, wrapperV2.isOperationStatus(),
                navigationFlag, getMatchedRouteInfo());
        // No current route sends route id 0. The route count, start point, end and strategy come
        // from wrapperV2 and the fields.
        wrapperV2.getNaviModel().refreshRoute(requestType, subType, passPoints, option, extra, extraFlag, requestTime,
                routeParam, lastGps,
                getCurrentRoute() == null ? 0L : Long.parseLong(getCurrentRoute().getRouteId()),
                wrapperV2.getAllRouteCount(), searchSrcLatLng, end, extraInfo, wrapperV2.getRouteStrategy(),
                searchCallback, refreshFlag, refreshCallback);
    }

    /**
     * The v3 version of rerouteForSelfDrive. The navi model performs the reroute, and the callback
     * applies the same confidence filter and bands, then changes the route and tracks whether it
     * is the first reroute.
     */
    private void rerouteForSelfDriveMVP(final RerouteEngine.NavigationStateChangedNotifier listener, final int requestType) {
        final RouteParam routeParam = navigationDataDownloaderJson.getRouteParam();
        DriverLocation lastGps = wrapperV2.getLastGpsForNavi();

        DIDILocation didiLocation = DIDILocationManager.getInstance(context).getCurLocation();
        LatLng curLatLng = new LatLng(lastGps.getLatitude(), lastGps.getLongitude());
        final LatLng searchSrcLatLng;
        // Uses the location manager's current fix as the start when there is one, else the last
        // navigation GPS point.
        if (didiLocation != null) {
            searchSrcLatLng = new LatLng(didiLocation.getLatitude(), didiLocation.getLongitude());
        } else {
            searchSrcLatLng = curLatLng;
        }

        INaviWrapper.RerouteCallback szApiCallBack = new INaviWrapper.RerouteCallback() {
            @Override
            public void onYawDetected(int type) {
                if (null == onNavigationLostListener) {
                    return;
                }
                onNavigationLostListener.onYawDetected(listener.yawInfo);
            }

            @Override
            public void onRerouteFinished(ArrayList<NavRoute> routes, String errMsg, boolean trafficForPush) {
                if (null == onNavigationLostListener) {
                    return;
                }
                // errMsg must be numeric text. Code 30009 reports the route state as false on the
                // navigation adapter before the lost listener hears that the reroute finished.
                int errNo = Integer.valueOf(errMsg);
                if (errNo == 30009) {
                    onNavigationListener.onRouteStateChanged(false);
                }
                onNavigationLostListener.onRerouteFinished(routes, errMsg, trafficForPush);
                // The lost listener is told before this check, so it hears empty results too; only
                // the route change is skipped.
                if (routes == null || routes.isEmpty() || routes.get(0) == null) {
                    return;
                }
                NavigationPlanDescriptor descriptor = (NavigationPlanDescriptor) routes.get(0);
                int confidence = descriptor.route.getConfidence();
                int mainSideYawType = descriptor.route.getMainSideYawType();
                HWLog.log("nv", "confidence value = " + confidence + ", mainSideYawType = " + mainSideYawType);

                // Default event road type, which the 111 block below keeps when the chosen road
                // type is 7.
                int eventRoadType = 6;
                // 111: silent patrol request for parallel road yaw
                if (requestType == 111) {
                    // Source type for tracking: 0 when a destination place id is set, else 1 or 2
                    // for destination source 5 or 9, else 4 when the destination is online, else
                    // 3.
                    int source;
                    if (!navigationFlag.getDestplaceId().isEmpty()) {
                        source = 0;
                    } else if (navigationFlag.getDestSource() == 5) {
                        source = 1;
                    } else if (navigationFlag.getDestSource() == 9) {
                        source = 2;
                    } else {
                        if (navigationFlag.isDestOnline()) {
                            source = 4;
                        } else {
                            source = 3;
                        }
                    }
                    String routeId = getCurrentRoute() == null ? "" : getCurrentRoute().getRouteId();
                    String destPlaceId = navigationFlag.getDestplaceId();
                    double confidenceValue = confidence;
                    HawaiiOmegaTracker.trackParallelYawConfidence(destPlaceId, confidenceValue, source, routeId, mainSideYawType);
                    HawaiiOmegaTracker.trackParallelYawConfidenceWithEnd(navigationFlag.getDestplaceId(), routeParam.endPoiId,
                            confidenceValue, source, routeId, mainSideYawType);
                    long nowTime = HWSystem.currentTime();
                    // Same 9000 ms filter as rerouteForSelfDrive, in one condition: it drops a
                    // result above either threshold when the last accepted one, less than 9 s ago,
                    // was above the first threshold.
                    if (Math.abs(nowTime - getConfidenceTime) < 9000 && confidenceTemp > HawaiiApolloConfig.getMainSideYawConfidence1() && (confidence > HawaiiApolloConfig.getMainSideYawConfidence1() || confidence > HawaiiApolloConfig.getMainSideYawConfidence2())) {
                        return;
                    }
                    getConfidenceTime = nowTime;
                    confidenceTemp = confidence;
                    // Middle band: it shows the parallel road with the raw road type and leaves
                    // the route unchanged. At or below the second threshold, nothing more happens.
                    if (confidence <= HawaiiApolloConfig.getMainSideYawConfidence1() && confidence > HawaiiApolloConfig.getMainSideYawConfidence2()) {
                        int type;
                        RouteGuidanceJniWrapper.GuidanceInfo guidanceInfo = navigationManager.getGuidanceInfo();
                        if (guidanceInfo != null && guidanceInfo.roadTypes != null && guidanceInfo.roadTypes.length > 0) {
                            type = 4;
                            for (int i = 0; i < guidanceInfo.roadTypes.length; i++) {
                                type = guidanceInfo.roadTypes[i];
                                if (type == 4 || type == 7 || type == 3 || type == 6) {
                                    break;
                                }
                                type = guidanceInfo.roadTypes[0];
                            }
                        } else {
                            type = 4;
                        }
                        callbackParallelRoadEvent(confidence, type, mainSideYawType);
                        return;
                    } else if (confidence <= HawaiiApolloConfig.getMainSideYawConfidence2()) {
                        return;
                    }
                }
                if (requestType == 111) {
                    RouteGuidanceJniWrapper.GuidanceInfo guidanceInfo = navigationManager.getGuidanceInfo();
                    // The type starts at roadTypes[0] and is replaced by the first 4, 7, 3 or 6.
                    // Mapping: 4 gives 3, 6 gives 7, 7 keeps 6, and anything else gives 4. For
                    // example, [2, 6] gives 7.
                    if (guidanceInfo != null && guidanceInfo.roadTypes != null && guidanceInfo.roadTypes.length > 0) {
                        int type = guidanceInfo.roadTypes[0];
                        for (int i = 0; i < guidanceInfo.roadTypes.length; i++) {
                            int roadType = guidanceInfo.roadTypes[i];
                            if (roadType == 4 || roadType == 7 || roadType == 3 || roadType == 6) {
                                type = roadType;
                                break;
                            }
                        }
                        if (type == 4) {
                            eventRoadType = 3;
                        } else if (type == 6) {
                            eventRoadType = 7;
                        } else if (type != 7) {
                            eventRoadType = 4;
                        }
                    } else {
                        eventRoadType = 4;
                    }
                    callbackParallelRoadEvent(confidence, eventRoadType, mainSideYawType);
                }

                // Results past the checks change the route, are reported as a parallel-yaw change
                // for 111, and are stored as type 1 dynamic data.
                changeRoute(routes);
                if (requestType == 111) {
                    wrapperV2.reportRouteChangedForParallelYaw();
                }
                wrapperV2.setDynamicNavDataForSelf(1, routes);
                NavRoute route = getCurrentRoute();
                // A reroute count of 0 tracks this as the first reroute; any other count tracks it
                // as a later one.
                if (route != null) {
                    if (navigationFlag.getRerouteCount() == 0) {
                        HawaiiOmegaTracker.trackFirstRerouteRoute(navigationFlag.getDestplaceId(), route.getRouteId());
                    } else {
                        HawaiiOmegaTracker.trackRerouteRoute(navigationFlag.getDestplaceId(), route.getRouteId());
                    }
                }
            }

            @Override
            public void onParallelRouteFinished(ArrayList<NavRoute> routes, String errMsg) {
                // 31007: switching to the parallel road failed
                if (Long.parseLong(errMsg) == 31007L) {
                    // Error 31007 picks a toast from the listener's parallel road type: 4 or 7
                    // gives the serving-road error and 3 or 6 the main-road error. Any other type
                    // returns before the route changes.
                    int parallelRoadType = -1;
                    int roadType = listener.parallelRoadType;
                    if (roadType == 4 || roadType == 7) {
                        parallelRoadType = 0;
                    } else if (roadType == 3 || roadType == 6) {
                        parallelRoadType = 1;
                    }
                    if (parallelRoadType < 0) {
                        return;
                    }
                    NaviToast toast = new NaviToast();
                    toast.content = context.getResources().getString(parallelRoadType == 1 ? R.string.switch_main_parallel_route_error : R.string.switch_serving_parallel_route_error);
                    navigationManager.setRouteSummary(toast);
                }
                // The route change and the type 6 dynamic data happen only when a lost listener
                // adapter is present.
                if (null == onNavigationLostListener) {
                    return;
                }

                changeRoute(routes);
                wrapperV2.setDynamicNavDataForSelf(6, routes);
                onNavigationLostListener.onParallelRouteFinished(routes, errMsg);
            }

            @Override
            public void onRouteFetched(ArrayList<NavRoute> routes, String errMsg) {
                if (null == onNavigationLostListener) {
                    return;
                }
                onNavigationLostListener.onRouteFetched(routes, errMsg);

            }

            @Override
            public void onRerouteBegin() {
                if (null == onNavigationLostListener) {
                    return;
                }
                onNavigationLostListener.onRerouteBegin();

            }

            @Override
            public void onRerouteTimeout() {
                if (null == onNavigationLostListener) {
                    return;
                }
                onNavigationLostListener.onRerouteTimeout();

            }

            @Override
            public void onRerouteCancel() {
                if (null == onNavigationLostListener) {
                    return;
                }
                onNavigationLostListener.onRerouteCancel();
            }

            @Override
            public void onRerouteFailed() {
                if (null == onNavigationLostListener) {
                    return;
                }
                onNavigationLostListener.onRerouteFailed();
            }
        };
        // Needs a current route with a numeric id. The remaining pass points and their count are
        // sent, so the reroute skips reached points.
        wrapperV2.getNaviModel().reroute(listener, requestType, routeParam, lastGps,
                Long.parseLong(getCurrentRoute().getRouteId()), getPassPointCnt(),
                searchSrcLatLng, end, getRemainPassPoiInCurrentRoute(),
                wrapperV2.getRouteStrategy(), szApiCallBack);
    }

    /**
     * First-voice route search run as a MapTask. It registers start callbacks before running,
     * searches in the background, and delivers results to its callbacks unless it was aborted.
     * With no result, and retries allowed, it retries through calculateRoute(0).
     */
    class FirstVoiceSearchTask extends MapTask<Void, Void, ArrayList<NavRoute>> {
        private boolean aborted = false;

        /**
         * Any exception from the request is logged, and the task then returns null as if no route
         * was found.
         */
        protected ArrayList<NavRoute> searchRoute(Void... ps) {
            RouteBundle result = null;
            try {
                RouteRequest da = new RouteRequest(null, navigationFlag.getRouteFlag());
                da.setDownloader(this.downloader);
                // hand the most recent locations over before the search starts
                List<DIDILocation> listDIDILocation = LocationSource.getInstance().getRecentLocations(20);
                // Up to 20 recent fixes are copied field by field into DeviceInfo; null entries
                // are skipped.
                if(listDIDILocation != null) {
                    for(final DIDILocation loc: listDIDILocation) {
                        if(loc != null) {
                            DriverLocation uinInfo = new DriverLocation();
                            uinInfo.latitude = loc.getLatitude();
                            uinInfo.longitude = loc.getLongitude();
                            uinInfo.time = loc.getTime();
                            uinInfo.localTime = loc.getLocalTime();
                            uinInfo.accuracy = loc.getAccuracy();
                            uinInfo.altitude = loc.getAltitude();
                            uinInfo.bearing = loc.getBearing();
                            DeviceInfo.addLocation(uinInfo);
                        }
                    }
                }
                // Passes startMode and routeStrategy from the constructor. The search id and
                // searchFlag are not part of the request.
                result = da.search(context, this.start, this.end, this.bearing, this.useTraffic, this.avoidToll, this.avoidHighway, this.useHistory, this.passPoints, this.strategy, this.threshold,
                        this.vehicleType, this.startMode, this.routeStrategy, "", 0L, false, 0);
            } catch (Exception e) {
                LogUtil2.logException(e);
            }
            // The bundle's count becomes resultCode, which onPostExecute reports as the error
            // message text. A null or empty route list returns null and leaves resultCode
            // unchanged.
            if (result != null && result.routes != null && result.routes.size() > 0) {
                this.resultCode = result.count;
                return new ArrayList<NavRoute>(result.routes);
            }
            return null;
        }

        LatLng start, end;
        float bearing;
        boolean useTraffic, avoidToll, avoidHighway, useHistory;
        List<LatLng> passPoints;
        int searchFlag, strategy;
        float threshold;
        String vehicleType;
        int startMode;
        int routeStrategy;

        public FirstVoiceSearchTask(LatLng s, LatLng e, float b, boolean t, boolean toll, boolean highway, boolean history, List<LatLng> pp,
                                    int sf, int str, float th, String type, int sm, int routeStrategy) {
            this.start = s;
            this.end = e;
            this.bearing = b;
            this.useTraffic = t;
            this.avoidToll = toll;
            this.avoidHighway = highway;
            this.useHistory = history;
            this.passPoints = pp;
            this.searchFlag = sf;
            this.strategy = str;
            this.threshold = th;
            this.vehicleType = type;
            this.startMode = sm;
            this.routeStrategy = routeStrategy;
        }

        public String getSearchId() {
            return searchId;
        }

        public void setSearchId(String searchId) {
            this.searchId = searchId;
        }

        private String searchId;

        /**
         * Marks this task aborted, then cancels whichever task searchRouteTask currently holds and
         * clears that field. startExtraRouteSearch calls it on the held task, so both are the same
         * object there.
         */
        public void abortSearch(boolean a) {
            this.aborted = a;
            FirstVoiceSearchTask task = NaviWrapper.this.searchRouteTask;
            task.cancel(true);
            NaviWrapper.this.searchRouteTask = null;
        }

        public boolean isAborted() {
            return aborted;
        }

        private ArrayList<INaviWrapper.RouteSearchCallback> callbacks = new ArrayList<INaviWrapper.RouteSearchCallback>();

        /**
         * Null callbacks are ignored, and a callback added after delivery is never called, because
         * the list is cleared then.
         */
        public void addCallback(INaviWrapper.RouteSearchCallback cb) {
            if (cb != null) {
                callbacks.add(cb);
            }
        }

        private RouteDownloader downloader;

        public void setDownloader(RouteDownloader _downloader) {
            this.downloader = _downloader;
        }

        @Override
        protected ArrayList<NavRoute> doInBackground(Void... values) {
            return searchRoute(values);
        }

        /**
         * Every callback registered before execute hears onSearchStart; calculateRoute may add
         * plan listeners later, which hear only the result.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            HWLog.log("hw", "SearchRouteTask for FirstVoice start");
            for (INaviWrapper.RouteSearchCallback cb : callbacks) {
                if (cb != null) {
                    cb.onSearchStart();
                }
            }
        }

        private int resultCode;

        @Override
        protected void onPostExecute(ArrayList<NavRoute> result) {
            super.onPostExecute(result);
            HWLog.log("hw", "SearchRouteTask for FirstVoice end");
            // The search id is cleared first, so even an aborted task no longer matches
            // calculateRoute's search-id check.
            searchId = "";
            if (aborted)
                return;
            // Each callback gets its own wrapper holding the same routes and the result code as
            // text.
            for (INaviWrapper.RouteSearchCallback cb : callbacks) {
                if (cb != null) {
                    cb.onSearchResult(new SearchRouteResultWrapper.Builder().setRoutes(result).setErrMessage(String.valueOf(resultCode)).build());
                    if (result != null && result.size() > 0) {
                        HWLog.log("hw", "route size = " + result.size() + " ,RouteStartNaviSentence = "
                                + result.get(0).getStartNaviSentence());
                    }
                }
            }
            callbacks.clear();
            // The field is cleared before the retry, so calculateRoute(0) can't join this finished
            // task.
            NaviWrapper.this.searchRouteTask = null;
            // A null result triggers one calculateRoute(0) unless request retries are disabled
            // remotely.
            if (result == null && !HawaiiApolloConfig.isRequestRetryDisabled()) {
                NaviWrapper.this.calculateRoute(0);
            }
        }

    }

    /**
     * One-off route search with the same shape as FirstVoiceSearchTask, but with no search id, no
     * location hand-over and no retry. startExtraRouteSearch never stores it.
     */
    class ExtraRouteSearchTask extends MapTask<Void, Void, ArrayList<NavRoute>> {
        private boolean aborted = false;

        protected ArrayList<NavRoute> searchRoute(Void... ps) {
            RouteBundle result = null;
            try {

                RouteRequest da = new RouteRequest(null, navigationFlag.getRouteFlag());
                da.setDownloader(this.downloader);
                // searchFlag 0 sends 0 in the start-mode position; any other value sends 20001.
                result = da.search(context, this.start, this.end, this.bearing, this.useTraffic, this.avoidToll, this.avoidHighway, this.useHistory, this.passPoints, this.strategy, this.threshold,
                        this.vehicleType, this.searchFlag == 0 ? 0 : 20001, this.routeStrategy, "",
                        0L, false, 0);
            } catch (Exception e) {
                LogUtil2.logException(e);
            }
            if (result != null && result.routes != null && result.routes.size() > 0) {
                this.searchResultCode = result.count;
                return new ArrayList<NavRoute>(result.routes);
            }
            return null;
        }

        LatLng start, end;
        float bearing;
        boolean useTraffic, avoidToll, avoidHighway, useHistory;
        List<LatLng> passPoints;
        int searchFlag, strategy;
        float threshold;
        String vehicleType;
        int startMode;
        int routeStrategy;

        public ExtraRouteSearchTask(LatLng s, LatLng e, float b, boolean t, boolean toll, boolean highway, boolean history, List<LatLng> pp,
                                    int sf, int str, float th, String type, int sm, int routeStrategy) {
            this.start = s;
            this.end = e;
            this.bearing = b;
            this.useTraffic = t;
            this.avoidToll = toll;
            this.avoidHighway = highway;
            this.useHistory = history;
            this.passPoints = pp;
            this.searchFlag = sf;
            this.strategy = str;
            this.threshold = th;
            this.vehicleType = type;
            this.startMode = sm;
            this.routeStrategy = routeStrategy;
        }

        private ArrayList<INaviWrapper.RouteSearchCallback> callbacks = new ArrayList<INaviWrapper.RouteSearchCallback>();

        public void addCallback(INaviWrapper.RouteSearchCallback cb) {
            if (cb != null) {
                callbacks.add(cb);
            }
        }

        private RouteDownloader downloader;

        public void setDownloader(RouteDownloader _downloader) {
            this.downloader = _downloader;
        }

        @Override
        protected ArrayList<NavRoute> doInBackground(Void... values) {
            return searchRoute(values);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            HWLog.log("hw", "SearchRouteSubTask start");
            for (INaviWrapper.RouteSearchCallback cb : callbacks) {
                if (cb != null) {
                    cb.onSearchStart();
                }
            }
        }

        private int searchResultCode;

        @Override
        protected void onPostExecute(ArrayList<NavRoute> result) {
            super.onPostExecute(result);
            HWLog.log("hw",
                    "SearchRouteSubTask end " + (result == null ? "route null" : "route size ： " + result.size()));
            if (aborted) {
                return;
            }
            for (INaviWrapper.RouteSearchCallback cb : callbacks) {
                if (cb != null) {
                    cb.onSearchResult(new SearchRouteResultWrapper.Builder().setRoutes(result).setErrMessage(String.valueOf(
                            searchResultCode)).build());
                }
            }
            // Callbacks are cleared after delivery, so a task holds no listeners once it has
            // finished.
            callbacks.clear();
        }

    }

    /**
     * Shows the vector enlarge map for the cached link id. It loads cached data when there is any,
     * records a bad case otherwise, and makes the map visible in either case.
     */
    @Override
    public void showNewVecEnlargeMap() {
        HWLog.log("hw", "NaviWrapper: showNewVecEnlargeMap ()");
        if (getDidiMap() == null) {
            return;
        }

        DidiMapExt mapView = (DidiMapExt) getDidiMap();
        HWLog.log("nav", "showNewVecEnlargeMap cacheVecLinkId = " + cacheVecLinkId);

        // Looks up enlarge data for the cached link, and type 2 sets the last loadVecEnlargeMap
        // argument to true.
        EnlargeCache.EnlargeData cachedData = wrapperV2.getNaviManager().getEnlargeData(cacheVecLinkId, true);
        if (cachedData != null && cachedData.data != null) {
            mapView.loadVecEnlargeMap(cacheVecLinkId, cachedData.data, cachedData.data.length,
                    cachedData.type == 2);
        } else {
            HWLog.log("showNewVecEnlargeMap", "cache enlarge data == null");
            // A cache miss sends tech_hawaii_sdk_bad_case with case_type 6 through Omega, and
            // still asks the map to show the link.
            Map<String, Object> extras = new HashMap<>();
            extras.put("case_type", 6);
            Omega.trackEvent("tech_hawaii_sdk_bad_case", extras);
        }
        boolean result = mapView.setVecEnlargeMapVisible(cacheVecLinkId, true);
        if (!result) {
            HWLog.log("showNewVecEnlargeMap", "failed");
        }
    }

    /**
     * Hides the enlarge map for the cached link; flag true also destroys it. Failures are only
     * logged.
     */
    @Override
    public void hideNewVecEnlargeMap(boolean flag) {
        HWLog.log("hw", "NaviWrapper: hideNewVecEnlargeMap (" + flag + ")");
        if (getDidiMap() == null) {
            return;
        }

        DidiMapExt mapView = (DidiMapExt) getDidiMap();
        HWLog.log("nav", "hideNewVecEnlargeMap cacheVecLinkId = " + cacheVecLinkId + ", destroy = " + flag);
        boolean result = mapView.setVecEnlargeMapVisible(cacheVecLinkId, false);
        if (!result) {
            HWLog.log("hideNewVecEnlargeMap", "failed");
        }

        if (flag) {
            result = mapView.destroyVecEnlargeMap(cacheVecLinkId);
            if (!result) {
                HWLog.log("hideNewVecEnlargeMap", "destroy failed");
            }
        }
    }

    @Override
    public void setAutoSetNaviMode(boolean flag) {
        HWLog.log("hw", "NaviWrapper: setAutoSetNaviMode (" + flag + ")");
        wrapperV2.setAutoSetNaviMode(flag);
    }

    @Override
    public void setCurRoadNameVisible(boolean visible) {
        HWLog.log("hw", "NaviWrapper: setCurRoadNameVisible (" + visible + ")");
        wrapperV2.setCurRouteNameVisibleOut(visible);
    }

    /**
     * Switches to a fitted overview. It sets navi mode 5, hides bubbles and lanes, prepares
     * wrapperV2, stops following, goes flat, turns off the map's navigation state and fits the
     * route to the given padding. A map controller is required.
     */
    @Override
    public void zoomAndOverview(List<MapElement> e, int p1L, int p1T, int p1R,
                                int p1B) {
        HWLog.log("hw", "NaviWrapper: zoomAndOverview (" + e + "," + p1L + "," + p1T + "," + p1R + "," + p1B + ")");
        // Navi mode 5 is written before and after prepareOverview, so the flag holds 5 afterwards.
        this.navigationFlag.setNaviMode(5);
        LableMarkerManager.BubblesSwitch switcher = new LableMarkerManager.BubblesSwitch();
        switcher.all(false);
        navigationOverlay.setBubblesSwitch2(true, switcher);
        navigationOverlay.setLaneIndexVisible(5);
        navigationOverlay.setLaneVisible(5, false);
        NavConfig.currentMapMode = 5;
        wrapperV2.prepareOverview();
        wrapperV2.setAutoOperationModel(0);
        this.navigationFlag.setNaviMode(5);
        navigationOverlay.setRotateEnabled(false);
        navigationOverlay.setCarMarkerVisible(false);
        navigationOverlay.restoreView();
        navigationOverlay.setRouteFlag(false);
        navigationOverlay.setRestoreFlag(false);
        navigationOverlay.setPauseFlag(false);
        navigationOverlay.setLayersFlag(true);
        navigationOverlay.setFollowMode(false);
        set3D(false);
        DidiMap didiMap = wrapperV2.getDidiMap();
        // The map's navigation state and layer mode change only when wrapperV2 has a map with a
        // navigation layer.
        if (didiMap != null && didiMap.getNaviLayer() != null) {
            ((DidiMapExt) didiMap).setNaviState(false);
            didiMap.getNaviLayer().setNaviMapMode(5);
        }
        // The elements and the four paddings in left, top, right, bottom order are fitted into
        // view.
        navigationOverlay.fitRouteToBounds(e, p1L, p1T, p1R, p1B);
    }

    /**
     * Requests a route to a new destination from the current position. It cancels the inner
     * planner, and when the result is usable it moves end, changes the route, moves the camera and
     * marks the new destination. The caller's callback hears every stage.
     */
    @Override
    public void changeDestination(final NaviPoi newDestination,
                                  final RouteSearchCallback changeDestinationListener) {
        HWLog.log("hw", "NaviWrapper: changeDestination (" + newDestination + "," + changeDestinationListener + ")");
        if (newDestination == null) {
            HWLog.log("nv","changeDestination dest is null");
            return;
        }
        // Needs a downloader with a RouteParam and a current route with a numeric id, because both
        // are read without checks.
        RouteParam navigationData = this.navigationDataDownloaderJson.getRouteParam();
        DriverLocation currentDriverLocation = wrapperV2.getLastGpsForNavi();
        DIDILocation cl = LocationClient.getInstance(context).getLastKnownLocation();
        LatLng currentLatLng = new LatLng(currentDriverLocation.getLatitude(), currentDriverLocation.getLongitude());
        // The location client's last known fix replaces the navigation GPS point as the start when
        // there is one.
        if (cl != null) {
            currentLatLng = new LatLng(cl.getLatitude(), cl.getLongitude());
        }

        // Cancelling the inner planner keeps a pending refresh or reroute from replacing the
        // new-destination route.
        if (this.innerNaviPlaner != null) {
            this.innerNaviPlaner.cancel();
        }
        wrapperV2.getNaviModel().requestChangeDestination(navigationData,
                currentLatLng,
                newDestination,
                getRemainPassPoiInCurrentRoute(),
                currentDriverLocation,
                Long.parseLong(getCurrentRoute().getRouteId()),
                getPassPointCnt(),
                wrapperV2.getRouteStrategy(),
                new RouteSearchCallback() {

                    @Override
                    public void onSearchStart() {
                        if (changeDestinationListener != null) {
                            changeDestinationListener.onSearchStart();
                        }
                    }

                    @Override
                    public void onSearchResult(SearchRouteResultWrapper route) {
                        // A result is applied only when its error text is non-empty, is not 90000
                        // and routes came back. For example, 0 with routes is applied, while an
                        // empty text or 90000 is only passed on.
                        if (!TextUtils.isEmpty(route.getErrMessage()) && !route.getErrMessage().equals(String.valueOf(90000))) {
                            if (route.getRoutes() != null && route.getRoutes().size() > 0) {
                                // end is updated before changeRoute, so the camera move below goes
                                // to the new destination.
                                setDestinationPosition(newDestination.point);
                                changeRoute(route.getRoutes());
                                navigationOverlay.moveCameraTo(end);
                                navigationOverlay.showPoiMarker(newDestination, route.getRecommendInfo());
                            }
                        }
                        // The caller hears every result, applied or not.
                        if (changeDestinationListener != null) {
                            changeDestinationListener.onSearchResult(route);
                        }
                    }

                    @Override
                    public void onSearchStop() {
                        if (changeDestinationListener != null) {
                            changeDestinationListener.onSearchStop();
                        }
                    }
                });
    }

    /**
     * Null info is ignored. Otherwise the info is logged and passed to wrapperV2.
     */
    @Override
    public void voicePlayFinish(VoicePlayFinishInfo info) {
        HWLog.log("hw","NaviWrapper: voicePlayFinish (" + info + ")");
        if (info == null) {
            return;
        }
        HWLog.log("VPF","NaviWrapper--voicePlayFinish:" + info.toString());
        this.wrapperV2.voicePlayFinish(info);
    }

    /**
     * The polygon is added to the map controller only when one exists.
     */
    @Override
    public void setDestinationAOI(AoiPolygon polygon) {
        HWLog.log("hw","NaviWrapper: setDestinationAOI (" + polygon + ")");
        if (navigationOverlay != null) {
            navigationOverlay.addOverlay(polygon);
        }
    }

    /**
     * Only logs its argument.
     */
    @Override
    @Deprecated
    public void setTestData(byte[] data) {
        HWLog.log("hw", "NaviWrapper: setTestData (" + data + ")");
    }
}
