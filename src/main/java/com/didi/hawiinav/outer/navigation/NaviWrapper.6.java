package com.didi.hawiinav.outer.navigation;

import android.content.Context;
import android.text.TextUtils;
import com.didi.hawaii.log.HWLog;
import com.didi.hawaii.utils.HWSystem;
import com.didi.hawiinav.core.NavigationFlag;
import com.didi.hawiinav.core.ScreenUtil;
import com.didi.hawiinav.route.model.RouteData;
import com.didi.hawiinav.common.utils.HawaiiApolloConfig;
import com.didi.hawiinav.v2.request.params.NaviPoi;
import com.didi.hawiinav.v2.request.planner.INaviPlanner;
import com.didi.map.alpha.maps.internal.LableMarkerManager;
import com.didi.map.hawiinavsdk.R;
import com.didi.map.outer.map.DidiMap;
import com.didi.map.outer.map.DidiMapExt;
import com.didi.map.outer.map.MapView;
import com.didi.map.outer.model.LatLng;
import com.didi.map.outer.model.MainThreadChecker;
import com.didi.navi.outer.navigation.DynamicRouteListener;
import com.didi.navi.outer.navigation.INaviWrapper;
import com.didi.navi.outer.navigation.NavConfig;
import com.didi.navi.outer.navigation.DeviceInfo;
import com.didi.navi.outer.navigation.DriverLocation;
import com.didi.navi.outer.navigation.NavRoute;
import com.didi.navi.outer.navigation.NavigationManager;
import com.didi.navi.outer.navigation.NaviMissionListener;
import com.didi.navi.outer.navigation.NaviTtsListener;
import com.didi.navi.outer.navigation.NavigationNodeDescriptor;
import com.didi.navi.outer.navigation.NavigationStateWrapper;
import com.didi.navi.outer.navigation.SearchRouteResultWrapper;
import com.didi.navi.outer.navigation.TrafficPushCallback;
import com.didi.navi.outer.data.RouteDownloader;
import com.didi.navi.outer.data.RouteParam;
import com.didi.hawiinav.v2.request.params.NaviParams;
import com.didi.hawiinav.v2.request.params.NaviRouteParams;
import com.didi.hawiinav.v2.request.planner.NaviPlannerFactory;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Navigation facade that forwards most calls to wrapperV2 and builds the refresh requests itself.
 * Every public entry except doPassPointChangedRequest and getWayPoints checks that it runs on the
 * main thread.
 */
public class NaviWrapper implements INaviWrapper {
    private Context context;
    private DidiMap didiMap;
    private final NavigationWrapper_V2 wrapperV2;
    private INaviWrapper.NaviOption option;
    private RouteDownloader navigationDataDownloaderJson;
    private INaviWrapper.NavigationListener navigationListener;
    private INaviWrapper.CalculateRouteListener calculateRouteListener;
    private INaviWrapper.RouteSearchCallback navigationPlanListener;
    private INaviWrapper.NavigationLostListener navigationLostListener;
    private INaviWrapper.NavigationRequestStateListener mNavigationRequestSateListener;
    private TrafficPushCallback navigationTrafficForPushListener;
    private MapView mapView;
    private NavigationFlag navigationFlag;
    private INaviPlanner innerNaviPlaner;
    private INaviPlanner multiNaviPlanner;

    private List<LatLng> passPoints;
    private NaviSession navigationManager = null;
    private FirstVoiceSearchTask searchRouteTask;
    private NaviMapController navigationOverlay = null;
    private LatLng end;

    // Forwards search state changes to the post* methods of the wrapper.
    class SearchStateForwarder implements NavigationManager.SearchStateListener {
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

    @Override
    public void onDestroy() {
        HWLog.log("hw", "NaviWrapper: onDestroy ()");

        MainThreadChecker.checkMainThread("nav_sdk");
        // Reset the first-route flag before wrapperV2 is torn down, so a later session starts in
        // first-route state.
        wrapperV2.setIsFirstRoute(true);
        // Hide all label bubbles and leave rotate mode while the map controller can still reach
        // the map.
        if (navigationOverlay != null) {
            LableMarkerManager.BubblesSwitch bs = new LableMarkerManager.BubblesSwitch();
            bs.all(false);
            navigationOverlay.setBubblesSwitch2(false, bs);
            navigationOverlay.setRotateMode(false);
        }
        wrapperV2.onDestroy();
        navigationDataDownloaderJson = null;
        // The mode is written both to the static NavConfig and to the per-instance flag, so both
        // stay in agreement.
        NavConfig.mode = 5;
        navigationFlag.setMode(5);
        mapView = null;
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

            // Detach the TTS listener and downloader from the session so it keeps no reference to
            // this wrapper's collaborators.
            if (navigationManager != null) {
                navigationManager.addTtsListener((NaviTtsListener) null);
                navigationManager.setRouteDownloader((RouteDownloader) null);
            }

            // Cancel pending planner requests so no route result is applied after teardown.
            if (innerNaviPlaner != null) {
                innerNaviPlaner.cancel();
            }

            if (multiNaviPlanner != null) {
                multiNaviPlanner.cancel();
            }
        }

        {
            // The trace id is cleared in both holders so a later session does not reuse it.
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

    @Override
    public void setOption(INaviWrapper.NaviOption naviOption) {
        // naviOption must not be null, because it is dereferenced right away.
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

        // Dynamic routing stays on when either dynamic routing or jam avoidance is requested.
        wrapperV2.setDynamicRouteState(naviOption.isDynamicRouteEnable() || naviOption.isAvoidJamEnable());
        // A default Config is built only when the option has none. It is stored back into the
        // option, so later getConfig calls return this same instance.
        if (naviOption.getConfig() == null) {
            NavigationManager.Config config = new NavigationManager.Config();
            config.strategyMode = naviOption.getStrategyMode();
            config.vehicleMode = naviOption.getVehicleMode();
            config.routeMode = naviOption.getRouteMode();
            naviOption.setConfig(config);
        }
        wrapperV2.setConfig(naviOption.getConfig());
        navigationFlag.setTraceId(naviOption.getTraceId());
        wrapperV2.setAutoOperationModel(naviOption.getAutoOperationModel());
        // The option reaches navigationFlag last, after its Config has been filled in.
        navigationFlag.setOption(option);
    }

    @Override
    public INaviWrapper.NaviOption getOption() {
        MainThreadChecker.checkMainThread("nav_sdk");
        // Defaults are created through setOption, so wrapperV2 and navigationFlag also receive
        // them and not just this field.
        if (option == null) {
            setOption(new INaviWrapper.NaviOption());
        }
        return option;
    }

    @Override
    public void setWayPoints(List<LatLng> list) {
        HWLog.log("hw", "NaviWrapper: setWayPoints (" + list + ")");

        MainThreadChecker.checkMainThread("nav_sdk");
        wrapperV2.setWayPoints(list);

        // The caller's list is kept by reference. getWayPoints hands out copies instead.
        this.passPoints = list;
    }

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
        // Passing the current time as startTime lets the result be dropped if a newer request has
        // been issued by the time it arrives.
        refreshRoute4Dolphin(11, -1,
                items, 0, "", false, HWSystem.currentTime(), false, null);

    }

    @Override
    public List<LatLng> getWayPoints() {
        // Each point is copied, so callers cannot change the stored way points. If no way points
        // are set, null is returned rather than an empty list.
        if (passPoints != null) {
            List<LatLng> result = new ArrayList<>();
            for (LatLng item : passPoints) {
                result.add(new LatLng(item));
            }
            return result;
        }
        return null;
    }

    @Override
    public void startExtraRouteSearch(String searchId, INaviWrapper.RouteSearchCallback routeSearchCallback, RouteDownloader routeDownloader,
                                      LatLng start, LatLng end, float initStartAngle, boolean tryChangeFirstSection, boolean
                                              openChooseAvoidTrafficJamResult, boolean tryChangeFirstSectionAndSATravers,
                                      boolean traverseWithIntegrationInfo, List<LatLng> passPoints, int searchRouteMode,
                                      int mTipsReqWithTrafficWithDistribution, float threshold, String atlasVersion, int m_vipType,
                                      int m_wxDailyReqWithOneTrafficDistribution) {
        HWLog.log("hw", "NaviWrapper: startExtraRouteSearch (" + searchId + "," + routeSearchCallback + "," + routeDownloader + "," + start + "," + end + "," + initStartAngle + "," + tryChangeFirstSection + "," + openChooseAvoidTrafficJamResult + "," + tryChangeFirstSectionAndSATravers + "," + traverseWithIntegrationInfo + "," + passPoints + "," + searchRouteMode + "," + mTipsReqWithTrafficWithDistribution + "," + threshold + "," + atlasVersion + "," + m_vipType + "," + m_wxDailyReqWithOneTrafficDistribution + ")");

        MainThreadChecker.checkMainThread("nav_sdk");
        // With V3 search enabled, the whole request goes to the navi model and none of the local
        // tasks below run.
        if (HawaiiApolloConfig.isNavSdkV3Search()) {
            wrapperV2.getNaviModel().startExtraRouteSearch(searchId, routeSearchCallback, routeDownloader, start, end, initStartAngle, tryChangeFirstSection, openChooseAvoidTrafficJamResult, tryChangeFirstSectionAndSATravers, traverseWithIntegrationInfo, passPoints, searchRouteMode, mTipsReqWithTrafficWithDistribution, threshold, atlasVersion, m_vipType, m_wxDailyReqWithOneTrafficDistribution);
            return;
        }
        // With no search id, the search runs as a standalone task that is neither tracked nor
        // deduplicated.
        if (TextUtils.isEmpty(searchId)) {
            ExtraRouteSearchTask extraRouteSearchTask = new ExtraRouteSearchTask(start, end, initStartAngle, tryChangeFirstSection, openChooseAvoidTrafficJamResult, tryChangeFirstSectionAndSATravers, traverseWithIntegrationInfo, passPoints, searchRouteMode, mTipsReqWithTrafficWithDistribution, threshold, atlasVersion, m_vipType, m_wxDailyReqWithOneTrafficDistribution);
            extraRouteSearchTask.addCallback(routeSearchCallback);
            extraRouteSearchTask.setDownloader(routeDownloader);
            extraRouteSearchTask.execute(new Void[0]);
            return;
        }
        // A repeat request with the same id as a running, non-aborted task is ignored. Any other
        // request aborts the tracked task and replaces it.
        if (!(searchRouteTask == null || !searchId.equals(searchRouteTask.searchId) || searchRouteTask.isAborted())) {
            return;
        }
        if (searchRouteTask != null) {
            searchRouteTask.abortSearch(true);
        }
        searchRouteTask = new FirstVoiceSearchTask(start, end, initStartAngle, tryChangeFirstSection, openChooseAvoidTrafficJamResult, tryChangeFirstSectionAndSATravers, traverseWithIntegrationInfo, passPoints, searchRouteMode, mTipsReqWithTrafficWithDistribution, threshold, atlasVersion, m_vipType, m_wxDailyReqWithOneTrafficDistribution);
        searchRouteTask.setSearchId(searchId);
        searchRouteTask.addCallback(routeSearchCallback);
        searchRouteTask.setDownloader(routeDownloader);
        searchRouteTask.execute(new Void[0]);
    }

    /**
     * Needs navigationDataDownloaderJson and the last navi GPS location, so it must not run after
     * onDestroy has cleared the downloader.
     */
    private void refreshRoute4Dolphin(final int requestType, final int searchMode, List<NaviPoi> wayPointList, int wayPointsChangeId, final String uid, boolean isFirstTime, long startTime, boolean isNeedUploadNew, RouteRequestExtra requestExtra) {
        if (HawaiiApolloConfig.isNavSdkV3Search()) {
            refreshRoute4DolphinMVP(requestType, searchMode, wayPointList, wayPointsChangeId, uid, isFirstTime, startTime, isNeedUploadNew, requestExtra);
            return;
        }
        // Type 5 uses its own multi-route planner, so it does not cancel an inner request that is
        // still in flight. Every other type cancels the previous inner request.
        boolean isMultiPlanResult = requestType == 5;
        if (innerNaviPlaner != null && !isMultiPlanResult) {
            innerNaviPlaner.cancel();
        }
        RouteParam routeParam = navigationDataDownloaderJson.getRouteParam();

        NaviParams naviParams = new NaviParams(routeParam.productId, routeParam.userId, routeParam.orderId,
                routeParam.orderStage, routeParam.cityId, routeParam.token, routeParam.deviceId,
                routeParam.appVersion, routeParam.countryCode, routeParam.sdkVersion);

        DriverLocation location = wrapperV2.getLastGpsForNavi();
        DIDILocation newLocation = DIDILocationManager.getInstance(context).getLastKnownLocation();

        // Start point: type 5 uses the matched point. Other types prefer the location manager's
        // last known fix and fall back to the last navi GPS position.
        LatLng firstPoint = new LatLng(location.getLatitude(), location.getLongitude());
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
        if (route != null) {
            // The current route is assumed to be a NavigationPlanDescriptor.
            RouteData routeData = ((NavigationPlanDescriptor)route).route;
            if (routeData != null) {
                if (routeData.getDestination() != null) {
                    endPoi.uid = routeData.getDestination().uid;
                    endPoi.name = routeData.getDestination().name;
                    endPoi.address = routeData.getDestination().address;
                }
            }
        }
        // The end coordinate always comes from the end field. Name, uid and address come from the
        // current route's destination, and type 9 replaces name and uid with the ones in the route
        // params.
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

        // Best-view parameters are needed only for multi-route results.
        if (isMultiPlanResult) {
            params.setBestViewParams(BestViewParams.buildBestViewParam(navigationOverlay,
                    navigationManager, wrapperV2.isOperationStatus(), navigationFlag, getMatchedRouteInfo()));
        }
        // A travel mode of -1 means no strategy is attached to the request.
        if (navigationFlag.getTravelMode() != -1) {
            params.setRouteStrategy(wrapperV2.getRouteStrategy());
        }
        params.setLastLocation(location);
        params.setOrderStage(navigationFlag.getOrderStage());
        params.setSpeed((int) navigationFlag.getSpeed());
        params.setDriverState(navigationFlag.getDriverState());
        params.setTrafficOrderStage(navigationFlag.getOrderStage());
        params.setScreenFlag(ScreenUtil.toScreenFlag(navigationFlag.getMatchedPoint()));
        // Route id 0 is sent when there is no current route.
        params.setRouteId(getCurrentRoute() == null ? 0L : Long.valueOf(getCurrentRoute().getRouteId()).longValue());

        // A non-empty uid adds the route count and the current route info to the request.
        if (!TextUtils.isEmpty(uid)) {
            params.setUid(uid);
            params.setRouteCount(wrapperV2.getAllRouteCount());
            params.setCurrentRouteInfo(navigationManager.getCurrentRouteInfo());
        }
        params.setNeedUploadNew(isNeedUploadNew);

        // A route tag and index are sent only for search mode 5 with an extra whose index is 0 or
        // more and whose tag is non-empty.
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
                // The calculate listener receives every result, stale ones included, because it is
                // notified before the staleness check.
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
                // Multi-route results never replace the current route. Error "30014" only produces
                // a toast for search modes 0 and 5, and the routes are handed over even when
                // empty.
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

                // A non-empty result replaces the current route. An empty one only leads to the
                // failure toasts below.
                if (routes != null && routes.size() > 0) {
                    changeRoute(routes);
                } else {
                    HWLog.log("refreshRoute4Dolphin", "requestType=" + requestType + ",errMessage=" + errMsg);
                    // The strategy-failure toast appears only for type 10 with travel mode 0 and a
                    // strategy that is not auto-recommend. It names that strategy's text.
                    if (navigationFlag.getTravelMode() == 0 && navigationListener != null
                            && "30014".equals(errMsg) && requestType == 10
                            && !wrapperV2.getRouteStrategy().isAutoRecommend()) {
                        navigationListener.showToast(-1, String.format(context.getResources().getString(R.string.common_find_nofit_route), wrapperV2.getRouteStrategy().getRouteStrategyText()));
                    }

                    // A failed pass-point change always produces its toast, whatever the error
                    // code.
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

        // Planner by type: 9 depart, 10 strategy, 11 pass point, 5 multi-route. Only the
        // multi-route planner cancels its predecessor here; inner requests were cancelled above.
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
        // The planner started is the one matching the multi-plan flag computed at the top.
        if (!isMultiPlanResult) {
            innerNaviPlaner.start();
        } else {
            multiNaviPlanner.start();
        }
    }

}
