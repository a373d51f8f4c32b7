package com.didi.hawiinav.outer.navigation;

import android.content.Context;
import com.didi.hawaii.log.HWLog;
import com.didi.hawaii.utils.HWSystem;
import com.didi.hawiinav.common.utils.HawaiiApolloConfig;
import com.didi.hawiinav.common.utils.HawaiiOmegaTracker;
import com.didi.hawiinav.core.model.NaviToast;
import com.didi.hawiinav.core.model.car.RouteGuidanceJniWrapper;
import com.didi.hawiinav.core.route.reroute.RerouteEngine;
import com.didi.hawiinav.internal.NavigationFlag;
import com.didi.hawiinav.v2.request.params.NaviPoi;
import com.didi.map.hawiinavsdk.R;
import com.didi.map.outer.model.CarMarker;
import com.didi.map.outer.model.LatLng;
import com.didi.map.outer.model.MainThreadChecker;
import com.didi.navi.core.model.MatchedRouteInfo;
import com.didi.navi.core.model.ToastConfig;
import com.didi.navi.outer.data.PassengerRouteParam;
import com.didi.navi.outer.data.RouteDownloader;
import com.didi.navi.outer.data.RouteParam;
import com.didi.navi.outer.navigation.DriverLocation;
import com.didi.navi.outer.navigation.INaviWrapper;
import com.didi.navi.outer.navigation.NavRoute;
import com.didi.navi.outer.navigation.NavigationManager;
import com.didi.navi.outer.navigation.NavigationStateWrapper;
import com.didi.navi.outer.navigation.SearchRouteResultWrapper;
import com.didi.navi.outer.navigation.TrafficPushCallback;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapts the INaviWrapper API onto the session, map controller and V2 wrapper, and logs each call
 * under the "hw" tag.
 */
public class NaviWrapper implements INaviWrapper {
    private Context context;
    private NavigationFlag navigationFlag;
    private NaviSession navigationManager = null;
    private NaviMapController navigationOverlay = null;
    private NavigationManager.OnNavigationLostListener onNavigationLostListener;
    private NavigationManager.OnNavigationListener onNavigationListener;

    private INaviWrapper.NavigationListener navigationListener;
    private INaviWrapper.CalculateRouteListener calculateRouteListener;
    private TrafficPushCallback navigationTrafficForPushListener;
    private NavigationManager.OnTrafficForPushListener onTrafficForPushListener;

    private LatLng end;

    private final NavigationWrapper_V2 wrapperV2;
    private RouteDownloader navigationDataDownloaderJson;

    /**
     * Last accepted parallel-yaw confidence sample and its time; read and written only by the 111
     * reroute path to throttle repeats.
     */
    private long getConfidenceTime = 0;
    private int confidenceTemp = 0;
    /**
     * Returned as is by getDrivedDistance.
     */
    private float drivedDistance = 0.0F;

    /**
     * Forwards each search state to the matching post method unchanged.
     */
    class SearchStateListener implements NavigationManager.OnSearchStateListener {
        @Override
        public void onBeginToSearch(NavigationStateWrapper wrapper) {
            postOnBeginToSearch(wrapper);
        }

        @Override
        public void onFinishToSearch(NavigationStateWrapper wrapper) {
            postOnFinishToSearch(wrapper);
        }

        @Override
        public void onCancel(NavigationStateWrapper wrapper) {
            postOnCancel(wrapper);
        }

        @Override
        public void onTimeout(NavigationStateWrapper wrapper) {
            postOnTimeout(wrapper);
        }
    }

    @Override
    public void navPushData(int type, String data) {
        // Logs the full push payload.
        HWLog.log("hw", "NaviWrapper: navPushData (" + type + "," + data + ")");
        // Checks that the call runs on the main thread before it reaches the session.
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

    private void refreshRoute4DolphinMVP(final int requestType, final int subType, List<NaviPoi> passPoints, int option,
            String extra, boolean extraFlag, final long requestTime, boolean refreshFlag,
            INaviWrapper.RouteRefreshCallback refreshCallback) {
        RouteParam routeParam = navigationDataDownloaderJson.getRouteParam();
        DriverLocation lastGps = wrapperV2.getLastGpsForNavi();
        DIDILocation didiLocation = DIDILocationManager.getInstance(context).getCurLocation();
        // The last navigation GPS point is read before any fallback, so it must be present.
        LatLng curLatLng = new LatLng(lastGps.getLatitude(), lastGps.getLongitude());
        final LatLng searchSrcLatLng;
        // Search start point. Type 5 searches from the navigation start. Other types use the
        // location manager's current fix, then the last navigation GPS point.
        if (requestType == 5) {
            searchSrcLatLng = new LatLng(navigationFlag.getStartLatLng());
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
                // The route listener is called before the staleness check, so it also receives
                // results of outdated requests.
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
                // Type 5 never switches the route. Error 30014 yields a message for sub-type 0,
                // and a message plus toast for sub-type 5. The routes are always passed on as
                // dynamic data of type 5.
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
                if (routes != null && routes.size() > 0) {
                    changeRoute(routes);
                } else {
                    HWLog.log("refreshRoute4Dolphin", "requestType=" + requestType + ",errMessage=" + errMessage);
                    // The no-fit-route message appears only in navi mode 0, for request type 10
                    // with error 30014, when the strategy is not auto-recommend. It is formatted
                    // with the strategy text.
                    if (navigationFlag.getNaviMode() == 0 && navigationListener != null
                            && "30014".equals(errMessage) && requestType == 10
                            && !wrapperV2.getRouteStrategy().isAutoRecommend()) {
                        navigationListener.onMessage(-1,
                                String.format(context.getResources().getString(R.string.common_find_nofit_route),
                                        wrapperV2.getRouteStrategy().getRouteStrategyText()));
                    }
                    // Type 11 reports a failed pass-point deletion whenever no route comes back,
                    // whatever the error.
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
        // Extra info is taken from the overlay, session and flag state at request time.
        String extraInfo = NaviExtraInfo.build(navigationOverlay, navigationManager, wrapperV2.isOperationStatus(),
                navigationFlag, getMatchedRouteInfo());
        wrapperV2.getNaviModel().refreshRoute(requestType, subType, passPoints, option, extra, extraFlag, requestTime,
                routeParam, lastGps,
                getCurrentRoute() == null ? 0L : Long.parseLong(getCurrentRoute().getRouteId()),
                wrapperV2.getAllRouteCount(), searchSrcLatLng, end, extraInfo, wrapperV2.getRouteStrategy(),
                searchCallback, refreshFlag, refreshCallback);
    }

    private void rerouteForSelfDriveMVP(final RerouteEngine.NavigationStateChangedNotifier listener, final int requestType) {
        final RouteParam routeParam = navigationDataDownloaderJson.getRouteParam();
        DriverLocation lastGps = wrapperV2.getLastGpsForNavi();

        DIDILocation didiLocation = DIDILocationManager.getInstance(context).getCurLocation();
        LatLng curLatLng = new LatLng(lastGps.getLatitude(), lastGps.getLongitude());
        final LatLng searchSrcLatLng;
        // Reroutes search from the location manager's current fix when there is one, else from the
        // last navigation GPS point.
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
                // errMsg must be a decimal integer string; Integer.valueOf throws otherwise.
                int errNo = Integer.valueOf(errMsg);
                if (errNo == 30009) {
                    onNavigationListener.onRouteStateChanged(false);
                }
                onNavigationLostListener.onRerouteFinished(routes, errMsg, trafficForPush);
                // The lost listener has already been told of the result. An empty list or a null
                // first route stops here, before any route change.
                if (routes == null || routes.isEmpty() || routes.get(0) == null) {
                    return;
                }
                // The first route is expected to be a NavigationPlanDescriptor; another NavRoute
                // type fails this cast.
                NavigationPlanDescriptor descriptor = (NavigationPlanDescriptor) routes.get(0);
                int confidence = descriptor.route.getConfidence();
                int mainSideYawType = descriptor.route.getMainSideYawType();
                HWLog.log("nv", "confidence value = " + confidence + ", mainSideYawType = " + mainSideYawType);

                int eventRoadType = 6;
                // 111: silent patrol request for parallel road yaw
                if (requestType == 111) {
                    // Destination source code for tracking. 0 means a place id is set, 1 and 2
                    // mean dest source 5 and 9, and 4 or 3 means online or not.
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
                    // Tracked with an empty route id when there is no current route.
                    String routeId = getCurrentRoute() == null ? "" : getCurrentRoute().getRouteId();
                    String destPlaceId = navigationFlag.getDestplaceId();
                    double confidenceValue = confidence;
                    HawaiiOmegaTracker.trackParallelYawConfidence(destPlaceId, confidenceValue, source, routeId, mainSideYawType);
                    HawaiiOmegaTracker.trackParallelYawConfidenceWithEnd(navigationFlag.getDestplaceId(), routeParam.endPoiId,
                            confidenceValue, source, routeId, mainSideYawType);
                    long nowTime = HWSystem.currentTime();
                    // Suppresses a repeat parallel-yaw result. It applies when the last accepted
                    // sample is under 9000 ms old, that sample was above confidence threshold 1,
                    // and this one is above threshold 1 or threshold 2. The stored time and
                    // confidence are not updated on this path, so the window counts from the last
                    // accepted sample. For example, with an accepted high sample at 10000 ms, a
                    // high result at 18000 ms is dropped and one at 19000 ms is handled. Math.abs
                    // also keeps a backwards clock step inside the window.
                    if (Math.abs(nowTime - getConfidenceTime) < 9000 && confidenceTemp > HawaiiApolloConfig.getMainSideYawConfidence1() && (confidence > HawaiiApolloConfig.getMainSideYawConfidence1() || confidence > HawaiiApolloConfig.getMainSideYawConfidence2())) {
                        return;
                    }
                    getConfidenceTime = nowTime;
                    confidenceTemp = confidence;
                    // Three bands. Above threshold 1 falls through to the second 111 block and a
                    // route change. From threshold 2 (exclusive) up to threshold 1 (inclusive),
                    // only a parallel road event is raised and the route is kept. At or below
                    // threshold 2, nothing further happens.
                    if (confidence <= HawaiiApolloConfig.getMainSideYawConfidence1() && confidence > HawaiiApolloConfig.getMainSideYawConfidence2()) {
                        int type;
                        RouteGuidanceJniWrapper.GuidanceInfo guidanceInfo = navigationManager.getGuidanceInfo();
                        if (guidanceInfo != null && guidanceInfo.roadTypes != null && guidanceInfo.roadTypes.length > 0) {
                            type = 4;
                            // Ends with the first road type that is 4, 7, 3 or 6. If none match,
                            // each pass resets the value to roadTypes[0], so the first entry wins.
                            // This branch passes the raw road type to the callback, while the
                            // block below passes a mapped value.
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
                // Maps the first matching road type (else roadTypes[0]) to the event road type: 4
                // gives 3, 6 gives 7, and 7 keeps the initial 6. Anything else, or missing
                // guidance info, gives 4.
                if (requestType == 111) {
                    RouteGuidanceJniWrapper.GuidanceInfo guidanceInfo = navigationManager.getGuidanceInfo();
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

                // The route is switched before the parallel yaw report and the type-1 dynamic
                // data, so both see the new current route.
                changeRoute(routes);
                if (requestType == 111) {
                    // Reported only for the silent parallel-yaw request type 111.
                    wrapperV2.reportRouteChangedForParallelYaw();
                }
                wrapperV2.setDynamicNavDataForSelf(1, routes);
                NavRoute route = getCurrentRoute();
                if (route != null) {
                    // A reroute count of 0 marks this as the first reroute of the trip.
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
                if (null == onNavigationLostListener) {
                    return;
                }

                changeRoute(routes);
                // Parallel road results are passed on as dynamic data of type 6 after the route
                // switch.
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
        // A current route must exist here, and its id must parse as a long.
        wrapperV2.getNaviModel().reroute(listener, requestType, routeParam, lastGps,
                Long.parseLong(getCurrentRoute().getRouteId()), getPassPointCnt(),
                searchSrcLatLng, end, getRemainPassPoiInCurrentRoute(),
                wrapperV2.getRouteStrategy(), szApiCallBack);
    }

}
