/*
 * Adapts the navigation engine behind INaviWrapper to the NavigationApiBase contract. Calls
 * convert this module's LatLng, RouteInfo, NaviPosition and config objects into engine types
 * through MapDataConverter and NaviDataConverter, and each engine listener is wrapped so its
 * events reach the caller's callback in converted form. Settings either go through a
 * read-modify-write of the engine's Option object or land in static NavConfig and DeviceInfo
 * fields that every instance shares. A route downloader built once per instance reads request
 * parameters from a static StatisticalInfo, so order details set later still reach later route
 * requests. addRoute and removeRoute draw and erase preview lines on the Map, keyed by a running
 * id.
 */
package com.didi.common.navigation.adapter.didiadapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.SparseArray;

import com.didi.common.map.Map;
import com.didi.common.map.adapter.didiadapter.converter.MapDataConverter;
import com.didi.common.map.model.BitmapDescriptor;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.LineOptions;
import com.didi.common.map.model.PolylineWrapper;
import com.didi.common.map.util.ScreenUtils;
import com.didi.common.navigation.adapter.didiadapter.converter.NaviDataConverter;
import com.didi.common.navigation.base.api.NavigationApiBase;
import com.didi.common.navigation.callback.NavLogger;
import com.didi.common.navigation.callback.navi.DayNightChangeCallback;
import com.didi.common.navigation.callback.navi.DynamicRouteCallback;
import com.didi.common.navigation.callback.navi.LatestLocationListener;
import com.didi.common.navigation.callback.navi.NaviCallback;
import com.didi.common.navigation.callback.navi.OverSpeedCallback;
import com.didi.common.navigation.callback.navi.SearchOffRouteCallback;
import com.didi.common.navigation.callback.navi.SearchRouteCallback;
import com.didi.common.navigation.callback.navi.TrafficPushListener;
import com.didi.common.navigation.callback.navi.TtsListener;
import com.didi.common.navigation.data.DidiOrder;
import com.didi.common.navigation.data.NaviConfig;
import com.didi.common.navigation.data.NaviDayNightTypeEnum;
import com.didi.common.navigation.data.NaviMapTypeEnum;
import com.didi.common.navigation.data.NaviPosition;
import com.didi.common.navigation.data.NaviTypeEnum;
import com.didi.common.navigation.data.RouteInfo;
import com.didi.common.navigation.data.StatisticalInfo;
import com.didi.common.navigation.data.TraverseInfo;
import com.didi.common.navigation.data.TraverseParam;
import com.didi.common.navigation.data.TtsMessage;
import com.didi.common.navigation.request.ExtraRouteRequest;
import com.didi.common.navigation.request.NaviRouteRequest;
import com.didi.map.common.TrafficEventManager;
import com.didi.map.core.element.ClickBlockBubbleParam;
import com.didi.map.core.element.MapElement;
import com.didi.map.core.element.StreetViewOfDest;
import com.didi.map.outer.map.MapView;
import com.didi.navi.core.model.NavArrivedEventBackInfo;
import com.didi.navi.core.model.NavHighwayFacility;
import com.didi.navi.core.model.NavSpeedInfo;
import com.didi.navi.core.model.ParallelRoadInfo;
import com.didi.navi.outer.NaviManagerFactory;
import com.didi.navi.outer.navigation.ArrivalInfo;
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
import com.didi.navi.outer.navigation.NaviTtsListener;
import com.didi.navi.outer.navigation.NavigationTrafficResult;
import com.didi.navi.outer.navigation.SearchRouteResultWrapper;
import com.didi.navi.outer.navigation.TrafficPushCallback;
import com.didi.navi.outer.route.RouteDownloader;
import com.didi.navi.outer.route.RouteParam;

import java.util.ArrayList;
import java.util.List;

public class DiDiNavigationNewApi extends NavigationApiBase {
    /**
     * Engine handle created in the constructor; nearly every method delegates to it, and methods
     * without a null check rely on the constructor having set it.
     */
    private INaviWrapper manager;

    /**
     * Read each time the engine reports a day/night switch, so setDayNightModeChangeCallback takes
     * effect without re-registering the navigation callback; onDestroy clears it.
     */
    private DayNightChangeCallback changeCallback;

    /**
     * Application context, kept only to convert the default preview line width from dp to pixels
     * in addRoute; it stays null when a null context is passed.
     */
    private Context mContext;

    /**
     * Built lazily by setInnerRouteDownloader and reused for every extra route search this
     * instance starts.
     */
    private RouteDownloader innerRouteDownloader;
    /**
     * Target map for addRoute preview lines; it is only set by the two-argument constructor, so
     * with the other constructor searches finish but no line is drawn.
     */
    private Map mMap;
    private PolylineWrapper curLine;
    /**
     * Drawn preview lines keyed by the id addRoute returns; created on the first drawn line and
     * trimmed by removeRoute.
     */
    private SparseArray<PolylineWrapper> mLines;
    /**
     * Last id handed out by addRoute; it is pre-incremented, so the first route gets id 1 and ids
     * are never reused within an instance.
     */
    private int mRouteId;
    /**
     * Ids passed to removeRoute, whether or not their lines had been drawn yet.
     */
    private ArrayList<Integer> mRemoveLineIds;

    /**
     * Static, so it is shared by all instances: once one instance installs its downloader, later
     * instances skip installing theirs until onDestroy resets it or a constructor finds the engine
     * without a downloader.
     */
    private static boolean mbInitedDownloader;

    /**
     * Static and created when the class loads; within this class it is only mutated by
     * setExtraStatisticalInfo and never replaced, so every instance's downloader reads the same
     * values.
     */
    private static StatisticalInfo mStatisticalInfo = new StatisticalInfo();

    /**
     * Attaches the engine to the map's view, which is cast to MapView, so the Map passed in must
     * be backed by that view type.
     */
    public DiDiNavigationNewApi(Context context, Map map) {
        manager = NaviManagerFactory.create(context.getApplicationContext());
        // A fresh engine without a downloader clears the shared flag so setInnerRouteDownloader
        // below installs one even if an earlier instance had set the flag.
        if (manager.getRouteDownloader() == null) {
            mbInitedDownloader = false;
        }
        manager.setMapView((MapView) map.getView());
        if (context != null) {
            mContext = context.getApplicationContext();
        }
        mMap = map;
        // Must run after manager is assigned, since it returns early on a null manager.
        setInnerRouteDownloader();
    }

    /**
     * Same setup as the map constructor but without a map view or mMap, so addRoute cannot draw
     * lines on this instance.
     */
    public DiDiNavigationNewApi(Context context) {
        manager = NaviManagerFactory.create(context);
        if (manager.getRouteDownloader() == null) {
            mbInitedDownloader = false;
        }
        if (context != null) {
            mContext = context.getApplicationContext();
        }
        setInnerRouteDownloader();
    }

    public INaviWrapper getManager() {
        return manager;
    }

    @Override
    public void setTrafficForPushListener(final TrafficPushListener listener) {
        if (listener != null && manager != null) {
            manager.setTrafficForPushListener(new TrafficPushCallback() {
                @Override
                public boolean onTrafficPush(long time, byte[] data) {
                    return listener.onTrafficPush(time, data);
                }
            });
        }
    }

    @Override
    public void setTrafficDataForPush(byte[] data) {
        if (manager != null) {
            manager.setTrafficDataForPush(data);
        }
    }

    /**
     * Creates the instance downloader once, then installs it on the engine only if the shared
     * static flag is clear. Example: two instances built back to back on engines that already have
     * a downloader both create their own downloader, but only the first one to run with the flag
     * clear is installed.
     */
    private void setInnerRouteDownloader() {
        if (manager == null) {
            return;
        }
        if (innerRouteDownloader == null) {
            innerRouteDownloader = new RouteDownloader() {
                @Override
                public RouteParam getRouteParam() {
                    RouteParam.Builder rpb = new RouteParam.Builder();
                    final int businessType = mStatisticalInfo == null ? 0 : mStatisticalInfo.businessType;
                    rpb.businessType(businessType).orderId(mStatisticalInfo == null ? "" : mStatisticalInfo.orderId).driverPhone(mStatisticalInfo == null ? "" : mStatisticalInfo.driverPhone)
                            .passengerPhone(mStatisticalInfo == null ? "" : mStatisticalInfo.passengerPhone)
                            .cityId(mStatisticalInfo == null ? "" : mStatisticalInfo.cityId).travelId(mStatisticalInfo == null ? "" : mStatisticalInfo.travelId)
                            .routeSource(getDriverRouteSourceReq());
                    return rpb.build();
                }

                @Override
                public void parseRouteResponse(byte[] bytes) throws Exception {
                }
            };
        }
        if (mbInitedDownloader) {
            return;
        }
        mbInitedDownloader = true;
        manager.setRouteDownloader(innerRouteDownloader);
    }

    /**
     * Maps orderType to the route source sent in each request: 1 gives 5, 2 gives 6, 8 gives 8,
     * and any other value, including the default 0, gives 7.
     */
    private int getDriverRouteSourceReq() {
        if (mStatisticalInfo != null) {
            if (mStatisticalInfo.orderType == 1) {
                return 5;
            }
            if (mStatisticalInfo.orderType == 2) {
                return 6;
            }
            if (mStatisticalInfo.orderType == 8) {
                return 8;
            }
        }
        return 7;
    }

    @Override
    public void setTtsListener(final TtsListener listener) {
        if (listener == null) {
            manager.setTtsListener(null);
        } else {
            manager.setTtsListener(new NaviTtsListener() {
                @Override
                public void onStart() {
                    listener.onStart();
                }

                @Override
                public void onMessage(ArrivalInfo arrivalInfo) {
                    // Null announcements are dropped silently, so the caller never receives an
                    // empty message.
                    if (arrivalInfo == null) {
                        return;
                    }

                    TtsMessage ttsMessage = new TtsMessage();
                    // Version is fixed at 0 here, and only priority, text and type are copied from
                    // the engine's arrival info.
                    ttsMessage.version = 0;
                    ttsMessage.priority = arrivalInfo.priority;
                    ttsMessage.text = arrivalInfo.text;
                    ttsMessage.type = arrivalInfo.type;
                    listener.onMessage(ttsMessage);
                }

                @Override
                public void onText(String tts) {
                }
            });
        }
    }

    /**
     * Copies position, accuracy, bearing, speed and time into the engine's start location;
     * calculateRoute uses this with only latitude and longitude filled, leaving the other fields
     * at their defaults.
     */
    private void setStartPosition(NaviPosition naviPosition) {
        if (naviPosition == null) {
            return;
        }
        DriverLocation driverLocation = new DriverLocation();
        driverLocation.latitude = naviPosition.latitude;
        driverLocation.longitude = naviPosition.longitude;
        driverLocation.accuracy = naviPosition.accuracy;
        driverLocation.bearing = naviPosition.bearing;
        driverLocation.speed = naviPosition.speed;
        driverLocation.time = naviPosition.time;
        manager.setStartPosition(driverLocation);
    }

    @Override
    public void setStartPosition(LatLng startLatLng) {
        if (startLatLng == null) {
            return;
        }
        DriverLocation driverLocation = new DriverLocation();
        driverLocation.latitude = startLatLng.latitude;
        driverLocation.longitude = startLatLng.longitude;
        manager.setStartPosition(driverLocation);
    }

    @Override
    public void setDestinationPosition(LatLng destLatlng) {
        if (destLatlng == null) {
            return;
        }
        com.didi.map.outer.model.LatLng latLng = new com.didi.map.outer.model.LatLng(destLatlng.latitude, destLatlng.longitude);
        manager.setDestinationPosition(latLng);
    }

    @Override
    public boolean startNavi(RouteInfo routeInfo) {
        NavRoute route = NaviDataConverter.toNavRoute(routeInfo);
        manager.startNavi(route);
        manager.fullScreen2D(1);
        return true;
    }

    @Override
    public void stopNavi() {
        manager.stopNavi();
        manager.removeFromMap();
    }

    @Override
    public void setNaviCallback(final NaviCallback naviCallback) {
        if (naviCallback == null) {
            manager.setNaviCallback(null);
        } else {
            manager.setNaviCallback(new INaviWrapper.NaviListener() {
                @Override
                public void onNamedArrivedEvent(String text, NavArrivedEventBackInfo param) {
                    naviCallback.onNamedArrivedEvent(text, MapDataConverter.toArrivedInfo(param));
                }

                @Override
                public void onStateEvent(boolean flag) {
                    naviCallback.onStateEvent(flag);
                }

                @Override
                public void onVisibleEvent(boolean flag) {
                    naviCallback.onVisibleEvent(flag);
                }

                @Override
                public void onEnableEvent(boolean flag) {
                    naviCallback.onEnableEvent(flag);
                }

                @Override
                public void onTipText(String textEvent) {
                    naviCallback.onTipText(textEvent);
                }

                @Override
                public void onHintText(String text) {
                    naviCallback.onHintText(text);
                }

                @Override
                public void onParallelRoad(ParallelRoadInfo parallelRoadInfo) {
                    // Road types 1 and 2 report a side road with true and false respectively, 3
                    // and 4 report a main or parallel road with the confidence value, and any
                    // other type is ignored.
                    if(null == parallelRoadInfo){
                        return;
                    }
                    switch (parallelRoadInfo.getRoadType()){
                        case 1:
                            naviCallback.onParallelRoadSide(parallelRoadInfo.isShow(), true);
                            break;
                        case 2:
                            naviCallback.onParallelRoadSide(parallelRoadInfo.isShow(), false);
                            break;
                        case 3:
                            naviCallback.onParallelRoad(parallelRoadInfo.isShow(), true,parallelRoadInfo.getConfidence());
                            break;
                        case 4:
                            naviCallback.onParallelRoad(parallelRoadInfo.isShow(), false,parallelRoadInfo.getConfidence());
                            break;
                    }
                }

                @Override
                public void onRoadChange() {
                    naviCallback.onRoadChange();
                }

                @Override
                public void onRoadRestore() {
                    naviCallback.onRoadRestore();
                }

                @Override
                public void onHighwayFacilities(ArrayList<NavHighwayFacility> navHighwayFacilities) {

                }

                @Override
                public void onSpeed(NavSpeedInfo navSpeedInfo) {
                    // A null speed report is dropped instead of being converted.
                    if(null != navSpeedInfo){
                        naviCallback.onSpeed(MapDataConverter.toSpeedInfo(navSpeedInfo));
                    }
                }

                @Override
                public void onStateReset() {
                    naviCallback.onStateReset();
                }

                @Override
                public void onExploreCameraEvent(ArrayList<ExploreCameraInfo> exploreCameraInfos) {

                }


                @Override
                public void onDayNightChanged(boolean isDayMode) {
                    // Uses the field at event time, so a day/night callback registered or cleared
                    // after setNaviCallback is still honoured.
                    if (changeCallback != null) {
                        changeCallback.onDayNightChanged(isDayMode);
                    }
                }

                @Override
                public void onFloatEvent(int unit, double remainDistance, float remainTime) {
                    // The remaining distance is narrowed from double to int by truncation toward
                    // zero, so 1234.9 becomes 1234.
                    naviCallback.onFloatEvent(unit, (int) remainDistance, remainTime);
                }

                @Override
                public void onTraffic(NavigationTrafficResult result) {
                    naviCallback.onTraffic(MapDataConverter.toTrafficResult(result));
                }

                @Override
                public void onPoints(String input, List<com.didi.map.outer.model.LatLng> points) {
                    // The list is presized to the incoming count and each point is converted in
                    // order; a null points list would throw here.
                    List<LatLng> trafficPoints = new ArrayList<LatLng>(points.size());
                    for (com.didi.map.outer.model.LatLng point : points) {
                        trafficPoints.add(MapDataConverter.toLatLng(point));
                    }
                    naviCallback.onPoints(input, trafficPoints);
                }

                @Override
                public void onSwitchStateEvent(boolean flag) {
                    naviCallback.onSwitchStateEvent(flag);
                }

                @Override
                public void onModeEvent(boolean flag) {
                    naviCallback.onModeEvent(flag);
                }

                @Override
                public void onNoticeText(String text) {
                    naviCallback.onNoticeText(text);
                }

                @Override
                public void onGuideEvent() {
                    naviCallback.onGuideEvent();
                }

                @Override
                public void onCodeEvent(int code, String code2) {
                    naviCallback.onCodeEvent(code, code2);
                }

                @Override
                public void onStatusEvent(boolean flag) {
                    naviCallback.onStatusEvent(flag);
                }

                @Override
                public void onSetTrafficEvent(List<Long> trafficEvents) {
                    naviCallback.onSetTrafficEvent(trafficEvents);
                }

                @Override
                public boolean onQueryEvent() {
                    return naviCallback.onQueryEvent();
                }

                @Override
                public void onResumeEvent() {
                    naviCallback.onResumeEvent();
                }

                @Override
                public void onPauseEvent() {
                    naviCallback.onPauseEvent();
                }

                @Override
                public void onRefreshEvent() {
                    naviCallback.onRefreshEvent();
                }

                @Override
                public void onRefreshRequest() {
                    naviCallback.onRefreshEvent();
                }

                @Override
                public void onIdleEvent() {
                }

                @Override
                public int onQueryValue() {
                    return 0;
                }

                @Override
                public void onNavStatus(NavStatusInfo statusInfo) {
                }

                @Override
                public void onStartEvent() {
                }

                @Override
                public void onIntPairEvent(int a, int b) {
                }

                @Override
                public void onDetailIntEvent(int param1, NavDetail nav) {
                }

                @Override
                public void onDetailEvent(String param, NavDetail nav) {
                    naviCallback.onDetailEvent(param, NaviDataConverter.toDetailInfo(nav));
                }

                @Override
                public void onStringPair(String str, String str2) {
                }

                @Override
                public void onTripleEvent(int a, int b, long c) {
                    naviCallback.onTripleEvent(a, b, c);
                }

                @Override
                public void onTimedEvent(long t, int id, int idx) {
                }

                @Override
                public void onFlagEvent(boolean flag) {
                    naviCallback.onFlagEvent(flag);
                }

                @Override
                public void onSwitchEvent(boolean flag) {
                    naviCallback.onSwitchEvent(flag);
                }

                @Override
                public void onToggleEvent(boolean flag) {
                    naviCallback.onToggleEvent(flag);
                }

                @Override
                public void onSecondaryEvent() {
                    naviCallback.onSecondaryEvent();
                }

                @Override
                public void onValueEvent(int value) {
                    naviCallback.onValueEvent(value);
                }

                @Override
                public void onDefaultEvent() {
                    naviCallback.onDefaultEvent();
                }

                @Override
                public void onAltEvent() {
                    naviCallback.onAltEvent();
                }

                @Override
                public void onMidEvent() {
                    naviCallback.onMidEvent();
                }

                @Override
                public void onNextEvent() {
                    naviCallback.onNextEvent();
                }

                @Override
                public void onRouteTextEvent(String test) {
                    // Route text is delivered as a TTS message with no priority and version 0,
                    // through onTtsMessage rather than a text event.
                    TtsMessage ttsMessage = new TtsMessage();
                    ttsMessage.priority = null;
                    ttsMessage.version = 0;
                    ttsMessage.text = test;
                    naviCallback.onTtsMessage(ttsMessage);
                }

                @Override
                public void onNamedEvent(String type) {
                    naviCallback.onNamedEvent(type);
                }

                @Override
                public void onCompleted() {
                    naviCallback.onCompleted();
                }

                @Override
                public void onTextIconEvent(String text, Drawable icon) {
                    naviCallback.onTextIconEvent(text, icon);
                }

                @Override
                public void onSimpleEvent() {
                    naviCallback.onSimpleEvent();
                }

                @Override
                public void onTextIconIndexEvent(String roadName, Drawable d, int index) {
                    naviCallback.onTextIconIndexEvent(roadName, d, index);
                }

                @Override
                public void onTextEvent(String type) {
                    naviCallback.onTextEvent(type);
                }

                @Override
                public void onEventValue(int eventValue) {
                    naviCallback.onEventValue(eventValue);
                }

                @Override
                public void onSetDistanceToNextEvent(int distance) {
                    naviCallback.onSetDistanceToNextEvent(distance);
                }

                @Override
                public void onEventWithIds(int eventType, long[] params) {
                    // event codes 90 and 92 are passed on as 65 and 66
                    if (eventType == 90) {
                        eventType = 65;
                    } else if (eventType == 92) {
                        eventType = 66;
                    }

                    // params[0] gets the same 90 to 65 and 92 to 66 remapping as eventType; the
                    // change is written into the engine's own array, so the engine sees the
                    // remapped value after the call too.
                    if (params != null && params.length > 0) {
                        if (params[0] == 90L) {
                            params[0] = 65L;
                        } else if (params[0] == 92L) {
                            params[0] = 66L;
                        }
                    }
                    naviCallback.onEventWithIds(eventType, params);
                }

                @Override
                public void onArrived(NavArrivedEventBackInfo arrivedEventBackInfo) {
                    naviCallback.onArrived(MapDataConverter.toArrivedInfo(arrivedEventBackInfo));
                }

                @Override
                public void onNaviEvent(int naviEvent) {
                    naviCallback.onNaviEvent(naviEvent);
                }

                @Override
                public void onBeginEvent() {
                }

                @Override
                public void onParallelRoadOnly(ParallelRoadInfo parallelRoadInfo) {

                }

                @Override
                public void onNamedTextEvent(long param, String str) {
                }

                @Override
                public void onHighwayFacilitiesAlt(ArrayList<NavHighwayFacility> highwayFacilities) {
                }

                @Override
                public void onStreetViewOfDest(StreetViewOfDest streetViewInfo) {
                }

                @Override
                public void onMapElements(List<MapElement> elements) {
                }

                @Override
                public void onMapElementsAlt(List<MapElement> elements) {
                }

                @Override
                public void onPrepareEvent() {
                }

                @Override
                public void onCountEvent(int count) {
                }

                @Override
                public void onReadyEvent() {
                }

                @Override
                public void onWaitEvent() {
                }

                @Override
                public void onLevelEvent(int count) {
                }

                @Override
                public void onHoldEvent() {
                }

                @Override
                public void onLeaveEvent() {
                }

                @Override
                public void onOpenEvent() {
                }

                @Override
                public void onMapElement(MapElement element) {
                }

                @Override
                public void onMapElementVisible(MapElement element, boolean visible) {
                }

                @Override
                public void onMapLatLng(com.didi.map.outer.model.LatLng pos) {

                }

                @Override
                public void onNavRoute(NavRoute route) {

                }

                @Override
                public void onAttachResult(String origin, AttachResult result, NavPathParam param) {
                }

                @Override
                public void onExploreList(String what, ArrayList<ExploreCameraInfo> data) {
                }

                @Override
                public void onIdsAndPoints(ArrayList<Integer> ids, ArrayList<com.didi.map.outer.model.LatLng> points) {
                }

                @Override
                public void onNotifyTrafficDialogEvent(ClickBlockBubbleParam param) {
                }

                @Override
                public void onPassEvent() {
                }

                @Override
                public void onQuitEvent() {
                }
            });
        }
    }

    @Override
    public void setSearchOffRouteCallback(final SearchOffRouteCallback offRouteCallback) {
        if (offRouteCallback == null) {
            manager.setSearchOffRouteCallback(null);
        } else {
            manager.setSearchOffRouteCallback(new INaviWrapper.SearchOffRouteListener() {

                @Override
                public void onStart() {
                    offRouteCallback.onStart();
                }

                @Override
                public void onEnd() {
                    offRouteCallback.onEnd();
                }

                @Override
                public void onOffRouteResult(ArrayList<NavRoute> routes, String errMessage) {
                    // A null route list is forwarded as null with the engine's error message, so
                    // the caller can tell "no result" from an empty list.
                    if (routes == null) {
                        offRouteCallback.onResult(null, errMessage);
                        return;
                    }
                    int start = 0;
                    int length = routes.size();
                    ArrayList<RouteInfo> routeInfos = new ArrayList<RouteInfo>();
                    for (int i = start; i < length; i++) {
                        // Routes that fail conversion are dropped, so the caller's list can be
                        // shorter than the engine's or empty.
                        RouteInfo mRouteInfo = NaviDataConverter.toRouteInfo(routes.get(i));
                        if (mRouteInfo != null) {
                            routeInfos.add(mRouteInfo);
                        }
                    }

                    offRouteCallback.onResult(routeInfos, errMessage);
                }

                @Override
                public void onIntOffRoute(int longcumberType) {
                }

                @Override
                public void onOffRouteRoutes(ArrayList<NavRoute> routes, String ERRMessage, boolean b) {
                    if (routes == null) {
                        return;
                    }
                    int start = 0;
                    int length = routes.size();
                    ArrayList<RouteInfo> routeInfos = new ArrayList<RouteInfo>();
                    for (int i = start; i < length; i++) {
                        RouteInfo mRouteInfo = NaviDataConverter.toRouteInfo(routes.get(i));
                        if (mRouteInfo != null) {
                            routeInfos.add(mRouteInfo);
                        }
                    }
                }

                @Override
                public void onOffRouteRoutesAlt(ArrayList<NavRoute> routes, String ERRMessage) {
                    if (routes == null) {
                        return;
                    }
                    int start = 0;
                    int length = routes.size();
                    ArrayList<RouteInfo> routeInfos = new ArrayList<RouteInfo>();
                    for (int i = start; i < length; i++) {
                        RouteInfo mRouteInfo = NaviDataConverter.toRouteInfo(routes.get(i));
                        if (mRouteInfo != null) {
                            routeInfos.add(mRouteInfo);
                        }
                    }
                }

                @Override
                public void onFail() {
                    offRouteCallback.onFail();
                }

                @Override
                public void onOffRouteDone() {
                }
            });
        }
    }

    @Override
    public void setUseDefaultRes(boolean useDefaultRes) {
        INaviWrapper.Option option = manager.getOption();
        option.setUseDefaultRes(useDefaultRes);
        manager.setOption(option);
    }

    @Override
    public boolean calculateRoute(final NaviRouteRequest request, final SearchRouteCallback callback) {
        NaviPosition startPosition = new NaviPosition();
        startPosition.latitude = request.startPoint.latitude;
        startPosition.longitude = request.startPoint.longitude;
        LatLng destination = request.endPoint;
        setStartPosition(startPosition);
        setDestinationPosition(destination);
        if (callback == null) {
            // The method name on the engine is spelled this way; a null callback clears the
            // listener before searching.
            manager.setSearchRouteCallbck(null);
        } else {
            manager.setSearchRouteCallbck(new INaviWrapper.SearchRouteListener() {
                @Override
                public void onBegin() {
                    callback.onBeginToSearch();
                }

                @Override
                public void onResult(SearchRouteResultWrapper results) {
                    // A null result wrapper is treated like a result with no routes and an empty
                    // error message, so the caller gets onFinishToSearch(null, "").
                    ArrayList<NavRoute> routes = null;
                    String errMessage = "";
                    if (results != null) {
                        routes = results.getRoutes();
                        errMessage = results.getErrMessage();
                    }
                    if (routes == null) {
                        callback.onFinishToSearch(null, errMessage);
                        return;
                    }
                    int start = 0;
                    int length = routes.size();
                    ArrayList<RouteInfo> routeInfos = new ArrayList<RouteInfo>();
                    for (int i = start; i < length; i++) {
                        // Routes that fail conversion are skipped, so one bad engine route does
                        // not drop the others.
                        RouteInfo mRouteInfo = NaviDataConverter.toRouteInfo(routes.get(i));
                        if (mRouteInfo != null) {
                            routeInfos.add(mRouteInfo);
                        }
                    }

                    callback.onFinishToSearch(routeInfos, errMessage);
                }

                @Override
                public void onCancel() {
                }
            });
        }

        boolean calculateResult = false;
        // routeCalcType 0 and 1 are passed through to calculateRoute, 2 uses the passenger route
        // request converted from the whole request, and any other value falls back to
        // calculateRoute(0). The engine's boolean is returned as is.
        switch (request.routeCalcType) {
            case 0:
                calculateResult = manager.calculateRoute(0);
                break;
            case 1:
                calculateResult = manager.calculateRoute(1);
                break;
            case 2:
                calculateResult = manager.calculatePassengerRoute(NaviDataConverter.toNavRouteRequest(request));
                break;
            default:
                calculateResult = manager.calculateRoute(0);
                break;
        }

        return calculateResult;
    }

    @Override
    public boolean startExtraRouteSearch(ExtraRouteRequest request,
            final SearchRouteCallback callback) {
        final String cityID = "";
        manager.startExtraRouteSearch(cityID, new INaviWrapper.SearchRouteListener() {

            @Override
            public void onBegin() {
                callback.onBeginToSearch();
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onResult(SearchRouteResultWrapper results) {
                ArrayList<NavRoute> routes = null;
                String errMessage = "";
                if (results != null) {
                    routes = results.getRoutes();
                    errMessage = results.getErrMessage();
                }
                // As in calculateRoute, a null result wrapper or null route list reaches the
                // caller as null with the error message, and unconvertible routes are skipped.
                if (routes == null) {
                    callback.onFinishToSearch(null, errMessage);
                    return;
                }

                ArrayList<RouteInfo> infos = new ArrayList<RouteInfo>();
                if (routes != null) {
                    for (int i = 0; i < routes.size(); i++) {
                        RouteInfo mRouteInfo = NaviDataConverter.toRouteInfo(routes.get(i));
                        if (mRouteInfo != null) {
                            infos.add(mRouteInfo);
                        }
                    }
                }
                callback.onFinishToSearch(infos, errMessage);

            }
        }, innerRouteDownloader, MapDataConverter.toMapLatLng(request.startPoint),
                MapDataConverter.toMapLatLng(request.endPoint), request.startBearing,
                request.startAccuracy, request.startSpeed, request.startTime,
                request.startProvider, MapDataConverter.toMapLatLng(request.currentPoint), 1, 0, 0.0f, "car", 0, 0);
        return false;
    }

    @Override
    public void setConfig(NaviConfig naviConfig) {
        INaviWrapper.Option option = manager.getOption();
        option.setNaviConfig(NaviDataConverter.toNavConfig(naviConfig));
        manager.setOption(option);
    }

    @Override
    public RouteInfo getCurrentRoute() {
        // Converts whatever route the engine currently holds; the converted result is returned as
        // is.
        return NaviDataConverter.toRouteInfo(manager.getCurrentRoute());
    }

    @Override
    public long getNaviDestinationId() {
        return manager.getNaviDestinationId();
    }

    @Override
    public void setAutoChooseNaviRoute(boolean autoChooseRoute) {
        INaviWrapper.Option option = manager.getOption();
        option.setAutoChooseNaviRoute(autoChooseRoute);
        manager.setOption(option);
    }

    @Override
    public void setNavOverlayVisible(boolean isVisible) {
    }

    @Override
    public void showNaviOverlay(boolean show) {
    }

    @Override
    public void animateToCarPosition() {
    }

    @Override
    public void setNavigationLineMargin(int left, int top, int right, int bottom) {
        // Passed straight to the engine; unlike the 3D variant below, this one does not check
        // manager for null.
        manager.setNavigationLineMargin(left, top, right, bottom);
    }

    @Override
    public void setNavigationLineMargin3DOffset(int leftOffset, int topOffset, int rightOffset, int bottomOffset) {
        if (manager != null) {
            manager.setNavigationLineMargin3DOffset(leftOffset, topOffset, rightOffset, bottomOffset);
        }
    }

    @Override
    public void setNavigationOverlayEnable(boolean isEnable) {
    }

    @Override
    public void setNavigationLineWidth(int navigationLineWidth) {
        INaviWrapper.Option option = manager.getOption();
        option.setNavigationLineWidth(navigationLineWidth);
        manager.setOption(option);
    }

    @Override
    public void removeNavigationOverlay() {
        if (manager == null) {
            return;
        }
        manager.removeFromMap();
    }

    @Override
    public int addRoute(NaviRouteRequest routeNavRequest) {
        if (routeNavRequest == null || routeNavRequest.startPoint == null || routeNavRequest.endPoint == null) {
            return -1;
        }
        NaviPosition startPosition = new NaviPosition();
        startPosition.latitude = routeNavRequest.startPoint.latitude;
        startPosition.longitude = routeNavRequest.startPoint.longitude;
        startPosition.bearing = routeNavRequest.startBearing;
        mRouteId += 1;
        // Captured as a final copy so the callback keeps this route's id even if addRoute is
        // called again before the search ends.
        final int routeId = mRouteId;
        final NaviRouteRequest request = routeNavRequest;
        SearchRouteCallback searchRouteCallback = new SearchRouteCallback() {

            @Override
            public void onFinishToSearch(ArrayList<RouteInfo> mRouteInfos, String error) {
                if (mRouteInfos == null || mRouteInfos.size() == 0 || mRouteInfos.get(0) == null) {
                    return;
                }
                List<LatLng> points = mRouteInfos.get(0).getPoints();
                if (points == null) {
                    return;
                }
                // 30 pixels is the fallback when there is no context; with one, 10 dp is converted
                // using the screen density.
                float width = 30f;
                if (mContext != null) {
                    width = ScreenUtils.dpToPx(mContext, 10f);
                }
                LineOptions options = new LineOptions();
                // A lineWidth of 0 selects the default width above; any other value is used
                // directly as the width.
                if (request.lineWidth == 0) {
                    options.width(width);
                } else {
                    options.width(request.lineWidth);
                }
                LatLng p = null;
                // Points that are null or have a zero latitude or longitude are skipped. p is only
                // set when the very last point is valid, so a route ending in a skipped point
                // never gets the endpoint appended.
                for (int i = 0; i < points.size(); i++) {
                    LatLng point = points.get(i);
                    if (point == null || point.latitude == 0.0 || point.longitude == 0.0) {
                        continue;
                    }
                    if (i == points.size() - 1) {
                        p = point;
                    }
                    options.add(point);
                }
                // Closes the line to the requested endpoint when the last route point differs from
                // it. Example: points A, (0, 5), B with B not equal to the endpoint give A, B and
                // the endpoint, three points in all.
                if (p != null && (p.latitude != request.endPoint.latitude || p.longitude != request.endPoint.longitude)) {
                    options.add(request.endPoint);
                }
                // A line needs at least two points. Example: points A and null leave only A with p
                // null, so nothing is drawn.
                if (options.getPoints().size() < 2) {
                    return;
                }
                // With traffic enabled the first route's colour segments are applied when present;
                // otherwise the line gets line type 6 and no segments.
                if (request.trafficEnabled) {
                    LineOptions.Segment[] seg = mRouteInfos.get(0).getSegments();
                    if (seg != null && seg.length > 0) {
                        options.segments(seg);
                    }
                } else {
                    options.lineType(6);
                }
                if (mMap != null) {
                    if (mLines == null) {
                        mLines = new SparseArray<PolylineWrapper>();
                    }
                    // Checks the removed-id list so a route removed while its search was running
                    // is never drawn.
                    if (mRemoveLineIds == null || !mRemoveLineIds.contains(routeId)) {
                        mLines.put(routeId, mMap.addLine(options));
                    }
                }
            }

            @Override
            public void onBeginToSearch() {
            }
        };
        // Stops the engine from switching to the preview route on its own before the search runs;
        // the preview search goes through calculateRoute with the callback above.
        setAutoChooseNaviRoute(false);
        setNavOverlayVisible(false);
        calculateRoute(routeNavRequest, searchRouteCallback);
        return routeId;
    }

    @Override
    public void removeRoute(int routeId) {
        // The id is always recorded, so a search that finishes later does not draw its line. A
        // line that has already been drawn is then removed.
        if (mRemoveLineIds == null) {
            mRemoveLineIds = new ArrayList<Integer>();
        }
        // Duplicate ids are stored once; ids never returned by addRoute are stored as well.
        if (!mRemoveLineIds.contains(routeId)) {
            mRemoveLineIds.add(routeId);
        }
        // Removes the drawn line from the map and from mLines; if the search has not finished yet,
        // the recorded id prevents it from being drawn later.
        if (mMap != null && mLines != null && mLines.get(routeId) != null) {
            PolylineWrapper lineOptions = mLines.get(routeId);
            mMap.removeLine(lineOptions);
            mLines.remove(routeId);
        }
    }

    @Override
    public void chooseNewRoute() {
        if (manager != null) {
            manager.chooseNewRoute();
        }
    }

    @Override
    public void chooseOldRoute() {
        if (manager != null) {
            manager.chooseOldRoute();
        }
    }

    @Override
    public int getRemainTime(int type) {
        if (manager != null) {
            int mRemainTime = manager.getRemainingTime(type);
            return mRemainTime;
        }
        return 0;
    }

    @Override
    public int getRemainTime() {
        // -1 is passed as the type for the default remaining time; getNaviTime below uses the same
        // call.
        return this.getRemainTime(-1);
    }

    @Override
    public int getRemainDistance(int type) {
        if (manager != null) {
            int mRemainDistance = manager.getRemainingDistance(type);
            return mRemainDistance;
        }
        return 0;
    }

    @Override
    public int getNaviBarHight() {
        return -1;
    }

    @Override
    public void setVehicle(String vehicle) {
        INaviWrapper.Option option = manager.getOption();
        option.setVehicle(vehicle);
        manager.setOption(option);
    }

    @Override
    public void onLocationChanged(NaviPosition locationInfo, int param1, String param2) {
    }

    @Override
    public void onStatusUpdate(String str, int a, String str2) {
    }

    @Override
    public void setCurrentPasspointIndex(int currentIndex) {
    }

    @Override
    public int getNaviTime() {
        return this.getRemainTime(-1);
    }

    @Override
    public LatLng getReportCarPosition() {
        // Read from the static DeviceInfo location rather than from the engine, unlike
        // getCarPosition below.
        return MapDataConverter.toLatLng(DeviceInfo.getLocation());
    }

    @Override
    public LatLng getCarPosition() {
        // The engine's current car position, converted to this module's LatLng.
        return MapDataConverter.toLatLng(manager.getCarPosition());
    }

    @Override
    public void setNaviBarHighAndBom(int high, int bom) {
    }

    @Override
    public void setElectriEyesPictureEnable(boolean electricEyesEnable) {
        INaviWrapper.Option option = manager.getOption();
        option.setElectriEyesPictureEnable(electricEyesEnable);
        manager.setOption(option);
    }

    @Override
    public void setCrossingEnlargePictureEnable(boolean crossEnable) {
        INaviWrapper.Option option = manager.getOption();
        option.setCrossingEnlargePictureEnable(crossEnable);
        manager.setOption(option);
    }

    @Override
    public void set3D(boolean is3D) {
        manager.set3D(is3D);
    }

    @Override
    public void onDestroy() {
        mbInitedDownloader = false;
        changeCallback = null;
        manager.onDestroy();
    }

    @Override
    public void setIsShowNaviLane(boolean show) {
        NavConfig.showNaviLane = show;
    }

    @Override
    public void setIsShowCamera(boolean showCamera) {
        NavConfig.showCamera = showCamera;
    }

    @Override
    public void setZoomToRouteAnimEnable(boolean bEnable) {
    }

    @Override
    public void setNaviMapType(NaviMapTypeEnum type) {
        switch (type) {
            case NAVIGATION_2D:
                NavConfig.naviMapType = 3;
                break;
            case NAVIGATION_3D:
                NavConfig.naviMapType = 1;
                break;
            case FULLBROWSER_2D:
                NavConfig.naviMapType = 2;
                break;
            case FULLBROWSER_PASSPOINT_2D:
                NavConfig.naviMapType = 4;
                break;
            default:
                break;
        }
        if (manager != null) {
            manager.fullScreen2D(NavConfig.naviMapType);
        }
    }

    @Override
    public void setDayNightMode(NaviDayNightTypeEnum type) {
        if (manager == null) {
            return;
        }
        switch (type) {
            case NAV_AUTO_MODE:
                manager.setDayNight(false);
                break;
            case NAV_DAY_MODE:
                manager.setDayNight(false);
                break;
            case NAV_NIGHT_MODE:
                manager.setDayNight(true);
                break;
            default:
                manager.setDayNight(false);
                break;
        }
    }

    /**
     * Converts both the normal and highlighted car icons and hands them to the engine together;
     * this overload is not part of the base API.
     */
    public void setCarMarkerBitmap(BitmapDescriptor bitmapDescriptor, BitmapDescriptor hightLight) {
        if (manager != null) {
            manager.setCarMarkerBitmap(MapDataConverter.toBitmapDescriptor(bitmapDescriptor),
                    MapDataConverter.toBitmapDescriptor(hightLight));
        }
    }

    @Override
    public void setCarMarkerBitmap(BitmapDescriptor bitmapDescriptor) {
    }

    @Override
    public void showCarMarkerInfoWindow(final Map.InfoWindowViewProvider provider) {
    }

    @Override
    public void hideCarMarkerInfoWindow() {
    }

    @Override
    public void setMarkerOvelayVisible(boolean b) {
    }

    @Override
    public void setOverSpeedListener(OverSpeedCallback speedCallback) {
    }

    @Override
    public void setExtraStatisticalInfo(StatisticalInfo info) {

        if (mStatisticalInfo != null && info != null) {
            mStatisticalInfo.orderType = info.orderType;
            mStatisticalInfo.driverPhone = info.driverPhone;
            mStatisticalInfo.passengerPhone = info.passengerPhone;
            mStatisticalInfo.orderId = info.orderId;
            mStatisticalInfo.travelId = info.travelId;
            mStatisticalInfo.cityId = info.cityId;
            mStatisticalInfo.businessType = info.businessType;
            DeviceInfo.setPassengerPhone(mStatisticalInfo.passengerPhone);
            DeviceInfo.setDriverPhone(mStatisticalInfo.driverPhone);
        }
    }

    @Override
    public void setDidiDriverPhoneNumber(String driverPhoneNumber) {
    }

    @Override
    public void forcePassNext() {
        if (manager != null) {
            manager.forcePassNext();
        }
    }

    @Override
    public boolean isNowNightMode() {
        if (manager != null) {
            // Reports the engine's current night state, and false when there is no engine.
            return manager.isNight();
        }
        return false;
    }

    @Override
    public boolean setPassPointNavMode(int newMode) {
        if (manager != null) {
            // Returns the engine's acceptance of the new mode, or false when there is no engine.
            return manager.setPassPointNavMode(newMode);
        }
        return false;
    }

    @Override
    public void setIsPassNavi(boolean passNavi) {
    }

    @Override
    public void setTraverId(boolean switchOn, TraverseInfo param, TraverseParam traverseParam) {

    }

    @Override
    public void setBusUserPoints(List<LatLng> getOrdedePassPoints) {
    }

    @Override
    public void setDynamicRouteState(boolean isEnable) {
        if (manager != null) {
            INaviWrapper.Option option = manager.getOption();
            option.setDynamicRouteEnable(isEnable);
            option.setDynamicRouteRefresh(isEnable);
            manager.setOption(option);
        }
    }

    @Override
    public void setDynamicRouteListener(final DynamicRouteCallback listener) {
        if (manager != null) {
            manager.setDynamicRouteListener(new DynamicRouteListener() {

                @Override
                public void onIdRoutes(long id, List<NavRoute> routes) {
                }

                @Override
                public void onTextParam(DynamicRouteListener.TextParam textParam, int pParam, int dParam) {
                    if (listener != null) {
                        // Only the eta field of the engine's text parameter is passed on, with the
                        // two integers unchanged.
                        listener.onTextParam(textParam.eta, pParam, dParam);
                    }
                }

                @Override
                public void onIntParams(int pParam, int dParam) {
                    if (listener != null) {
                        listener.onIntParams(pParam, dParam);
                    }
                }

                @Override
                public void onIntParam(int pParam) {
                    if (listener != null) {
                        listener.onIntParam(pParam);
                    }
                }

                @Override
                public void onIdStringsInt(long a, String b, String c, int d, int e) {

                }

                @Override
                public void onIdAndInt(long a, int b) {

                }

                @Override
                public void onIdStringInt(long a, String b, int c) {

                }
            });
        }
    }

    @Override
    public void setDayNightModeChangeCallback(DayNightChangeCallback callback) {
        // Stored only; it is read when the navigation callback set by setNaviCallback receives a
        // day/night event.
        changeCallback = callback;
    }

    @Override
    public void setGetLatestLocationListener(LatestLocationListener latestLocationListener) {
    }

    @Override
    public boolean playMannalVoice() {
        boolean result = false;
        if (manager != null) {
            result = manager.playMannalVoice();
        }
        return result;
    }

    @Override
    public void setNaviFixingProportion(float proptionX, float proptionY) {
    }

    @Override
    public void setNaviFixingProportion2D(float proptionX, float proptionY) {
    }

    @Override
    public void setUserAttachPoints(List<NaviPosition> attachPoints) {
    }

    @Override
    public void setNaviType(NaviTypeEnum type) {
    }

    @Override
    public boolean simulateNavi() {
        return false;
    }

    @Override
    public void stopSimulateNavi() {
    }

    @Override
    public void setNaviRouteType(int newNavRouteType) {
    }

    @Override
    public void setNaviRoute(RouteInfo routeInfo) {
    }

    @Override
    public void switchToRoadType(boolean accurate) {
        if (manager != null) {
            manager.switchToRoadType(accurate ? 3 : 4);
        }
    }

    @Override
    public void setOffRouteEnable(boolean offRouteEnable) {
    }

    @Override
    public void choseDaynamicRoute() {
    }

    @Override
    public void setTrafficIconPosition(int type, String id, LatLng pos) {
        TrafficEventManager.getInstance().reportTrafficEvent(type, Long.valueOf(id), MapDataConverter.toMapLatLng(pos));
    }

    @Override
    public void setKeDaXunFei(boolean b) {
    }

    @Override
    public void setGuideLineOpen(boolean b) {
        DeviceInfo.setGuideLineOpen(b);
    }

    @Override
    public void setGuidelineDest(LatLng dest) {
        if (manager != null) {
            manager.setGuidelineDest(MapDataConverter.toMapLatLng(dest));
        }
    }

    @Override
    public void setWayPoints(List<LatLng> wayPoints) {
        if (wayPoints == null) {
            manager.setWayPoints(null);
        } else {
            ArrayList<com.didi.map.outer.model.LatLng> mapWayPoints = new ArrayList<com.didi.map.outer.model.LatLng>();
            for (int i = 0; i < wayPoints.size(); i++) {
                com.didi.map.outer.model.LatLng position = MapDataConverter.toMapLatLng(wayPoints.get(i));
                if (position != null) {
                    mapWayPoints.add(position);
                }
            }
            manager.setWayPoints(mapWayPoints);
        }
    }

    @Override
    public void setNavLogger(final NavLogger log) {
    }

    @Override
    public void stopCalcuteRouteTask() {
    }

    @Override
    public void setDidiOrder(DidiOrder order) {
    }
}
