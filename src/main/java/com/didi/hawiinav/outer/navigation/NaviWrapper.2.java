package com.didi.hawiinav.outer.navigation;

import android.content.Context;
import android.graphics.drawable.Drawable;
import com.didi.hawaii.log.HWLog;
import com.didi.hawaii.utils.HWSystem;
import com.didi.hawiinav.base.PackStrategyFirstRouteRequester;
import com.didi.hawiinav.common.utils.HawaiiApolloConfig;
import com.didi.hawiinav.core.route.RouteData;
import com.didi.map.common.utils.GeoUtils;
import com.didi.map.core.element.ClickBlockBubbleParam;
import com.didi.map.core.element.StreetViewOfDest;
import com.didi.map.outer.map.DidiMap;
import com.didi.map.outer.model.LatLng;
import com.didi.navi.core.model.NavArrivedEventBackInfo;
import com.didi.navi.core.model.NavHighwayFacility;
import com.didi.navi.core.model.NavSpeedInfo;
import com.didi.navi.core.model.ParallelRoadInfo;
import com.didi.navi.core.model.ToastConfig;
import com.didi.navi.outer.download.RouteDownloader;
import com.didi.navi.outer.navigation.INaviWrapper;
import com.didi.navi.outer.navigation.NavigationStateWrapper;
import com.didi.navi.outer.navigation.NavigationTrafficResult;
import com.didi.navi.outer.navigation.SearchRouteResultWrapper;
import com.didi.navi.outer.navigation.TrafficPushCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapts the core navigation callbacks to the INaviWrapper listeners. Every forwarding callback
 * checks its listener for null first, so a listener may be set or cleared at any time and a
 * missing one turns the event into a no-op.
 */
public class NaviWrapper
        implements INaviWrapper
{
    private com.didi.hawiinav.base.NavigationFlag navigationFlag;
    private NaviSession navigationManager = null;
    /**
     * Running total of the distance between consecutive attached positions, in the units
     * GeoUtils.distanceBetween returns. Only onAttachResult adds to it.
     */
    private float drivedDistance = 0.0F;
    /**
     * Previous attached position. It stays null until the first attach result, and that first
     * result only seeds it without adding distance.
     */
    private LatLng drivedPosition = null;
    /**
     * Time of the last retrograde or one-way toast. Both codes share this one stamp, so a toast
     * for either code holds back the other for the same 20000 window. Starting at 0 lets the first
     * toast through.
     */
    private long lastOneWayVoiceTime = 0L;

    /**
     * Starts as true, so a first report of nearRoad == true is treated as "no change" and is never
     * forwarded.
     */
    private boolean currentNearRoad = true;

    // link id of the vector enlarge map last shown, needed to close it again
    private String cacheVecLinkId = "";

    private final String ROUTE_SCENE_REF = "manualrefresh";

    /**
     * Several callbacks here are empty bodies and never reach navigationListener. These are
     * onLocationLost, onRouteSummary, onNavStatus, onMatchedLocation, onSetFollowMode,
     * onSetTrafficVisible, onSetScreenLock and the tunnel, parking and route-end events.
     */
    private com.didi.navi.outer.navigation.NavigationManager.OnNavigationListener onNavigationListener = new com.didi.navi.outer.navigation.NavigationManager.OnNavigationListener()
    {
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

        public void onRouteSummary(com.didi.navi.outer.model.RouteSummary summary)
        {
        }

        public void onRouteChanged(com.didi.navi.outer.navigation.NavRoute route)
        {
            if (navigationListener != null) {
                navigationListener.onRouteChanged(route);
            }
        }

        public void onNavStatus(com.didi.navi.outer.navigation.NavStatusInfo statusInfo)
        {
        }

        // The block-bubble click is forwarded under a different listener method,
        // onNotifyTrafficDialogEvent.
        public void onClickBlockBubble(ClickBlockBubbleParam param)
        {
            if (navigationListener != null) {
                navigationListener.onNotifyTrafficDialogEvent(param);
            }
        }

        public void onArrivedEvent(NavArrivedEventBackInfo info)
        {
            if (navigationListener != null) {
                navigationListener.onArrivedEvent(info);
            }
        }

        public void onSpeedInfo(NavSpeedInfo info)
        {
            if (navigationListener != null) {
                navigationListener.onSpeedInfo(info);
            }
        }

        public void onTrafficResult(NavigationTrafficResult result)
        {
            if (navigationListener != null) {
                navigationListener.onTrafficResult(result);
            }
        }

        // info is dereferenced for logging before any check, so it must be non-null. A confidence
        // above 0 shows the parallel-road hint, and 0 or below hides it.
        public void onParallelRoad(ParallelRoadInfo info)
        {
            HWLog.info("nv", "onParallelRoad = " + info.toString());
            if (navigationListener != null)
            {
                if (info.getConfidence() > 0) {
                    navigationListener.onShowParallelRoad(info);
                } else {
                    navigationListener.onHideParallelRoad(info);
                }
            }
        }

        public void onShowStreetViewOfDest(StreetViewOfDest dest)
        {
            if (navigationListener != null) {
                navigationListener.onShowStreetViewOfDest(dest);
            }
        }

        // The link id is cached before the listener check, so it is recorded even with no
        // listener. onHideVecEnlargeMap later uses it to close the same link.
        public void onShowVecEnlargeMap(String linkId)
        {
            cacheVecLinkId = linkId;
            if (navigationListener != null)
            {
                // If opening the road info returns null, the listener is not told to show the
                // enlarged map.
                Object originalData = wrapperV2.getNaviManager().openRoadInfo(cacheVecLinkId, true);
                if (originalData == null)
                {
                    HWLog.info("NewVecEnlargeMap", "show originalData == null and return");
                    return;
                }
                navigationListener.onShowVecEnlargeMap();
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

        // Distance keeps accumulating even when no listener is set. For example, if the previous
        // attached position is 12.5 away from the new one, drivedDistance goes from 100.0 to
        // 112.5.
        public void onAttachResult(String routeId, com.didi.navi.outer.navigation.AttachResult attachResult, com.didi.navi.outer.navigation.NavPathParam pathParam)
        {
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

        // This runs whether or not a listener is set. It requests a refresh using the pass points
        // still remaining on the current route and the current time.
        public void onRefreshMultiRoute(String routeScene, boolean flag)
        {
            HWLog.info("nav", "refresh multi route for=" + routeScene);
            refreshRoute4Dolphin(5, -1, getRemainPassPoiInCurrentRoute(), getPassPointCnt(), routeScene, false, HWSystem.currentTime(), flag, null);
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

        public void onUpdateHighwayFacility(ArrayList<NavHighwayFacility> facilities)
        {
            if (navigationListener != null) {
                navigationListener.onUpdateHighwayFacility(facilities);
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

        // Closes the road info that onShowVecEnlargeMap opened, using the cached link id with
        // false. This happens only when a listener is set, so with no listener the road info stays
        // open.
        public void onHideVecEnlargeMap()
        {
            if (navigationListener != null) {
                navigationListener.onHideVecEnlargeMap();
                HWLog.info("NewVecEnlargeMap", "hide cacheVecLinkId = " + cacheVecLinkId);
                wrapperV2.getNaviManager().openRoadInfo(cacheVecLinkId, false);
            }
        }

        public void onSetDistanceToNextEvent(int distance)
        {
            if (navigationListener != null) {
                navigationListener.onSetDistanceToNextEvent(distance);
            }
        }

        public void onExploreCameraEvent(ArrayList<com.didi.navi.outer.navigation.ExploreCameraInfo> cameras)
        {
            if (navigationListener != null) {
                navigationListener.onExploreCameraEvent(cameras);
            }
        }

        public void onSetTrafficEvent(List<Long> events)
        {
            if (navigationListener != null) {
                navigationListener.onSetTrafficEvent(events);
            }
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

        public void onShowHighwayFacility(ArrayList<NavHighwayFacility> facilities)
        {
            if (navigationListener != null)
            {
                HWLog.info("nv", "onShowHighwayFacility");
                navigationListener.onShowHighwayFacility(facilities);
            }
        }

        public void onRemoveMapElements(List<com.didi.map.core.element.MapElement> elements)
        {
            if (navigationListener != null) {
                navigationListener.onRemoveMapElements(elements);
            }
        }

        public void onHideStreetViewOfDest()
        {
            if (navigationListener != null) {
                navigationListener.onHideStreetViewOfDest();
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

        // Route info is reported only when a listener is set and the downloader already holds a
        // download result.
        public void onReportNaviData()
        {
            if (navigationListener != null) {
                navigationListener.onReportNaviData();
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

        public void onHideHighwayFacility()
        {
            if (navigationListener != null) {
                HWLog.info("nv", "onHideHighwayFacility");
                navigationListener.onHideHighwayFacility();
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

        // Forwards only real changes. Repeated reports of the same value are dropped, and
        // currentNearRoad is updated even when no listener is set.
        public void onNearRoadChanged(boolean nearRoad)
        {
            if (nearRoad == currentNearRoad) {
                return;
            }
            currentNearRoad = nearRoad;
            if (navigationListener != null) {
                navigationListener.onNearRoadChanged(nearRoad);
            }
        }

        public void onGpsSignalWeak()
        {
            if (navigationListener != null) {
                navigationListener.onGpsSignalWeak();
            }
        }

        public void onGpsSignalRecovered()
        {
            if (navigationListener != null) {
                navigationListener.onGpsSignalRecovered();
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

        // With no listener, voice counts as disabled and the voice mode falls back to 0.
        public boolean isVoiceEnabled()
        {
            if (navigationListener != null) {
                return navigationListener.isVoiceEnabled();
            }
            return false;
        }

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

    private com.didi.navi.outer.navigation.NavigationManager.OnNavigationLostListener onNavigationLostListener = new com.didi.navi.outer.navigation.NavigationManager.OnNavigationLostListener()
    {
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

        // Each element of routes must be a NavigationPlanDescriptor, because the first one is cast
        // without a check.
        public void onOffRouteResult(ArrayList<com.didi.navi.outer.navigation.NavRoute> routes, String code, boolean flag)
        {
            if ((routes != null) && (routes.size() > 0))
            {
                NavigationPlanDescriptor firstPlan = (NavigationPlanDescriptor)routes.get(0);
                int confidence = firstPlan.route.getConfidence();
                HWLog.info("nv", "n confidence = " + confidence);
                // cacheRoute is replaced only when the first route's confidence is strictly above
                // the second main/side-yaw threshold. Otherwise it keeps its earlier value.
                if (confidence > HawaiiApolloConfig.getMainSideYawConfidence2()) {
                    cacheRoute = firstPlan.route;
                }
            }
            // Empty results, a null first route, or a confidence of 0 or less are always passed
            // through to the listener. Positive confidences are forwarded only above the first
            // main/side-yaw threshold, so a result with 0 < confidence <= that threshold reaches
            // no listener.
            if ((routes == null) || (routes.size() <= 0) || (((NavigationPlanDescriptor)routes.get(0)).route == null) || (((NavigationPlanDescriptor)routes.get(0)).route.getConfidence() <= 0))
            {
                if (navigationLostListener != null) {
                    navigationLostListener.onOffRouteResult(routes, code, flag);
                }
            }
            else if ((((NavigationPlanDescriptor)routes.get(0)).route.getConfidence() > HawaiiApolloConfig.getMainSideYawConfidence1()) && (navigationLostListener != null)) {
                navigationLostListener.onOffRouteResult(routes, code, flag);
            }
            // The retrograde and one-way handling below runs only when the config enables it. It
            // runs after the listener has already been called. code must parse as a decimal long,
            // because Long.valueOf throws otherwise.
            if (HawaiiApolloConfig.isYawRetrogradeTips()) {
                com.didi.navi.outer.navigation.NavRoute currentRoute = getCurrentRoute();
                // 31010: possibly driving against traffic, 31011: one-way road
                if (Long.valueOf(code).longValue() == 31010L)
                {
                    // When no route came back, a toast is shown at most once per 20000 window and
                    // the event is tracked with type 2. When routes came back, it is tracked with
                    // type 1, linking the first previous route id to the new first route id. That
                    // tracking needs getPreRouteIds to be non-null.
                    if ((routes == null) || (routes.size() <= 0))
                    {
                        long now = HWSystem.currentTime();
                        // For example, after a toast at time 1000, a report at 15000 is skipped
                        // and one at 21001 shows again. The tracking below is not throttled.
                        if (now - lastOneWayVoiceTime > 20000L)
                        {
                            lastOneWayVoiceTime = now;
                            ToastConfig toast = new ToastConfig();
                            toast.text = "请注意可能正在逆行，请在适当位置调整方向";
                            toast.type = 0;
                            // The toast is delivered through the route summary on the session, not
                            // through navigationListener.
                            navigationManager.setRouteSummary(toast);
                        }
                        if (currentRoute != null) {
                            com.didi.hawiinav.common.utils.HawaiiOmegaTracker.trackRetrogradeEvent(navigationFlag.getSessionId(), 2, currentRoute.getRouteId(), "no_route_id");
                        }
                    }
                    else if ((routes.size() > 0) && (wrapperV2.getPreRouteIds() != null))
                    {
                        NavigationPlanDescriptor firstPlan = (NavigationPlanDescriptor)routes.get(0);
                        com.didi.hawiinav.common.utils.HawaiiOmegaTracker.trackRetrogradeEvent(navigationFlag.getSessionId(), 1, wrapperV2.getPreRouteIds()[0], firstPlan.getRouteId());
                    }
                }
                else if (Long.valueOf(code).longValue() == 31011L)
                {
                    // Same 20000 throttle and shared stamp as the 31010 case. The event is tracked
                    // with type 3 whether or not any routes came back.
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

    private com.didi.navi.outer.navigation.NavigationManager.OnNavigationPlanListener onNavigationPlanListener = new com.didi.navi.outer.navigation.NavigationManager.OnNavigationPlanListener()
    {
        public void onPlanStart()
        {
            if (navigationPlanListener != null) {
                navigationPlanListener.onPlanStart();
            }
        }

        // The raw route list and message are wrapped into a SearchRouteResultWrapper before being
        // handed on.
        public void onPlanFinish(ArrayList<com.didi.navi.outer.navigation.NavRoute> routes, String message)
        {
            if (navigationPlanListener != null) {
                navigationPlanListener.onPlanFinish(new SearchRouteResultWrapper.Builder().setRoutes(routes).setMessage(message).build());
            }
        }

        public void onPlanCancel()
        {
            if (navigationPlanListener != null) {
                navigationPlanListener.onPlanCancel();
            }
        }
    };

    private Context context;
    private final NavigationWrapper_V2 wrapperV2;
    private INaviWrapper.NavigationListener navigationListener = null;
    private INaviWrapper.NavigationLostListener navigationLostListener = null;
    private INaviWrapper.NavigationPlanListener navigationPlanListener = null;
    private INaviWrapper.CalculateRouteListener calculateRouteListener = null;
    private INaviWrapper.NavigationRequestStateListener mNavigationRequestSateListener = null;
    private TrafficPushCallback navigationTrafficForPushListener = null;
    /**
     * Read by onReportNaviData, which skips reporting while this or its download result is null.
     */
    private RouteDownloader navigationDataDownloaderJson = null;


    /**
     * Set only from onOffRouteResult, and only for a first route whose confidence passes the
     * second yaw threshold.
     */
    private RouteData cacheRoute = null;

    private PackStrategyFirstRouteRequester ngPackStrategyFirstRouteRequester = null;

    private com.didi.navi.outer.navigation.NavigationManager.OnTrafficForPushListener onTrafficForPushListener = new com.didi.navi.outer.navigation.NavigationManager.OnTrafficForPushListener() {
        // Returns false when no push listener is set.
        public boolean onTrafficForPush(long linkId, byte[] data) {
            if (navigationTrafficForPushListener != null) {
                return navigationTrafficForPushListener.onTrafficForPush(linkId, data);
            }
            return false;
        }
    };

    /**
     * The order matters. initPre runs while wrapperV2 is still null, and init and setDidiMap run
     * only after wrapperV2 is assigned. The anonymous listeners read wrapperV2 only when a
     * callback fires, not at construction.
     */
    public NaviWrapper(Context context, DidiMap map, boolean z)
    {
        this.context = context;
        initPre();
        wrapperV2 = new NavigationWrapper_V2(context, map, z);
        init();
        setDidiMap(map);
        HWLog.info("hw", new StringBuffer().append("NaviWrapper: NaviWrapper (").append(context).append(",").append(map).append(",").append(z).append(")").toString());
    }

    /**
     * Routes search state changes to the matching post* methods of this wrapper.
     */
    class SearchStateListener implements com.didi.navi.outer.navigation.NavigationManager.OnSearchStateListener
    {
        public void onSearchBegin(NavigationStateWrapper wrapper)
        {
            postOnBeginToSearch(wrapper);
        }

        public void onSearchCancel(NavigationStateWrapper wrapper)
        {
            postOnCancel(wrapper);
        }

        public void onSearchFinish(NavigationStateWrapper wrapper)
        {
            postOnFinishToSearch(wrapper);
        }

        public void onSearchTimeout(NavigationStateWrapper wrapper)
        {
            postOnTimeout(wrapper);
        }
    }
}
