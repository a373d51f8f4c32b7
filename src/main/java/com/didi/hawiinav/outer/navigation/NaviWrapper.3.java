package com.didi.hawiinav.outer.navigation;

import android.content.Context;
import android.graphics.drawable.Drawable;
import com.didi.hawaii.log.HWLog;
import com.didi.hawaii.utils.HWSystem;
import com.didi.hawiinav.common.utils.HawaiiApolloConfig;
import com.didi.hawiinav.common.utils.HawaiiOmegaTracker;
import com.didi.hawiinav.core.NavigationFlag;
import com.didi.hawiinav.core.PackStrategyFirstRouteRequester;
import com.didi.hawiinav.route.data.RouteData;
import com.didi.map.common.utils.GeoUtils;
import com.didi.map.core.element.ClickBlockBubbleParam;
import com.didi.map.core.element.MapElement;
import com.didi.map.core.element.StreetViewOfDest;
import com.didi.map.outer.model.LatLng;
import com.didi.navi.core.model.NavArrivedEventBackInfo;
import com.didi.navi.core.model.NavHighwayFacility;
import com.didi.navi.core.model.NavSpeedInfo;
import com.didi.navi.core.model.NavVoiceText;
import com.didi.navi.core.model.ParallelRoadInfo;
import com.didi.navi.outer.download.RouteDownloader;
import com.didi.navi.outer.model.RouteSummary;
import com.didi.navi.outer.navigation.AttachResult;
import com.didi.navi.outer.navigation.ExploreCameraInfo;
import com.didi.navi.outer.navigation.INaviWrapper;
import com.didi.navi.outer.navigation.NavDetail;
import com.didi.navi.outer.navigation.NavPathParam;
import com.didi.navi.outer.navigation.NavRoute;
import com.didi.navi.outer.navigation.NavStatusInfo;
import com.didi.navi.outer.navigation.NavigationManager;
import com.didi.navi.outer.navigation.NavigationStateWrapper;
import com.didi.navi.outer.navigation.NavigationTrafficResult;
import com.didi.navi.outer.navigation.SearchRouteResultWrapper;
import com.didi.navi.outer.navigation.TrafficPushCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapts NavigationManager callbacks to the INaviWrapper listeners set on this object. It also
 * keeps a little state of its own: distance driven, the near-road flag, the last enlarged-map link
 * id, the last one-way voice time and a cached reroute.
 */
public class NaviWrapper implements INaviWrapper {

    private Context context;
    private NaviSession navigationManager = null;
    private NavigationFlag navigationFlag;
    private final NavigationWrapper_V2 wrapperV2;

    /**
     * Accumulated straight-line distance between attached positions. It is never reset inside this
     * class.
     */
    private float drivedDistance = 0F;
    private LatLng drivedPosition = null;

    /**
     * Time of the last one-way warning voice, read through HWSystem.currentTime(). Zero means no
     * warning has played yet, so the first one is never throttled.
     */
    private long lastOneWayVoiceTime = 0;

    /**
     * Last near-road state forwarded, used to drop repeats. It starts as true.
     */
    private boolean currentNearRoad = true;
    /**
     * Link id of the most recent vector enlarged map, kept so the hide callback can close the same
     * road info.
     */
    private String cacheVecLinkId = "";


    private NavigationManager.OnNavigationListener onNavigationListener = new NavigationManager.OnNavigationListener() {
        @Override
        public void onRefreshMultiRoute(String multiRouteFor, boolean isManual) {
            HWLog.info("nav", "refresh multi route for=" + multiRouteFor);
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

        // Driven distance is the sum of straight-line hops between successive attached positions.
        // The first position only seeds drivedPosition. Callbacks with no attached position are
        // skipped without resetting it, so a gap is bridged by one straight hop. For example,
        // fixes A, none, B add distance(A, B) once.
        @Override
        public void onUpdateAttachResult(String currentRoadName, AttachResult curAttachResult, NavPathParam curNaviPathParam) {
            if (curAttachResult != null && curAttachResult.attachedPosition != null) {
                if (drivedPosition != null) {
                    drivedDistance = drivedDistance + GeoUtils.distanceBetween(curAttachResult.attachedPosition, drivedPosition);
                }
                drivedPosition = curAttachResult.attachedPosition;
            }

            // The listener is notified after the distance update, so it always sees a total that
            // includes this position.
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
            // The log line is written only when a listener will actually receive the facilities.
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

        // The end of navigation is tracked only while a navigation listener is set, and only when
        // the downloader has a route parameter carrying the trace id.
        @Override
        public void onNavigationEnd() {
            if (navigationListener != null) {
                navigationListener.onNavigationEnd();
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

        // Without a listener, voice counts as disabled.
        @Override
        public boolean isVoiceEnabled() {
            if (navigationListener != null) {
                return navigationListener.isVoiceEnabled();
            }
            return false;
        }

        // Without a listener, display mode 0 is reported.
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

        // Only real changes are forwarded. Because currentNearRoad starts as true, an initial
        // report of true is swallowed and the first event a listener can get is a change to false.
        @Override
        public void onNearRoadChanged(boolean isNearRoad) {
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

        // The link id is cached before the listener check. A later hide then closes the most
        // recently shown id, even if the show itself was not forwarded.
        @Override
        public void onShowVecEnlargeMap(String linkId) {
            cacheVecLinkId = linkId;
            if (navigationListener != null) {
                // The listener is told to show only when openRoadInfo returns data for this link.
                // A null result leaves the enlarged map unshown, but the id stays cached.
                if (wrapperV2.getNaviManager().openRoadInfo(cacheVecLinkId, true) == null) {
                    HWLog.info("NewVecEnlargeMap", "show originalData == null and return");
                    return;
                }
                navigationListener.onShowVecEnlargeMap();
            }
        }

        // The road info for the cached link is closed only while a listener is set. Without one,
        // the open call made by show is never paired with a close here.
        @Override
        public void onHideVecEnlargeMap() {
            if (navigationListener != null) {
                navigationListener.onHideVecEnlargeMap();
                HWLog.info("NewVecEnlargeMap", "hide cacheVecLinkId = " + cacheVecLinkId);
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

        // parallelRoadInfo must be non-null, because toString() is called before any check.
        // Confidence above 0 means show. Zero or negative means hide.
        @Override
        public void onParallelRoad(ParallelRoadInfo parallelRoadInfo) {
            HWLog.info("nv", "onParallelRoad = " + parallelRoadInfo.toString());
            if (navigationListener != null) {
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
    };

    /**
     * Each search-state change is handed on to the matching post method unchanged.
     */
    class SearchStateListener implements NavigationManager.OnNavigationRequestStateListener {

        @Override
        public void onBeginToSearch(NavigationStateWrapper result) {
            postOnBeginToSearch(result);
        }

        @Override
        public void onFinishToSearch(NavigationStateWrapper result) {
            postOnFinishToSearch(result);
        }

        @Override
        public void onCancel(NavigationStateWrapper result) {
            postOnCancel(result);
        }

        @Override
        public void onTimeout(NavigationStateWrapper result) {
            postOnTimeout(result);
        }
    }

    /**
     * Callbacks for off-route and reroute events. All of them except onRerouteResult forward
     * directly to navigationLostListener when it is set.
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

            if (routes != null && routes.size() > 0) {
                // Every element of routes is cast to NavigationPlanDescriptor here and below.
                // Other NavRoute types would throw ClassCastException.
                NavigationPlanDescriptor npd = (NavigationPlanDescriptor) routes.get(0);
                int cf = npd.route.getConfidence();
                HWLog.info("nv", "n confidence = " + cf);
                // The route is cached when its confidence exceeds the second yaw threshold.
                // Forwarding below is decided by the first threshold, so the two checks are
                // independent. A route can be cached without being forwarded, and forwarded
                // without being cached.
                if (cf > HawaiiApolloConfig.getMainSideYawConfidence2()) {
                    cacheRoute = npd.route;
                }
            }

            // A reroute result is filtered only when its first route exists and has positive
            // confidence. It is then forwarded just if that confidence exceeds the first
            // threshold. For example, with a threshold of 60, a confidence of 40 is dropped
            // silently and 75 is forwarded. Empty, null-route or zero/negative-confidence results
            // are always forwarded.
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


            if (HawaiiApolloConfig.isYawRetrogradeTips()) {
                //找单行道voice
                NavRoute currentRoute = getCurrentRoute();
                // requestId must parse as a long while this toggle is on. A null or non-numeric id
                // makes Long.valueOf throw NumberFormatException out of this callback.
                long state = Long.valueOf(requestId);

                // Only the two request ids 31010 and 31011 trigger one-way handling. Any other id
                // passes through with no voice and no tracking.
                if(state == 31010){
                    if (routes == null || routes.size() <= 0) {
                        long tmp = HWSystem.currentTime();
                        // Both branches share lastOneWayVoiceTime, so a voice from either one
                        // suppresses the other too. With the last voice at 100000, the next is
                        // allowed only once currentTime exceeds 120000. A gap of exactly 20000 is
                        // still suppressed.
                        if (tmp - lastOneWayVoiceTime > 20000) {
                            lastOneWayVoiceTime = tmp;
                            NavVoiceText voiceData = new NavVoiceText();
                            voiceData.text = "请注意可能正在逆行，请在适当位置调整方向";
                            voiceData.type = 0;
                            navigationManager.playVoice(voiceData);
                        }
                        // Tracking runs on every matching callback, even when the voice was
                        // throttled.
                        if (currentRoute != null) {
                            HawaiiOmegaTracker.trackOneWayRoute(navigationFlag.getOrderId(), 2, currentRoute.getRouteId(), "no_route_id");
                        }
                    }else{
                        // The route id tracked as the earlier one is the first entry of
                        // getPreRouteIds(). Nothing is tracked when that array is null.
                        if (routes.size() > 0 && wrapperV2.getPreRouteIds() != null) {
                            NavigationPlanDescriptor routeDescriptor = (NavigationPlanDescriptor) routes.get(0);
                            HawaiiOmegaTracker.trackOneWayRoute(navigationFlag.getOrderId(), 1, wrapperV2.getPreRouteIds()[0], routeDescriptor.getRouteId());
                        }
                    }
                } else if (state == 31011) {
                    long tmp = HWSystem.currentTime();
                    if (tmp - lastOneWayVoiceTime > 20000) {
                        lastOneWayVoiceTime = tmp;
                        NavVoiceText voiceData = new NavVoiceText();
                        voiceData.text = "当前路段为单行道，请注意行驶方向";
                        voiceData.type = 0;
                        navigationManager.playVoice(voiceData);
                    }
                    if (currentRoute != null) {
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
    };

    /**
     * Routes and request id from a plan are wrapped in a SearchRouteResultWrapper before the plan
     * listener sees them.
     */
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
    };

    /**
     * Every listener field may be null at any time. Each forwarding callback checks before use,
     * and a missing listener turns the event into a no-op. The anonymous listeners above read
     * these fields only when called, so declaring them later is fine.
     */
    private INaviWrapper.NavigationListener navigationListener = null;

    private INaviWrapper.NavigationLostListener navigationLostListener = null;

    private INaviWrapper.NavigationPlanListener navigationPlanListener = null;

    private INaviWrapper.CalculateRouteListener calculateRouteListener = null;

    private INaviWrapper.NavigationRequestStateListener mNavigationRequestSateListener = null;

    private final String ROUTE_SCENE_REF = "manualrefresh";

    private TrafficPushCallback navigationTrafficForPushListener = null;

    private RouteDownloader navigationDataDownloaderJson = null;

    /**
     * Written only by onRerouteResult, when the first route's confidence exceeds the second yaw
     * threshold. Nothing here clears it.
     */
    private RouteData cacheRoute = null;

    private PackStrategyFirstRouteRequester ngPackStrategyFirstRouteRequester = null;

    private NavigationManager.OnTrafficForPushListener onTrafficForPushListener = new NavigationManager.OnTrafficForPushListener() {
        // Without a push listener, false is returned to the caller.
        @Override
        public boolean onTrafficForPush(long version, byte[] pbTraffic) {

            if (navigationTrafficForPushListener != null) {
                return navigationTrafficForPushListener.onTrafficForPush(version, pbTraffic);
            }

            return false;
        }
    };

    /**
     * Steps run in a fixed order: initPre() runs before wrapperV2 exists, and init() runs last,
     * once it is assigned. wrapperV2 is final, so it must be set exactly once in this constructor.
     */
    @Deprecated
    private NaviWrapper(Context context, boolean shareWrapper, boolean newBehavior) {
        this.context = context;
        initPre();

        // With shareWrapper, the process-wide NavigationWrapper_V2 instance is reused and
        // newBehavior is ignored. Otherwise this wrapper gets its own instance built with
        // newBehavior.
        if (shareWrapper) {
            wrapperV2 = (NavigationWrapper_V2) NavigationWrapper_V2.getInstance(context);
        } else {
            wrapperV2 = new NavigationWrapper_V2(context, newBehavior);
        }

        init();
    }

}
