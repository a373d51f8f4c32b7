package com.didi.hawiinav.outer.navigation;

import android.content.Context;
import android.graphics.PointF;
import com.didi.hawaii.log.HWLog;
import com.didi.hawaii.utils.HWSystem;
import com.didi.hawiinav.common.utils.HawaiiApolloConfig;
import com.didi.hawiinav.common.utils.HawaiiOmegaTracker;
import com.didi.hawiinav.core.match.RouteNode;
import com.didi.hawiinav.core.model.ToastConfig;
import com.didi.hawiinav.core.model.car.RouteGuidanceJniWrapper;
import com.didi.hawiinav.logic.NavigationFlag;
import com.didi.hawiinav.logic.PackStrategyFirstRouteRequester;
import com.didi.hawiinav.logic.ScreenUtil;
import com.didi.hawiinav.route.model.RouteData;
import com.didi.hawiinav.v2.request.params.NaviParams;
import com.didi.hawiinav.v2.request.params.NaviPoi;
import com.didi.hawiinav.v2.request.params.RoutePlanParam;
import com.didi.hawiinav.v2.request.planner.INaviPlanner;
import com.didi.hawiinav.v2.request.planner.NaviPlannerFactory;
import com.didi.map.hawiinavsdk.R;
import com.didi.map.outer.map.DidiMap;
import com.didi.map.outer.model.LatLng;
import com.didi.map.outer.model.MainThreadChecker;
import com.didi.navi.core.model.ParallelRoadInfo;
import com.didi.navi.outer.data.RouteDownloader;
import com.didi.navi.outer.data.RouteParam;
import com.didi.navi.outer.navigation.DriverLocation;
import com.didi.navi.outer.navigation.INaviWrapper;
import com.didi.navi.outer.navigation.NavRoute;
import com.didi.navi.outer.navigation.NavigationManager;
import com.didi.navi.outer.navigation.NavigationStateWrapper;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;

import java.util.ArrayList;

public class NaviWrapper implements INaviWrapper {

    private final NavigationWrapper_V2 wrapperV2;

    private Context context;

    private NavigationFlag navigationFlag;
    private NavigationManager.OnNavigationListener onNavigationListener;
    private NavigationManager.OnNavigationLostListener onNavigationLostListener;
    private INaviWrapper.NavigationRequestStateListener mNavigationRequestSateListener;

    private NaviSession navigationManager = null;
    private PackStrategyFirstRouteRequester ngPackStrategyFirstRouteRequester;
    private RouteDownloader navigationDataDownloaderJson;
    private NaviMapController navigationOverlay = null;
    private INaviPlanner innerNaviPlaner;// 路径规划器
    private LatLng end;//终点信息
    /**
     * Time and value of the last confidence result that passed the 9-second filter. Starting at 0
     * means the first result is never filtered.
     */
    private long getConfidenceTime = 0L;
    private int confidenceTemp = 0;

    // 搜路状态回调转发
    class SearchStateListener implements NavigationManager.OnSearchStateListener {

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
    }

    /**
     * Replans a route from the freshest location to the stored destination. rerouteType picks the
     * planner; type 111 turns on the confidence and parallel-road handling in onPlanSuccess.
     */
    private void rerouteForSelfDrive(final RouteNode.RouteNodeListener routeNodeListener, final int type) {
        if (HawaiiApolloConfig.isRerouteMVPEnabled()) {
            rerouteForSelfDriveMVP(routeNodeListener, type);
            return;
        }
        // The previous planner is cancelled before the field is replaced, so two plans are not
        // started from this wrapper at once.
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

        // driverLocation must be non-null. It is the fallback start point and is also sent as the
        // last location.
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
            // The current route must be a NavigationPlanDescriptor, or the cast throws
            // ClassCastException.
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
        // The destination point always comes from end. uid, name and address are filled only when
        // the current route has a destination.
        naviPoiEnd.point = end;
        naviPoiEnd.pointSource = routeParam.destPointSource;
        final RoutePlanParam planParam =
                new RoutePlanParam(naviPoiStart, naviPoiEnd, getRemainPassPoiInCurrentRoute());
        planParam.setPassPointCount(getPassPointCnt());
        planParam.setLastLocation(driverLocation);
        planParam.setNaviType(navigationFlag.getNaviType());
        // The current route id must be a decimal long string.
        planParam.setRouteId(Long.parseLong((getCurrentRoute().getRouteId())));
        planParam.setExtraInfo(routeNodeListener.extraInfo);
        planParam.setSwitchRoute(navigationFlag.isSwitchRoute());
        planParam.setForce(routeNodeListener.forceFlag == 1);
        DriverLocation tempCarBearInfo;
        // rerouteType 1 takes the car position, heading and speed from the listener's matched
        // point. Every other type uses the navigation flag.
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
        // -1 in the flag skips the strategy. The value actually sent comes from wrapperV2, not
        // from the flag.
        if (navigationFlag.getRouteStrategy() != -1) {
            planParam.setRouteStrategy(wrapperV2.getRouteStrategy());//导航算路策略
        }

        INaviWrapper.RoutePlanCallback planListener = new INaviWrapper.RoutePlanCallback() {
            @Override
            public void onPlanFail(final int errno) {
                if (onNavigationLostListener == null)
                    return;
                onNavigationLostListener.onPlanFail(routeNodeListener.rerouteReason);
            }

            @Override
            public void onPlanSuccess(final ArrayList<NavRoute> routeList, String drawRouteId, boolean recalcRoute) {
                if (onNavigationLostListener == null)
                    return;
                // drawRouteId must be a decimal integer string, or Integer.valueOf throws
                // NumberFormatException.
                int noMainRoute = Integer.valueOf(drawRouteId);
                if (noMainRoute == 30009) {
                    onNavigationListener.onParallelRoadAvailable(false);
                }
                onNavigationLostListener.onPlanSuccess(routeList, drawRouteId, recalcRoute);

                // A null or empty list, or a null first entry, only reaches the lost-listener
                // callback. No route change or tracking follows.
                if (null != routeList && routeList.size() > 0 && null != routeList.get(0)) {
                    NavigationPlanDescriptor naviRoute = (NavigationPlanDescriptor) routeList.get(0);
                    int confidence = naviRoute.route.getConfidence();
                    int mainSideYawType = naviRoute.route.getMainSideYawType();

                    HWLog.info("nv", "confidence value = " + confidence + " mainSideYawType = "+mainSideYawType);
                    if (type == 111) {
                        // This local shadows the type parameter. From here on it is the tracking
                        // category, and a non-empty session id wins over every other check.
                        int type;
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
                        // Math.abs keeps the window working if the clock steps backwards. Example:
                        // an accepted result at t=0 had confidence above threshold1, and a new one
                        // at t=5000 ms is above either threshold. It is dropped before
                        // changeRoute, so the route stays as it is.
                        if (Math.abs(tempTime - getConfidenceTime) < 9 * 1000) {
                            if(confidenceTemp > HawaiiApolloConfig.getMainSideYawConfidence1()){
                                if (confidence > HawaiiApolloConfig.getMainSideYawConfidence1() || confidence > HawaiiApolloConfig.getMainSideYawConfidence2()){
                                    return;
                                }
                            }
                        }
                        // Only results that pass the filter move the window, so the 9 seconds
                        // count from the last accepted result.
                        getConfidenceTime = tempTime;
                        confidenceTemp = confidence;
                        // Confidence in (threshold2, threshold1] raises a parallel-road event with
                        // the raw road type and keeps the current route. At or below threshold2
                        // nothing happens. Only values above threshold1 reach the block below.
                        if (confidence <= HawaiiApolloConfig.getMainSideYawConfidence1() && confidence > HawaiiApolloConfig.getMainSideYawConfidence2()) {
                            int roadType = 4;
                            RouteGuidanceJniWrapper.GuidanceInfo guidanceInfo = navigationManager.getGuidanceInfo();
                            if (guidanceInfo != null && guidanceInfo.roadTypes != null && guidanceInfo.roadTypes.length > 0) {
                                int roadTypeResult = 4;
                                // Takes the first entry that is 4, 7, 3 or 6, else roadTypes[0].
                                // Example: {2, 5, 7} gives 7; {2, 5} gives 2.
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
                    // For type 111 this is reached only with confidence above threshold1. The road
                    // type is remapped before the event, and the route is then changed.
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

                            // 4 becomes 3, 7 becomes 6 and 6 becomes 7. Everything else becomes 4,
                            // including 3 and the roadTypes[0] fallback.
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

                    // Runs after the parallel-road event, so listeners see the event before the
                    // route switch.
                    changeRoute(routeList);
                    if (type == 111) {
                        wrapperV2.reportRouteChangedForParallelYaw();
                    }
                    wrapperV2.setDynamicNavDataForSelf(1, routeList);

                    // Request source 0 is tracked as a plain route change. Any other source is
                    // tracked by source.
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
                // errno must parse as a long. For 31007 a toast is chosen by targetRoadType: 4 or
                // 7 gives the serving-road text, 3 or 6 the main-road text. Any other target
                // returns before the route is changed.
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
                    if (confidenceType < 0) return;
                    ToastConfig toastConfig = new ToastConfig();
                    toastConfig.text = context.getResources().getString((confidenceType == 1) ?
                            R.string.switch_main_parallel_route_error : R.string.switch_serving_parallel_route_error);
                    navigationManager.showToast(toastConfig);
                }
                // Without a lost listener the switched routes are not applied, although the toast
                // above may already be shown.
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

        // rerouteType 1 or 111 uses the reroute planner, 8 the force-repack planner and 6 the
        // online planner. Other values create no new planner here.
        if (routeNodeListener.rerouteType != 1 && routeNodeListener.rerouteType != 111) {
            if (routeNodeListener.rerouteType == 8) {
                // The request-state listener is passed only when the remote config enables it.
                // Otherwise the planner gets null.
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
     * Builds a fresh forwarder for each planner. Events are dropped by the post methods when no
     * request-state listener is set.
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
     * stateInfo must be non-null because toString is called on it. Unlike the other post methods,
     * this one logs only when a listener is set.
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
     * The first route change stops the pack-strategy requester and clears it. Only that first
     * change may start the traffic task. A null or empty list leaves the route unchanged.
     */
    private void changeRoute(ArrayList<NavRoute> routeList) {
        if (ngPackStrategyFirstRouteRequester != null) {
            ngPackStrategyFirstRouteRequester.stop();
            ngPackStrategyFirstRouteRequester = null;

            if (HawaiiApolloConfig.isHoldTraffic()) {
                HWLog.info("nv", "runTrafficTask changeRoute");
                wrapperV2.runTrafficTask();
            }
        }
        // Prefers the entry whose id matches the current route so the driven route is kept, and
        // falls back to the first entry.
        if (null != routeList && routeList.size() > 0) {
            NavigationPlanDescriptor toRowRoute = (NavigationPlanDescriptor) routeList.get(0);
            NavRoute currentRoute = getCurrentRoute();
            if (null != currentRoute) {
                NavigationPlanDescriptor foundRoute = null;
                for (NavRoute nav : routeList) {
                    // Every entry's route id must be non-null for equals.
                    if (nav.getRouteId().equals(currentRoute.getRouteId())) {
                        foundRoute = (NavigationPlanDescriptor) nav;
                        break;
                    }
                }
                if (null != foundRoute) {
                    toRowRoute = foundRoute;
                }
            }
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
        // Must be called on the main thread; the check runs before the margins are passed on.
        MainThreadChecker.checkMainThread("nav_sdk");
        wrapperV2.setNavigationLineMargin(mLeft, mTop, mRight, mBottom);
    }

    @Override
    public void setTrafficGuideBarn(double bearing, PointF fromScreenLocation, PointF toScreenLocation, double distance) {
        HWLog.info("hw", "NaviWrapper: setTrafficGuideBarn (" + bearing + "," + fromScreenLocation + "," + toScreenLocation + "," + distance + ")");
        // Without an overlay this call is ignored.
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
        // The camera moves only when both a map and an overlay exist. The map is bound first so
        // the move applies to it.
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

    @Override
    public boolean playMannalVoice() {
        HWLog.info("hw", "NaviWrapper: playMannalVoice ()");
        MainThreadChecker.checkMainThread("nav_sdk");
        // Reports only whether guidance is active; nothing is played here.
        return navigationManager.isGuiding();
    }

    @Override
    public void sendActionToNG(int zoomLevel) {
        HWLog.info("hw", "NaviWrapper: sendActionToNG (" + zoomLevel + ")");
        MainThreadChecker.checkMainThread("nav_sdk");
        navigationManager.setZoomLevel(zoomLevel);
    }
}
