package com.didi.hawiinav.outer.navigation;

import android.content.Context;
import android.graphics.Rect;

import com.didi.hawaii.basic.HWContextProvider;
import com.didi.hawaii.log.HWLog;
import com.didi.hawaii.net.NetUtil;
import com.didi.hawaii.utils.AsyncNetUtils;
import com.didi.hawaii.utils.HWSystem;
import com.didi.hawaii.utils.HawaiiUtil;
import com.didi.hawiinav.common.utils.HawaiiApolloConfig;
import com.didi.hawiinav.common.utils.HawaiiOmegaTracker;
import com.didi.hawiinav.common.utils.OmegaExtParams;
import com.didi.hawiinav.core.match.RouteNode;
import com.didi.hawiinav.navi.NavigationFlag;
import com.didi.hawiinav.navi.PackStrategyFirstRouteRequester;
import com.didi.hawiinav.swig.swig_hawiinav_didiConstants;
import com.didi.hawiinav.v2.request.params.NaviParams;
import com.didi.hawiinav.v2.request.params.NaviPoi;
import com.didi.hawiinav.v2.request.params.RouteSearchParams;
import com.didi.map.alpha.adapt.MapUtil;
import com.didi.map.common.utils.MapCommonUtils;
import com.didi.map.outer.map.DidiMap;
import com.didi.map.outer.map.DidiMapExt;
import com.didi.map.outer.map.MapView;
import com.didi.map.outer.model.BitmapDescriptor2;
import com.didi.map.outer.model.LatLng;
import com.didi.map.outer.model.MainThreadChecker;
import com.didi.map.outer.model.MapElement;
import com.didi.navi.outer.navigation.DriverLocation;
import com.didi.navi.outer.navigation.INaviWrapper;
import com.didi.navi.outer.navigation.NavConfig;
import com.didi.navi.outer.navigation.NavRoute;
import com.didi.navi.outer.navigation.NavigationManager;
import com.didi.navi.outer.navigation.NavigationStateWrapper;
import com.didi.navi.outer.navigation.NaviTtsListener;
import com.didi.navi.outer.navigation.SearchRouteResultWrapper;
import com.didi.navi.outer.route.RouteDownloader;
import com.didi.navi.outer.route.RouteParam;
import com.didi.navi.outer.route.SceneUtils;
import java.util.List;

/**
 * Adapter from INaviWrapper onto NavigationWrapper_V2. Most public methods must be called on the
 * main thread, as checked under the "nav_sdk" tag.
 */
public class NaviWrapper implements INaviWrapper {

    private static NaviWrapper sInstance;

    private Context context;

    private LatLng start;
    private LatLng end;

    private DidiMap didiMap;

    private MapView mapView;
    private INaviWrapper.NaviCallback navigationListener;
    private INaviWrapper.SearchOffRouteCallback navigationLostListener;
    private RouteDownloader navigationDataDownloaderJson;
    private NavigationManager.OnNavigationListener onNavigationListener;
    private NavigationManager.OnNavigationLostListener onNavigationLostListener;
    private NaviSession navigationManager = null;
    private NaviMapController navigationOverlay = null;
    private final NavigationWrapper_V2 wrapperV2;

    private SearchStateListener mNavigationRequestState;
    private PackStrategyFirstRouteRequester ngPackStrategyFirstRouteRequester;
    private BriefVoicePackageProcessor briefVoicePkgProc;
    private INaviWrapper.NaviOption option;
    private float drivedDistance = 0.0F;
    private LatLng drivedPosition = null;

    public NaviWrapper(Context context, DidiMap map) {
        this(context, map, false);
        HWLog.log("hw", "NaviWrapper: NaviWrapper (" + context + "," + map + ")");
    }


    /**
     * Forwards each request-state event to the post method of the same kind.
     */
    class SearchStateListener implements NavigationManager.OnNavigationRequestStateListener {
        @Override
        public void onSearchBegin(NavigationStateWrapper stateWrapper) {
            postOnBeginToSearch(stateWrapper);
        }

        @Override
        public void onSearchFinish(NavigationStateWrapper stateWrapper) {
            postOnFinishToSearch(stateWrapper);
        }

        @Override
        public void onSearchCancel(NavigationStateWrapper stateWrapper) {
            postOnCancel(stateWrapper);
        }

        @Override
        public void onSearchTimeout(NavigationStateWrapper stateWrapper) {
            postOnTimeout(stateWrapper);
        }
    }
    private void initPre() {
        HWContextProvider.setContextIfNecessary(context);
        AsyncNetUtils.init(context);
        NetUtil.initNet(context, MapUtil.getUserAgent());
        MapCommonUtils.init();
    }

    private NavigationFlag navigationFlag;
    /**
     * This reads the flag, session and overlay from wrapperV2, so it must run after wrapperV2 is
     * assigned and before the navigation callback can fire.
     */
    private void init() {
        navigationFlag = wrapperV2.getNavigationFlag();
        HWLog.log("hw", "init NaviWrapper = " + this + " isDolphin=" + navigationFlag.isDolphin());
        HWLog.log("hw", "disable retry apollo = " + HawaiiApolloConfig.isRequestRetryDisabled());

        navigationManager = wrapperV2.getNaviManager();
        navigationOverlay = wrapperV2.getNaviOverlay();

        // The flag is updated from every event, including events that lead to no reroute.
        NavigationCallback naviCallback = new NavigationCallback() {
            @Override
            public void onNavigationEvent(RouteNode.RouteNodeListener node) {

                //update navigationFlag
                navigationFlag.setMatchType(node.matchState);
                navigationFlag.setMatchSubType(node.matchSubType);
                navigationFlag.setSceneType(node.sceneType);
                navigationFlag.setRouteCount(node.routeCount);
                navigationFlag.setMatchType(node.matchType);
                navigationFlag.setOrderStage(node.orderStage);

                int code = node.wayOutCode;
                // When matchType is 1 and yaw reroute is off, the event is dropped before
                // onWayOut, so wrapperV2 is not told about the way-out.
                if (node.matchType == 1) {
                    if (!option.isYawReroute()) {
                        return;
                    }
                }

                wrapperV2.onWayOut();

                // Self-drive scenes never reach doWayOutSearchRouteTask. When matchType is 1 they
                // return only after onWayOut has already run, unless the main/side yaw switch is
                // on.
                if (navigationDataDownloaderJson != null
                        && SceneUtils.isSelfDriveScene(navigationDataDownloaderJson.getRouteParam().sceneType)) {
                    if (node.matchType == 1 && !HawaiiApolloConfig.isMainSideYawSelfDrive()) {
                        return;
                    }
                    rerouteForSelfDrive(node, code);
                    return;
                }

                wrapperV2.doWayOutSearchRouteTask(code, node.wayOutParam);
            }
        };
        navigationManager.addCallback(naviCallback);

        mNavigationRequestState = new SearchStateListener();

        briefVoicePkgProc = new BriefVoicePackageProcessor(context);
        briefVoicePkgProc.init();
    }

    /**
     * Double-checked creation keeps the application context, so the singleton holds no Activity
     * context.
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

    @Override
    public void setNaviCallback(INaviWrapper.NaviCallback callback) {
        HWLog.log("hw", "NaviWrapper: setNaviCallback (" + callback + ")");
        MainThreadChecker.checkMainThread("nav_sdk");
        navigationListener = callback;
        wrapperV2.setNaviCallback(onNavigationListener);
    }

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
     * A map passed to setDidiMap takes precedence over the MapView's map. The result is null when
     * neither has been set.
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

    @Override
    public void arriveDestination() {
        HWLog.log("hw", "NaviWrapper: arriveDestination ()");
        MainThreadChecker.checkMainThread("nav_sdk");
        if (navigationOverlay != null) {
            navigationOverlay.setScaleEnabled(false);
            navigationOverlay.reloadMap();

            // The route is cleared only when an overlay exists.
            navigationManager.clearRoute();
        }
    }

    @Override
    public void startNavi(NavRoute route) {
        HWLog.log("NaviWrapper", this + "startNavi = " + route);

        MainThreadChecker.checkMainThread("nav_sdk");

        if (navigationDataDownloaderJson != null) {
            // The flag takes the match type from the current downloader's params on every start.
            navigationFlag.setMatchType(navigationDataDownloaderJson.getRouteParam().naviMatchType);  //update navigationFlag member
        }

        if(route != null) {
            // A non-null route must be a NavigationPlanDescriptor, otherwise the cast throws
            // ClassCastException.
            NavigationPlanDescriptor planDesc = (NavigationPlanDescriptor) route;
            wrapperV2.setRouteCurrentStartNavi(planDesc);

            DidiMap didiMap = getDidiMap();
            if (didiMap != null) {
                if (navigationOverlay != null) {
                    navigationOverlay.bindMapAnimated(didiMap, false);
                }
                ((DidiMapExt) didiMap).setRouteBindEngine(new VectorRouteBinder());
            }

            wrapperV2.startNavi();

            if (navigationManager != null) {
                // Each start resets the static route count to 0 and copies it into the flag, so
                // the two agree.
                NavigationState.routeCount = 0;
                navigationFlag.setRouteCount(NavigationState.routeCount);  //update flag member
                navigationManager.setVoiceEnabled(false);
            }

            // The whole-package request runs only when the config switch is on and the flag
            // reports dolphin.
            if (HawaiiApolloConfig.isNgPackStrategy() && navigationFlag.isDolphin()) {
                searchTotalRoutePkg(planDesc);
            }

        } else {
            navigationOverlay.setTargetPoint(end);
        }

        wrapperV2.registerLocationListener();
    }

    private void searchTotalRoutePkg(NavigationPlanDescriptor planDesc) {
        // Strategy 1 requests the whole route package, 0 and 2 do nothing, and any other value is
        // only logged.
        int strategy = planDesc.nativeRoute.ngPackStrategy;

        switch (strategy) {
            // request the whole route package
            case 1: {

                // This needs a downloader with a RouteParam set through setRouteDownloader before
                // startNavi.
                RouteParam routeParam = navigationDataDownloaderJson.getRouteParam();
                // currentTime() is divided by 1000 before routeTime is subtracted, with integer
                // truncation; for example 125,999 becomes 125, and with a routeTime of 120 the
                // tracked cost is 5.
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

                // A RouteSearchParams stored under "naviParams" is reused as is and then changed
                // below. Without it, the params are rebuilt from the route's own start and end
                // nodes and its remaining pass points.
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

                // Both branches reach this point, so plan type 2 and the route id always override
                // whatever the params held before.
                routeParams.setPlanType(2);
                // An empty route id maps to 0. A non-numeric id makes Long.parseLong throw
                // NumberFormatException inside startNavi.
                long pageNum = HawaiiUtil.isEmpty(planDesc.nativeRoute.getRouteId()) ? 0 : Long.parseLong(planDesc.nativeRoute.getRouteId());
                routeParams.setRouteId(pageNum);

                INaviWrapper.SearchRouteCallback callback = new INaviWrapper.SearchRouteCallback() {

                    @Override
                    public void onSearchResult(SearchRouteResultWrapper result) {
                        // A null or empty result changes nothing, and the traffic task is not run
                        // either.
                        if (null != result && result.getRoutes() != null && result.getRoutes().size() > 0) {
                            // only a missing route or an invalid big-package route id falls back to changeNavRoute
                            boolean isFail = true;
                            // The route to append is the one whose id string equals the manager's
                            // last update time. Only the first match is tried, and if none
                            // matches, isFail stays true and the first returned route replaces the
                            // current one.
                            long routeId = navigationManager.getLastUpdateTime();
                            for (int i = 0, size = result.getRoutes().size(); i < size; i++) {
                                NavRoute route = (NavRoute) result.getRoutes().get(i);
                                if (route == null) continue;
                                String id = route.getRouteId();
                                if (id.equals(String.valueOf(routeId))) {
                                    int code = navigationManager.appendNavRoute(((NavigationPlanDescriptor) route).nativeRoute);
                                    HWLog.log("hw", "appendNavRoute return " + code);
                                    // Any return code other than NG_RET_BIGPACKAGE_ROUTEID_INVALID
                                    // counts as success here, so the NG_RET_OK test adds nothing
                                    // to the outcome.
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

                // Only one requester is held at a time; any earlier one is cancelled before it is
                // replaced.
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

    @Override
    public void stopNavi() {
        HWLog.log("NaviWrapper", this + "stopNavi = ");
        MainThreadChecker.checkMainThread("nav_sdk");
        // The current route is cleared before wrapperV2 stops, and both NavConfig and the flag
        // record state 5.
        wrapperV2.setRouteCurrrent(null);
        wrapperV2.stopNavi();
        if (didiMap != null) {
            ((DidiMapExt)didiMap).setRouteBindEngine((DidiMapExt.RouteBindEngine)null);
        }

        NavConfig.naviState = 5;

        navigationFlag.setNaviState(5);
        // Driven distance and position restart from zero for the next navigation.
        drivedDistance = 0;
        drivedPosition = null;

    }

    @Override
    public void setRouteDownloader(RouteDownloader downloader) {
        HWLog.log("NaviWrapper", this + "setRouteDownloader = " + downloader);
        MainThreadChecker.checkMainThread("nav_sdk");

        navigationDataDownloaderJson = downloader;
        wrapperV2.setRouteDownloader(navigationDataDownloaderJson);

        // A null downloader or null params leaves the flag fields from the previous downloader
        // untouched.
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

    @Override
    public void zoomToLeftRoute(List<LatLng> passPoints, List<MapElement> elements,
                                int padding) {
        HWLog.log("hw",
                "NaviWrapper: zoomToLeftRoute (" + passPoints + "," + elements + "," + padding + ")");
        MainThreadChecker.checkMainThread("nav_sdk");

        // Without an overlay the call is ignored entirely, and wrapperV2 is not asked to zoom.
        if (navigationOverlay == null) {
            return;
        }

        wrapperV2.zoomToLeftRoute(passPoints, elements, padding);
    }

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

        // The Rect only carries the four margins as left, top, right and bottom; it is not a
        // screen rectangle.
        Rect padding = new Rect(marginLeft, marginTop, marginRight, marginBottom);

        navigationOverlay.setViewBoundsList(boundsList, padding);
    }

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

        // It is called padding2 because the int parameter padding is still passed to
        // zoomToLeftRoute below.
        Rect padding2 = new Rect(marginLeft, marginTop, marginRight, marginBottom);
        navigationOverlay.setViewBoundsList(boundsList, padding2);

        wrapperV2.zoomToLeftRoute(passPoints, elements, padding);
    }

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

    @Override
    public void setStartPosition(DriverLocation position) {
        HWLog.log("hw", "NaviWrapper: setStartPosition (" + position + ")");
        MainThreadChecker.checkMainThread("nav_sdk");
        wrapperV2.setStartPosition(position);

        // Only latitude and longitude are kept locally; the full DriverLocation goes to wrapperV2.
        start = new LatLng(position.latitude, position.longitude);
    }

    @Override
    public void setDestinationPosition(LatLng destination) {
        HWLog.log("hw", "NaviWrapper: setDestinationPosition (" + destination + ")");
        MainThreadChecker.checkMainThread("nav_sdk");
        wrapperV2.setDestinationPosition(destination);

        end = destination;
    }

    @Override
    public void setSearchOffRouteCallback(INaviWrapper.SearchOffRouteCallback callback) {
        HWLog.log("hw", "NaviWrapper: setSearchOffRouteCallback (" + callback + ")");
        MainThreadChecker.checkMainThread("nav_sdk");
        navigationLostListener = callback;
        wrapperV2.setLostListener(onNavigationLostListener);
    }

}
