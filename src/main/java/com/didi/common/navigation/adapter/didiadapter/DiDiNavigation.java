/*
 * Adapts a navigation manager from the map engine to the common NavigationApiBase interface, so
 * callers work with common LatLng, NaviRoute and callback types. Most methods convert their
 * arguments with NaviDataConverter or MapDataConverter and forward them to the manager. Listener
 * setters wrap the common callback in an engine listener that converts results back, and a null
 * callback clears the engine listener. Route downloads use an inner RouteDownloader whose
 * parameters come from a static StatisticalInfo, so setExtraStatisticalInfo affects later route
 * requests of every instance. addRoute and removeRoute draw and remove standalone route polylines
 * on the Map given to the constructor, keyed by int ids this class hands out.
 */
package com.didi.common.navigation.adapter.didiadapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.SparseArray;

import com.didi.common.map.Map;
import com.didi.common.map.adapter.didiadapter.convert.MapDataConverter;
import com.didi.common.map.util.ScreenUtils;
import com.didi.common.map.model.BitmapDescriptor;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.LineOptions;
import com.didi.common.map.model.PolylineWrapper;
import com.didi.common.navigation.NaviRequest.ExtraRouteRequest;
import com.didi.common.navigation.NaviRequest.NaviRouteRequest;
import com.didi.common.navigation.callback.NavLogger;
import com.didi.common.navigation.callback.navi.DayNightChangeCallback;
import com.didi.common.navigation.callback.navi.DynamicRouteCallback;
import com.didi.common.navigation.callback.navi.LatestLocationListener;
import com.didi.common.navigation.callback.navi.NaviCallback;
import com.didi.common.navigation.callback.navi.OverSpeedListener;
import com.didi.common.navigation.callback.navi.SearchOffRouteCallback;
import com.didi.common.navigation.callback.navi.SearchRouteCallback;
import com.didi.common.navigation.callback.navi.TrafficPushListener;
import com.didi.common.navigation.callback.navi.TtsListener;
import com.didi.common.navigation.adapter.didiadapter.convert.NaviDataConverter;
import com.didi.common.navigation.base.api.NavigationApiBase;
import com.didi.common.navigation.data.DidiOrder;
import com.didi.common.navigation.data.NaviConfig;
import com.didi.common.navigation.data.NaviDayNightTypeEnum;
import com.didi.common.navigation.data.NaviMapTypeEnum;
import com.didi.common.navigation.data.NaviPosition;
import com.didi.common.navigation.data.NaviRoute;
import com.didi.common.navigation.data.NaviTypeEnum;
import com.didi.common.navigation.data.SpeedLimitInfo;
import com.didi.common.navigation.data.StatisticalInfo;
import com.didi.common.navigation.data.TraverseInfo;
import com.didi.common.navigation.data.TraverseParam;
import com.didi.common.navigation.data.TtsMessage;
import com.didi.map.common.TrafficEventManager;
import com.didi.map.core.element.ClickBlockBubbleParam;
import com.didi.map.core.element.MapElement;
import com.didi.map.core.element.StreetViewOfDest;
import com.didi.map.hawaii.TraverseRequester;
import com.didi.map.outer.map.MapView;
import com.didi.navi.core.model.NavArrivedEventBackInfo;
import com.didi.navi.core.model.NavHighwayFacility;
import com.didi.navi.core.model.NavSpeedInfo;
import com.didi.navi.core.model.ParallelRoadInfo;
import com.didi.navi.outer.NaviManagerFactory;
import com.didi.navi.outer.route.RouteDownloader;
import com.didi.navi.outer.route.RouteParam;
import com.didi.navi.outer.model.RouteSummary;
import com.didi.navi.outer.navigation.ArrivalInfo;
import com.didi.navi.outer.navigation.DeviceInfo;
import com.didi.navi.outer.navigation.DriverLocation;
import com.didi.navi.outer.navigation.DynamicRouteListener;
import com.didi.navi.outer.navigation.ExploreCameraInfo;
import com.didi.navi.outer.navigation.LatestLocationProvider;
import com.didi.navi.outer.navigation.NavConfig;
import com.didi.navi.outer.navigation.NavDetail;
import com.didi.navi.outer.navigation.NavPathParam;
import com.didi.navi.outer.navigation.NavRoute;
import com.didi.navi.outer.navigation.NavStatusInfo;
import com.didi.navi.outer.navigation.NavigationManager;
import com.didi.navi.outer.navigation.NavigationTrafficResult;
import com.didi.navi.outer.navigation.NaviTtsListener;
import com.didi.navi.outer.navigation.OverSpeedCallback;
import com.didi.navi.outer.navigation.RouteFailInfo;

import java.util.ArrayList;
import java.util.List;

public class DiDiNavigation extends NavigationApiBase {

    /**
     * Holds the application context, not the caller's context. addRoute uses it for the
     * dp-to-pixel width and setTraverId for its TraverseRequester; it stays null when the
     * one-argument constructor got a null context.
     */
    private Context mContext;

    /**
     * Engine manager obtained from NaviManagerFactory in the constructors; nearly every method
     * forwards to it, and several check it for null before doing so.
     */
    private NavigationManager manager;

    private int naviRouteType = 1;

    /**
     * Static, so it is shared by all instances: setExtraStatisticalInfo copies fields into this
     * one object, and the inner downloader reads those fields each time getRouteParam runs.
     */
    private static StatisticalInfo mStatisticalInfo = new StatisticalInfo();
    private boolean isNaviRunning = false;

    private static final String DIDI_FORMAL_URL = "https://api.navi-map.example";
    private static final String DIDI_ROUTE_URL_PATH = "/navi/v1/driver/didiroute/";
    private static final String DIDI_DRAW_LINE_URL = "https://api.navi-map.example";
    private static final String DIDI_DRAW_LINE_PATH = "/navi/drawline/";
    private static final boolean tempFlag = true;
    /**
     * One downloader per instance, created lazily in setInnerRouteDownloader and put back as the
     * active downloader by setTraverId when traverse requests are turned off.
     */
    private RouteDownloader innerRouteDownloader;
    /**
     * Process-wide flag that is true once some instance has passed its downloader to
     * manager.setRouteDownloader. Both constructors clear it when the manager has no route
     * downloader, and onDestroy clears it, so the next instance installs its own downloader again.
     */
    private static boolean mbInitedDownloader = false;
    private PolylineWrapper curLine;
    /**
     * Polylines drawn by addRoute, keyed by the id addRoute returned; created on the first drawn
     * route and shrunk entry by entry in removeRoute.
     */
    private SparseArray<PolylineWrapper> mLines;
    /**
     * Last value given to the driver phone setter; being static, it is shared by every instance.
     */
    private static String driverPhoneNum;
    private static String didiUrl = DIDI_FORMAL_URL+ DIDI_ROUTE_URL_PATH;
    private static String didiDrawLineUrl = DIDI_DRAW_LINE_URL+ DIDI_DRAW_LINE_PATH;
    /**
     * Map for the lines of addRoute; only the two-argument constructor sets it, so with the
     * one-argument constructor addRoute still runs route searches but draws nothing.
     */
    private Map mMap;

    /**
     * Builds the adapter without a map: it gets the manager for the context, clears the shared
     * install flag if the manager has no route downloader yet, keeps the application context and
     * then installs the inner downloader.
     */
    public DiDiNavigation(Context context){
        manager = NaviManagerFactory.getNavigationManager(context);
        // A manager without a downloader means no earlier install is in effect, so the flag is
        // cleared to let setInnerRouteDownloader call setRouteDownloader again.
        if(manager.getRouteDownloader() == null){
            mbInitedDownloader = false;
        }

        if(context != null){
            mContext = context.getApplicationContext();
        }

        // Must run after manager is assigned, since setInnerRouteDownloader returns at once when
        // manager is null.
        setInnerRouteDownloader();
    }

    /**
     * Same setup as the other constructor plus the map: its view is handed to the manager as an
     * engine MapView, and the Map is kept for the route lines of addRoute.
     */
    public DiDiNavigation(Context context, Map map){
        manager = NaviManagerFactory.getNavigationManager(context.getApplicationContext());
        if(manager.getRouteDownloader() == null){
            mbInitedDownloader = false;
        }

        // The cast requires map.getView() to return an engine MapView; any other view type throws
        // ClassCastException here.
        manager.setMapView((MapView) map.getView());
        mContext = context == null ? null : context.getApplicationContext();
        this.mMap = map;
        setInnerRouteDownloader();
    }

    public NavigationManager getManager(){
        return manager;
    }

    /**
     * Creates the inner downloader on first use and sets it as the manager's default downloader on
     * every call that gets past the manager check. It is also set as the active downloader only
     * while the static flag shows none was installed. Example: two instances built one after the
     * other both set their default, but only the first reaches setRouteDownloader unless the flag
     * was cleared in between.
     */
    private void setInnerRouteDownloader(){
        if(manager == null){
            return;
        }

        if(innerRouteDownloader == null){
            innerRouteDownloader = new RouteDownloader() {

                @Override
                public RouteParam getRouteParam() {
                    // The parameters are built afresh on each request, so changes from
                    // setExtraStatisticalInfo reach the next route download without reinstalling
                    // the downloader. Missing info falls back to biz type 0 and empty strings.
                    RouteParam.RouteParamBuilder builder = new RouteParam.RouteParamBuilder();
                    builder.bizType(mStatisticalInfo == null ? 0 : mStatisticalInfo.bizType)
                            .orderId(mStatisticalInfo == null ? "" : mStatisticalInfo.orderId)
                            .phoneNumber(mStatisticalInfo == null ? "" : mStatisticalInfo.phoneNumber)
                            .userId(mStatisticalInfo == null ? "" : mStatisticalInfo.userId)
                            .ticket(mStatisticalInfo == null ? "" : mStatisticalInfo.ticket)
                            .deviceId(mStatisticalInfo == null ? "" : mStatisticalInfo.deviceId)
                            .routeSource(getDriverRouteSourceReq());
                    return builder.build();
                }

                @Override
                public void onRouteDataReceived(byte[] bytes) throws Exception {
                }
            };
        }
        manager.setDefaultRouteDownloader(innerRouteDownloader);
        // The flag is static, so once set here it stays set for all instances until onDestroy or a
        // constructor that finds no downloader clears it.
        if(mbInitedDownloader){
            return;
        }else{
            mbInitedDownloader = true;
        }
        manager.setRouteDownloader(innerRouteDownloader);
    }

    /**
     * Maps StatisticalInfo.sourceType to the route source sent with each request: 1 gives 5, 2
     * gives 6 and 8 gives 8, while any other value, or no info, gives 7. Example: sourceType 3
     * yields 7.
     */
    private int getDriverRouteSourceReq(){
        int source = 7;
        if (mStatisticalInfo != null) {
            if (mStatisticalInfo.sourceType == 1) {
                source = 5;
            } else if (mStatisticalInfo.sourceType == 2) {
                source = 6;
            } else if (mStatisticalInfo.sourceType == 8) {
                source = 8;
            }
        }
        return  source;
    }


    /**
     * Wraps the listener so engine over-speed reports arrive as SpeedLimitInfo. A null listener
     * clears the engine listener, and null reports are dropped before conversion.
     */
    @Override
    public void setOverSpeedListener(OverSpeedListener overSpeedListener) {
        if(overSpeedListener == null){
            manager.setOverSpeedListener(null);
            return;
        }
        manager.setOverSpeedListener(new OverSpeedCallback() {
            @Override
            public void onOverSpeed(OverSpeedCallback.OverSpeedInfo data) {
                if(data == null){
                    return;
                }
                SpeedLimitInfo info = new SpeedLimitInfo();
                info.limitSpeed = data.limitSpeed;
                info.currentSpeed = data.currentSpeed;
                // overSpeedValue is narrowed by an int cast, so a fractional value such as 7.8
                // becomes 7.
                info.overSpeedValue = (int) data.overSpeedValue;
                overSpeedListener.onOverSpeed(info);
          }
       });
    }

    /**
     * Wraps the common TtsListener: stop events pass straight through, and each non-null
     * ArrivalInfo becomes a TtsMessage of type 0 carrying its data, text and priority. Plain text
     * from onTtsText is not forwarded by this listener; the navigation callback forwards text
     * announcements instead.
     */
    @Override
    public void setTtsListener(TtsListener l) {
        if(l == null){
            manager.setTtsListener(null);
            return;
        }
        manager.setTtsListener(new NaviTtsListener() {
            @Override
            public void onStopTts() {
                l.onStopTts();
            }

            @Override
            public void onTtsData(ArrivalInfo arrivalInfo) {
                if(arrivalInfo == null){
                    return;
                }
                TtsMessage message = new TtsMessage();
                message.type = 0;
                message.data = arrivalInfo.data;
                message.text = arrivalInfo.text;
                message.priority = arrivalInfo.priority;
                l.onTtsMessage(message);
            }

            @Override
            public void onTtsText(String tts) {

            }
        });
    }

    /**
     * Private overload used by calculateRoute. It copies position, accuracy, bearing, speed and
     * time into a DriverLocation, whereas the public LatLng overload sets only latitude and
     * longitude. A null input changes nothing.
     */
    private void setStartPosition(NaviPosition startPosition){
        if(startPosition == null){
            return;
        }
        DriverLocation startLocation = new DriverLocation();
        startLocation.latitude = startPosition.latitude;
        startLocation.longitude = startPosition.longitude;
        startLocation.accuracy = startPosition.accuracy;
        startLocation.bearing = startPosition.bearing;
        startLocation.speed = startPosition.speed;
        startLocation.time = startPosition.time;
        manager.setStartPosition(startLocation);
    }

    @Override
    public void setStartPosition(LatLng startPosition) {
        if(startPosition == null){
            return;
        }

        DriverLocation location = new DriverLocation();
        location.latitude = startPosition.latitude;
        location.longitude = startPosition.longitude;

        manager.setStartPosition(location);
    }

    /**
     * The common LatLng is rebuilt as the engine's LatLng type before it is passed on; a null
     * destination leaves the manager's earlier destination as it was.
     */
    @Override
    public void setDestinationPosition(LatLng destinationPosition) {
        if(destinationPosition == null){
            return;
        }

        com.didi.map.outer.model.LatLng destinationLatlng = new com.didi.map.outer.model.LatLng(destinationPosition.latitude, destinationPosition.longitude);
        manager.setDestinationPosition(destinationLatlng);
    }

    @Override
    public boolean simulateNavi() {
        return manager.simulateNavi();
    }

    /**
     * Stopping simulated guidance also removes the navigation overlay, as stopNavi does, so the
     * route drawing leaves the map with the session.
     */
    @Override
    public void stopSimulateNavi() {
        manager.stopSimulateNavi();
        manager.removeNavigationOverlay();
    }

    /**
     * The route argument is not passed on; the manager navigates whatever route it currently
     * holds, for example one set by calculateRoute or setNaviRoute.
     */
    @Override
    public boolean startNavi(NaviRoute route) {
        return manager.startNavi();
    }

    @Override
    public void stopNavi() {
        manager.stopNavi();
        manager.removeNavigationOverlay();
    }

    /**
     * Wraps a NaviCallback so that engine navigation events are forwarded, converting engine types
     * to common ones where they differ. A null callback clears the engine callback. Engine events
     * with no common counterpart get empty bodies, and getNaviStatus answers 0 to the engine.
     */
    @Override
    public void setNaviCallback(NaviCallback naviCallback) {
        if(naviCallback == null){
            manager.setNaviCallback(null);
            return;
        }
        manager.setNaviCallback(new NavigationManager.NavigationCallback() {
            @Override
            public void onNaviStatusChanged(int status) {
                naviCallback.onNaviStatusChanged(status);
            }

            @Override
            public void onArrivedEvent(NavArrivedEventBackInfo navArrivedEventBackInfo) {
                naviCallback.onArrivedEvent(MapDataConverter.toArrivedEventInfo(navArrivedEventBackInfo));
            }

            @Override
            public void onNaviEvent(int eventType, long[] eventData) {
                // engine event codes 90 and 92 are reported as 65 and 66
                if (eventType == 90) {
                    eventType = 65;
                } else if (eventType == 92) {
                    eventType = 66;
                }
                // The first data value is rewritten in the caller's array itself, not in a copy,
                // so the engine's array holds 65 or 66 afterwards. Example: eventType 92 with data
                // {92, 5} reaches the callback as 66 with {66, 5}.
                if (eventData != null && eventData.length > 0) {
                    if (eventData[0] == 90L) {
                        eventData[0] = 65L;
                    } else if (eventData[0] == 92L) {
                        eventData[0] = 66L;
                    }
                }
                naviCallback.onNaviEvent(eventType, eventData);
            }

            @Override
            public void onSetDistanceToNextEvent(int res) {
                naviCallback.onSetDistanceToNextEvent(res);
            }

            @Override
            public void onSatelliteCountChanged(int count) {
                naviCallback.onSatelliteCountChanged(count);
            }

            @Override
            public void onNextRoadName(String tts) {
                naviCallback.onNextRoadName(tts);
            }

            @Override
            public void onShowEnlargedPicture(String tts, Drawable arrow) {
                naviCallback.onShowEnlargedPicture(tts, arrow);
            }

            @Override
            public void onHideEnlargedPicture() {
                naviCallback.onHideEnlargedPicture();
            }

            @Override
            public void onTurnDirection(String tts, Drawable arrow, int segLen) {
                naviCallback.onTurnDirection(tts, arrow, segLen);
            }

            @Override
            public void onHideTurnDirection() {
                naviCallback.onHideTurnDirection();
            }

            @Override
            public void onNavDetail(String tts, NavDetail data) {
                naviCallback.onNavDetail(tts, NaviDataConverter.toNaviDetail(data));
            }

            @Override
            public void onPassPointProgress(int from, int to, long progress) {
                naviCallback.onPassPointProgress(from, to, progress);
            }

            @Override
            public void onGpsWeakChanged(boolean flag) {
                naviCallback.onGpsWeakChanged(flag);
            }

            @Override
            public void onLaneShowChanged(boolean flag) {
                naviCallback.onLaneShowChanged(flag);
            }

            @Override
            public void onCameraShowChanged(boolean flag) {
                naviCallback.onCameraShowChanged(flag);
            }

            @Override
            public void onOffRoute() {
                naviCallback.onOffRoute();
            }

            @Override
            public void onCurrentSpeed(int point) {
                naviCallback.onCurrentSpeed(point);
            }

            @Override
            public void onRecalculateStart() {
                naviCallback.onRecalculateStart();
            }

            @Override
            public void onRecalculateEnd() {
                naviCallback.onRecalculateEnd();
            }

            @Override
            public void onArriveDestination() {
                naviCallback.onArriveDestination();
            }

            @Override
            public void onArrivePassPoint() {
                naviCallback.onArrivePassPoint();
            }

            @Override
            public void onTtsText(String tts) {
                // Plain TTS text is sent as a TtsMessage of type 0 with no data payload, the same
                // type that onTtsData in setTtsListener uses.
                TtsMessage message = new TtsMessage();
                message.data = null;
                message.type = 0;
                message.text = tts;
                naviCallback.onTtsMessage(message);
            }

            @Override
            public void onNaviStart() {
                naviCallback.onNaviStart();
            }

            @Override
            public void onCurrentRoadName(String tts) {
                naviCallback.onCurrentRoadName(tts);
            }

            @Override
            public void onDistanceToTurn(int segLen, double range, float lastSegLen) {
                // The range is narrowed to int by a cast that drops the fraction: 120.9 becomes
                // 120.
                naviCallback.onDistanceToTurn(segLen, (int) range, lastSegLen);
            }

            @Override
            public void onTrafficResult(NavigationTrafficResult trafficInfo) {
                naviCallback.onTrafficResult(MapDataConverter.toTrafficResult(trafficInfo));
            }

            @Override
            public void onRoutePointsUpdate(String tts, List<com.didi.map.outer.model.LatLng> points) {
                // points must be non-null because its size is read first; each engine point is
                // converted in order into the common type.
                List<LatLng> newPoints = new ArrayList<LatLng>(points.size());
                for (com.didi.map.outer.model.LatLng point : points) {
                    newPoints.add(MapDataConverter.toCommonLatLng(point));
                }
                naviCallback.onRoutePointsUpdate(tts, newPoints);
            }

            @Override
            public void onTrafficLightShowChanged(boolean flag) {
                naviCallback.onTrafficLightShowChanged(flag);
            }

            @Override
            public void onServiceAreaShowChanged(boolean flag) {
                naviCallback.onServiceAreaShowChanged(flag);
            }

            @Override
            public void onRouteIdChanged(String tts) {
                naviCallback.onRouteIdChanged(tts);
            }

            @Override
            public void onNaviStop() {
                naviCallback.onNaviStop();
            }

            @Override
            public void onNaviMessage(int id, String tts) {
                naviCallback.onNaviMessage(id, tts);
            }

            @Override
            public void onTollGateShowChanged(boolean flag) {
                naviCallback.onTollGateShowChanged(flag);
            }

            @Override
            public void onSetTrafficEvent(List<Long> partCityCodeArray) {
                naviCallback.onSetTrafficEvent(partCityCodeArray);
            }

            @Override
            public boolean isNaviViewVisible() {
                return naviCallback.isNaviViewVisible();
            }

            @Override
            public void onEnterTunnel() {
                naviCallback.onEnterTunnel();
            }

            @Override
            public void onExitTunnel() {
                naviCallback.onExitTunnel();
            }

            @Override
            public void onRouteChanged() {
                naviCallback.onRouteChanged();
            }

            @Override
            public void onRouteRefreshed() {
                // A route refresh is reported through onRouteChanged, so the common callback sees
                // a refresh and a change as the same event.
                naviCallback.onRouteChanged();
            }

            @Override
            public void onTaggedArrivedEvent(String type, NavArrivedEventBackInfo navArrivedEventBackInfo) {
                naviCallback.onTaggedArrivedEvent(type, MapDataConverter.toArrivedEventInfo(navArrivedEventBackInfo));
            }

            @Override
            public void onTunnelStateChanged(boolean flag) {
                naviCallback.onTunnelStateChanged(flag);
            }

            @Override
            public void onDayNightChanged(boolean flag) {
                naviCallback.onDayNightChanged(flag);
            }

            @Override
            public void onVoiceMuteChanged(boolean flag) {
                naviCallback.onVoiceMuteChanged(flag);
            }

            @Override
            public void onDestinationName(String tts) {
                naviCallback.onDestinationName(tts);
            }

            @Override
            public void onNaviTips(String tts) {
                naviCallback.onNaviTips(tts);
            }

            @Override
            public void onParallelRoad(ParallelRoadInfo parallelRoadInfo) {
                if (parallelRoadInfo != null) {
                    // Only the show flag and whether the road type equals 3 are passed on; a null
                    // info sends nothing.
                    naviCallback.onParallelRoad(parallelRoadInfo.isShow(),
                            parallelRoadInfo.getRoadType() == 3);
                }

            }

            @Override
            public void onShowSpeedLimit() {
                naviCallback.onShowSpeedLimit();
            }

            @Override
            public void onHideSpeedLimit() {
                naviCallback.onHideSpeedLimit();
            }

            @Override
            public void onSpeedInfo(NavSpeedInfo navSpeedInfo) {
                // Null speed info is dropped instead of being converted.
                if (navSpeedInfo == null) {
                    return;
                }
                naviCallback.onSpeedInfo(MapDataConverter.toSpeedInfo(navSpeedInfo));
            }

            @Override
            public void onRouteSummary(RouteSummary longRouteSummaryInfo) {
                naviCallback.onRouteSummary(NaviDataConverter.toNaviRouteSummary(longRouteSummaryInfo));
            }

            @Override
            public void onHideRouteSummary() {
                naviCallback.onHideRouteSummary();
            }

            @Override
            public void onNaviFinished() {

            }

            @Override
            public void onNaviReady() {
            }

            @Override
            public void onIndexedNavDetail(int infoType, NavDetail tipInfo) {
            }

            @Override
            public void onRouteEta(long routeId, int time, int distance) {
            }

            @Override
            public void onRouteMessage(long length, String time) {

            }

            @Override
            public void onClickBlockBubble(ClickBlockBubbleParam params) {

            }

            @Override
            public void onStreetViewOfDest(StreetViewOfDest streetViewInfo) {

            }

            @Override
            public void onMapElementUpdate(MapElement mapElement) {

            }

            @Override
            public void onMapElementVisibilityChanged(MapElement mapElement, boolean visible) {

            }

            @Override
            public void onCarPositionChanged(com.didi.map.outer.model.LatLng location) {

            }

            @Override
            public void onNavRouteChanged(NavRoute navRoute) {

            }

            @Override
            public void onNavStatusInfo(NavStatusInfo statusInfo) {
            }

            @Override
            public void onNaviLog(String tips) {

            }

            @Override
            public void onRouteFailed(String msg, RouteFailInfo failInfo, NavPathParam navPathParam) {

            }

            @Override
            public void onVoiceText(String language, String code) {
            }

            @Override
            public void onExploreCameraUpdate(String tts, ArrayList<ExploreCameraInfo> ExploreCameraInfoLists) {
            }

            @Override
            public void onNaviSwitch(String tts, boolean flag) {
            }

            @Override
            public void onShowHighwayFacilities(ArrayList<NavHighwayFacility> facilities) {
            }

            @Override
            public void onTrafficIcons(ArrayList<Integer> ids, ArrayList<com.didi.map.outer.model.LatLng> points) {

            }

            @Override
            public void onAddMapElements(List<MapElement> trafficElementList) {

            }

            @Override
            public void onGpsLost() {
            }

            @Override
            public void onHideHighwayFacilities(ArrayList<NavHighwayFacility> facilities) {
            }

            @Override
            public void onRemoveMapElements(List<MapElement> trafficElementList) {

            }

            @Override
            public void onGpsRecovered() {
            }

            @Override
            public void onNaviModeChanged(int point) {
            }

            @Override
            public void onDynamicRouteShow() {
            }

            @Override
            public void onRouteStateChanged(int point) {

            }

            @Override
            public void onDynamicRouteHide() {
            }

            @Override
            public void onRoadClosed() {
            }

            @Override
            public void onCameraPassed() {
            }

            @Override
            public void onTrafficUpdated() {
            }

            @Override
            public void onExploreCameraEvent(ArrayList<ExploreCameraInfo> ExploreCameraInfoLists) {

            }

            @Override
            public int getNaviStatus() {
                // Answers 0 to the engine whatever the actual navigation state is.
                return 0;
            }

            @Override
            public void onNaviResumed() {
            }
        });
    }

    /**
     * Wraps the callback for off-route handling: each off-route count becomes a plain onOffRoute
     * call, and retry and search results are converted to NaviRoute lists. A null callback clears
     * the engine listener.
     */
    @Override
    public void setSearchOffRouteCallback(SearchOffRouteCallback callback) {
        if(callback == null){
            manager.setLostListener(null);
            return;
        }
        manager.setLostListener(new NavigationManager.LostListener(){
            @Override
            public void onOffRouteCount(int times) {
                callback.onOffRoute();
            }

            @Override
            public void onRetryRouteResult(ArrayList<NavRoute> routes, String mapfrom, boolean retry) {
                // A null route list is forwarded as null. A non-null list is converted entry by
                // entry, and routes the converter returns as null are dropped, so the result can
                // be shorter than the input or empty.
                if(routes == null){
                    callback.onOffRouteResult(null, mapfrom);
                    return;
                }
                ArrayList<NaviRoute> naviRoutes = new ArrayList<NaviRoute>();
                for(int i = 0; i < routes.size(); i++){
                    NaviRoute route = NaviDataConverter.toNaviRoute(routes.get(i));
                    if(route != null){
                        naviRoutes.add(route);
                    }
                }
                callback.onOffRouteResult(naviRoutes, mapfrom);
            }

            @Override
            public void onSearchStart() {
                callback.onSearchStart();
            }

            @Override
            public void onSearchFailed() {
                callback.onSearchFailed();
            }

            @Override
            public void onSearchResult(ArrayList<NavRoute> routes, String mapfrom) {
                // Same conversion as the retry result: null stays null, and unconvertible routes
                // are dropped.
                if(routes == null){
                    callback.onSearchResult(null, mapfrom);
                    return;
                }
                ArrayList<NaviRoute> naviRoutes = new ArrayList<NaviRoute>();
                for(int i = 0; i < routes.size(); i++){
                    NaviRoute route = NaviDataConverter.toNaviRoute(routes.get(i));
                    if(route != null){
                        naviRoutes.add(route);
                    }
                }
                callback.onSearchResult(naviRoutes, mapfrom);
            }

            @Override
            public void onSearchCancel() {
                callback.onSearchCancel();
            }

            @Override
            public void onBackupRouteResult(ArrayList<NavRoute> routes, String mapfrom) {
            }

            @Override
            public void onReturnToRoute() {
            }
        });
    }

    @Override
    public void setUseDefaultRes(boolean useDefaultRes) {
        manager.setUseDefaultRes(useDefaultRes);
    }

    /**
     * Sets the start from the request's latitude and longitude, sets the destination, installs or
     * clears the search callback, and then starts the search chosen by routeType. The callback
     * receives the results as converted NaviRoute lists, with null entries dropped.
     */
    @Override
    public boolean calculateRoute(NaviRouteRequest naviRouteRequest,
                                  SearchRouteCallback searchRouteCallback) {
        // Only latitude and longitude are copied, so bearing, speed and the other start fields
        // keep their NaviPosition defaults. The request and its startPoint must be non-null, since
        // both are read here.
        NaviPosition startPosition = new NaviPosition();
        startPosition.latitude = naviRouteRequest.startPoint.latitude;
        startPosition.longitude = naviRouteRequest.startPoint.longitude;
        LatLng destinationPosition = naviRouteRequest.endPoint;
        setStartPosition(startPosition);
        setDestinationPosition(destinationPosition);
        // A null callback clears any earlier search callback, so the results of this search reach
        // no common callback.
        if(searchRouteCallback == null){
            manager.setSearchRouteCallbck(null);
        }else{
            manager.setSearchRouteCallbck(new NavigationManager.RouteSearchCallback(){

                @Override
                public void onFinishToSearch(ArrayList<NavRoute> routes, String mapfrom) {
                    if(routes == null){
                        searchRouteCallback.onFinishToSearch(null, mapfrom);
                        return;
                    }
                    ArrayList<NaviRoute> naviRoutes = new ArrayList<NaviRoute>();
                    for(int i = 0; i < routes.size(); i++){
                        NaviRoute route = NaviDataConverter.toNaviRoute(routes.get(i));
                        if(route != null){
                            naviRoutes.add(route);
                        }
                    }
                    searchRouteCallback.onFinishToSearch(naviRoutes, mapfrom);
                }

                @Override
                public void onBeginToSearch() {
                    searchRouteCallback.onBeginToSearch();
                }

                @Override
                public void onSearchCanceled() {
                }
            });
        }

        // routeType 0 and 1 go to calculateRoute with the same value, 2 builds a passenger route
        // request, and any other value falls back to calculateRoute(0). Example: routeType 5
        // behaves like 0.
        switch (naviRouteRequest.routeType) {
            case 0:
                return manager.calculateRoute(0);
            case 1:
                return manager.calculateRoute(1);
            case 2:
                return manager.calculatePassengerRoute(NaviDataConverter.toPassengerRouteParam(naviRouteRequest));
            default:
                return manager.calculateRoute(0);
        }
    }

	/**
	 * Starts a separate route search from the request's start, end and current points and its
	 * order data, without touching the start or destination set earlier. Returns false when there
	 * is no manager, and otherwise the manager's own result.
	 */
	@Override
    public boolean startExtraRouteSearch(final ExtraRouteRequest extraRouteRequest, final SearchRouteCallback searchRouteCallback) {
        if (manager == null) {
            return false;
        }
        return manager.startExtraRoutesearch(new NavigationManager.RouteSearchCallback() {
            @Override
            public void onFinishToSearch(ArrayList<NavRoute> routes, String mapfrom) {
                // Results are converted the same way as in calculateRoute, but the callback is
                // used here without a null check, so callers must pass a non-null one.
                if (routes == null) {
                    searchRouteCallback.onFinishToSearch(null, mapfrom);
                    return;
                }
                ArrayList<NaviRoute> naviRoutes = new ArrayList<NaviRoute>();
                for(int i = 0; i < routes.size(); i++){
                    NaviRoute route = NaviDataConverter.toNaviRoute(routes.get(i));
                    if(route != null){
                        naviRoutes.add(route);
                    }
                }
                searchRouteCallback.onFinishToSearch(naviRoutes, mapfrom);
            }

            @Override
            public void onBeginToSearch() {
                searchRouteCallback.onBeginToSearch();
            }

            @Override
            public void onSearchCanceled() {
            }
        }, MapDataConverter.toOuterLatLng(extraRouteRequest.startPoint)
                , MapDataConverter.toOuterLatLng(extraRouteRequest.endPoint)
                , extraRouteRequest.routeType
                , extraRouteRequest.orderId
                , extraRouteRequest.orderStage
                , extraRouteRequest.bizType
                , extraRouteRequest.traceId
                , MapDataConverter.toOuterLatLng(extraRouteRequest.currentPoint));
    }

    @Override
    public void setNavOverlayVisible(boolean visible) {
        manager.setNavOverlayVisible(visible);
    }

    /**
     * The common config is converted to the engine's config type before it is applied.
     */
    @Override
    public void setConfig(NaviConfig config) {
        manager.setConfig(NaviDataConverter.toOuterConfig(config));
    }

    /**
     * setNaviRoute and getCurrentRoute convert between the common NaviRoute and the engine route
     * in opposite directions.
     */
    @Override
    public void setNaviRoute(NaviRoute naviRoute) {
        manager.setNaviRoute(NaviDataConverter.toNavRoute(naviRoute));
    }

    @Override
    public NaviRoute getCurrentRoute(){
        return NaviDataConverter.toNaviRoute(manager.getCurrentRoute());
    }

    @Override
    public long getNaviDestinationId(){
        return manager.getNaviDestinationId();
    }

    @Override
    public void setAutoChooseNaviRoute(boolean enable) {
        manager.setAutoChooseNaviRoute(enable);
    }

    @Override
    public void setMarkerOvelayVisible(boolean visible) {
        manager.setMarkerOvelayVisible(visible);
    }

    @Override
    public int getNaviBarHight(){
        return manager.getNaviBarHight();
    }

    @Override
    public void setNaviBarHighAndBom(int top, int bottom){
        manager.setNaviBarHighAndBom(top, bottom);
    }

    @Override
    public void setNavigationLineMargin(int left, int top, int right, int bottom){
        manager.setNavigationLineMargin(left, top, right, bottom);
    }

    @Override
    public void setNavigationLineWidth(int width){
        manager.setNavigationLineWidth(width);
    }

    /**
     * Converts each waypoint to the engine type and skips points the converter returns as null. A
     * null list clears the waypoints, and an empty list passes an empty list.
     */
    @Override
    public void setWayPoints(List<LatLng> points) {
        if(points == null){
            manager.setWayPoints(null);
            return;
        }
        List<com.didi.map.outer.model.LatLng> outPoints = new ArrayList<com.didi.map.outer.model.LatLng>();
        for(int i = 0; i < points.size(); i++){
            com.didi.map.outer.model.LatLng outPoint = MapDataConverter.toOuterLatLng(points.get(i));
            if(outPoint != null){
                outPoints.add(outPoint);
            }
        }
        manager.setWayPoints(outPoints);
    }

    @Override
    public void setVehicle(String vehicle){
        manager.setVehicle(vehicle);
    }

    @Override
    public int getRemainTime(){
        return manager.getRemainTime();
    }

    @Override
    public int getNaviTime() {
        return manager.getNaviTime();
    }

    @Override
    public void setKeDaXunFei(boolean enable) {
        manager.setKeDaXunFei(enable);
    }

    @Override
    public void animateToCarPosition() {
        manager.animateToCarPosition();
    }

    @Override
    public LatLng getCarPosition() {
        return MapDataConverter.toCommonLatLng(manager.getCarPosition());
    }

    @Override
    public LatLng getReportCarPosition() {
        // Reads the reported position from the static DeviceInfo rather than from the manager,
        // then converts it to the common LatLng.
        return MapDataConverter.toCommonLatLng(DeviceInfo.getReportCarPosition());
    }

    @Override
    public void setTrafficForPushListener(final TrafficPushListener listener) {
        // A null listener or a null manager installs nothing, so any listener set earlier stays in
        // place; the wrapper returns the listener's own boolean to the engine.
        if (listener != null && manager != null) {
            manager.setTrafficForPushListener(new NavigationManager.TrafficForPushListener(){
                @Override
                public boolean onTrafficForPush(long partId, byte[] data) {
                    return listener.onTrafficForPush(partId, data);
                }
            });
        }
    }

    @Override
    public void setTrafficDataForPush(byte[] traffficData) {
        // The traffic bytes are passed on only when there is a manager.
        if (manager != null) {
            manager.setTrafficDataForPush(traffficData);
        }
    }

	@Override
	public void setCrossingEnlargePictureEnable(boolean isCrossingEnable) {
		manager.setCrossingEnlargePictureEnable(isCrossingEnable);
	}

	@Override
	public void setElectriEyesPictureEnable(boolean isElectriEyesEnable) {
		manager.setElectriEyesPictureEnable(isElectriEyesEnable);
	}

    @Override
    public void setGetLatestLocationListener(final LatestLocationListener latestLocationListener) {

        // A null listener clears the engine's latest-location provider. Otherwise a provider is
        // built that converts the listener's NaviPosition into a DriverLocation.
        if (latestLocationListener == null) {
            manager.setGetLatestLocationListener(null);
            return;
        }

        LatestLocationProvider getLatestLocationListener = new LatestLocationProvider() {

            @Override
            public DriverLocation getLatestLocation() {
                return NaviDataConverter.toDriverLocation(latestLocationListener.getLatestLocation());
            }

        };
    }

    @Override
    public void onStatusUpdate(String method, int type, String data) {
        manager.onStatusUpdate(method, type, data);
    }

    @Override
    public void onLocationChanged(NaviPosition location, int type, String data) {
        // The location is converted to a DriverLocation, and the type and data pass through
        // unchanged.
        manager.onLocationChanged(NaviDataConverter.toDriverLocation(location), type, data);
    }

    @Override
    public void set3D(boolean b) {
        manager.set3D(b);
    }

    @Override
    public void setNaviFixingProportion(float x,float y) {
        manager.setNaviFixingProportion(x, y);
    }

    @Override
    public void setNaviFixingProportion2D(float x,float y) {
        manager.setNaviFixingProportion2D(x, y);
    }


    @Override
    public void onDestroy() {
        // Clearing the shared flag before the manager is destroyed lets the next instance install
        // its downloader as the active one in setInnerRouteDownloader.
        mbInitedDownloader = false;
        manager.onDestroy();
    }

    @Override
    public void setNavigationOverlayEnable(boolean enable) {
        manager.setNavigationOverlayEnable(enable);
    }

    /**
     * Same conversion as setWayPoints: null clears the points, and points the converter returns as
     * null are skipped.
     */
    @Override
    public void setBusUserPoints(List<LatLng> list) {
        if(list == null){
            manager.setBusUserPoints(null);
            return;
        }
        List<com.didi.map.outer.model.LatLng> outPoints = new ArrayList<com.didi.map.outer.model.LatLng>();
        for(int i = 0; i < list.size(); i++){
            com.didi.map.outer.model.LatLng outPoint = MapDataConverter.toOuterLatLng(list.get(i));
            if(outPoint != null){
                outPoints.add(outPoint);
            }
        }
        manager.setBusUserPoints(outPoints);
    }

    @Override
    public void setOffRouteEnable(boolean enable) {
        manager.setOffRouteEnable(enable);
    }

    @Override
    public void setZoomToRouteAnimEnable(boolean enable) {
        manager.setZoomToRouteAnimEnable(enable);
    }


    @Override
    public void setIsShowNaviLane(boolean isShowLane) {
        // These setters write static NavConfig fields rather than calling the manager, so they
        // change the engine config for every user of NavConfig.
        NavConfig.showNaviLane = isShowLane;
    }

    @Override
    public void setIsShowCamera(boolean isShowCamera) {
        NavConfig.showCamera = isShowCamera;
    }

    /**
     * Maps the enum to the NavConfig map type: 3D navigation gives 1, full browse 2D gives 2, 2D
     * navigation gives 3 and full browse with pass points gives 4; FullScreen2D then applies the
     * value.
     */
    @Override
    public void setNaviMapType(NaviMapTypeEnum naviMapTypeEnum) {
        switch (naviMapTypeEnum){
            case NAVIGATION_3D:
                NavConfig.naviMapType = 1;
                break;
            case NAVIGATION_2D:
                NavConfig.naviMapType = 3;
                break;
            case FULLBROWSER_2D:
                NavConfig.naviMapType = 2;
                break;
            case FULLBROWSER_PASSPOINT_2D:
                NavConfig.naviMapType = 4;
                break;
            // Any other value keeps the previous NavConfig map type, which FullScreen2D still
            // applies below.
            default:
                break;
        }

        if (manager!=null) {
            manager.FullScreen2D(NavConfig.naviMapType);
        }
    }

    @Override
    public void setTraverId(boolean isTraverseRequest, TraverseInfo traverseInfo, TraverseParam traverseParam) {

        if(manager == null){
            return;
        }

        // A new TraverseRequester built on the stored application context goes with each call,
        // together with the converted traverse info.
        manager.setTraverId(isTraverseRequest, NaviDataConverter.toOuterTraverseInfo(traverseInfo),
                new TraverseRequester(mContext));

        // Turning traverse requests off puts the inner downloader back as the active route
        // downloader.
        if(!isTraverseRequest){
            manager.setRouteDownloader(innerRouteDownloader);
        }
    }

    @Override
    public void setDidiOrder(DidiOrder didiOrder) {
        if(manager == null){
            return;
        }
        manager.setDidiOrder(NaviDataConverter.toOuterOrder(didiOrder));
    }

    @Override
    public void setDidiDriverPhoneNumber(String driverPhoneNumber) {
        // The number goes into the static field before the manager check, so it is kept even when
        // there is no manager.
        driverPhoneNum = driverPhoneNumber;
        if(manager == null){
            return;
        }
        manager.setDidiDriverPhoneNumber(driverPhoneNumber);
    }

    @Override
    public void setDayNightMode(NaviDayNightTypeEnum typeEnum) {
        if(manager == null){
            return;
        }
        // Only night mode passes true; day, auto and any other value pass false, so auto behaves
        // like day here.
        switch (typeEnum){
            case NAV_DAY_MODE:
                manager.setDayNight(false);
                break;
            case NAV_NIGHT_MODE:
                manager.setDayNight(true);
                break;
            case NAV_AUTO_MODE:
                manager.setDayNight(false);
                break;
            default:
                manager.setDayNight(false);
                break;
        }
    }

    @Override
    public void setCarMarkerBitmap(BitmapDescriptor descriptor) {
        if(manager != null)
        manager.setCarMarkerBitmap(MapDataConverter.toOuterBitmapDescriptor(descriptor));
    }


    /**
     * 设置必要的统计信息。
     */
    @Override
    public void setExtraStatisticalInfo(StatisticalInfo extraStatisticalInfo){
        // Copies each field into the shared static info instead of replacing the object, so the
        // inner downloader sees the new values on its next getRouteParam. A null argument leaves
        // every value unchanged. Example: sourceType 2 makes the next request carry route source
        // 6.
        if(mStatisticalInfo != null && extraStatisticalInfo != null){
            mStatisticalInfo.sourceType = extraStatisticalInfo.sourceType;
            mStatisticalInfo.phoneNumber = extraStatisticalInfo.phoneNumber;
            mStatisticalInfo.userId = extraStatisticalInfo.userId;
            mStatisticalInfo.orderId = extraStatisticalInfo.orderId;
            mStatisticalInfo.deviceId = extraStatisticalInfo.deviceId;
            mStatisticalInfo.ticket = extraStatisticalInfo.ticket;
            mStatisticalInfo.bizType = extraStatisticalInfo.bizType;
            // User id and phone number also go to the static DeviceInfo, in addition to the route
            // parameters.
            DeviceInfo.setUserId(mStatisticalInfo.userId);
            DeviceInfo.setPhoneNumber(mStatisticalInfo.phoneNumber);
        }
    }

    @Override
    public void setNaviRouteType(int naviRouteType){
        this.naviRouteType = naviRouteType;
    }

    @Override
    public boolean isNowNightMode() {
        if(manager != null){
            return manager.isNight();
        }
        return false;
    }

    @Override
    public void setDynamicRouteListener(final DynamicRouteCallback listener) {
        // Wraps the callback for dynamic routes: type, show (with the ETA from the text param) and
        // hide are forwarded, and the other engine events are not. The wrapper checks the listener
        // at each event, so a null listener still installs a wrapper that forwards nothing; with
        // no manager nothing is installed.
        if (manager != null) {
            manager.setDynamicRouteListener(new DynamicRouteListener() {

                @Override
                public void onDynamicRouteType(int type, int textInfoId) {
                    if (listener != null) {
                        listener.onDynamicRouteType(type, textInfoId);
                    }
                }

                @Override
                public void onDynamicRouteText(TextParam textParam, int showPrimaryRoute, int showSecondRoute) {
                    if (listener != null) {
                        listener.onDynamicRouteShow(textParam.eta, showPrimaryRoute, showSecondRoute);
                    }

                }

                @Override
                public void onRouteSelected(long routeId, int selectType) {

                }

                @Override
                public void onPrimaryRouteText(long primaryRouteID, String title, int casePrimary) {

                }

                @Override
                public void onSecondaryRouteText(long secondaryRouteID, String title, String secondText, int caseSecondary, int secondRemainTime) {

                }

                @Override
                public void onDynamicRouteHide(int type) {
                    if (listener != null) {
                        listener.onDynamicRouteHide(type);
                    }
                }

                @Override
                public void onSecondaryRoutes(long secondaryRouteID, List<NavRoute> routes) {

                }
            });
        }

    }

    @Override
    public void choseDaynamicRoute() {
        if (manager != null) {
            manager.dynamicRouteChoose();
        }
    }



    @Override
    public void showCarMarkerInfoWindow(Map.InfoWindowViewProvider provider) {
        if(manager == null){
            return;
        }

        manager.showCarMarkerInfoWindow(NaviDataConverter.toInfoWindowAdapter(provider));
    }

    @Override
    public void hideCarMarkerInfoWindow() {
        if(manager == null){
            return;
        }

        manager.hideCarMarkerInfoWindow();
    }

    @Override
    public void stopCalcuteRouteTask() {
        if (manager == null) {
            return;
        }
        manager.stopCalcuteRouteTask();
    }

    @Override
    public void showNaviOverlay(boolean isNaviOverlayShow) {
        if (manager == null) {
            return;
        }
        manager.showNaviOverlay(isNaviOverlayShow);
    }

    @Override
    public void removeNavigationOverlay() {
        if (manager == null) {
            return;
        }
        manager.removeNavigationOverlay();
    }

    /**
     * Last id handed out by addRoute; it starts at 0, so the first route gets 1, and ids are not
     * reused within an instance.
     */
    private int mRouteId;

    /**
     * Starts a route search and, when the first result has points, draws that result as a polyline
     * under a new id. The id is returned at once, before the line exists, and -1 means the
     * request, its start or its end was null.
     */
    @Override
    public int addRoute(final NaviRouteRequest naviRouteRequest) {
        if (naviRouteRequest == null || naviRouteRequest.startPoint == null || naviRouteRequest.endPoint == null) {
            return -1;
        }

        NaviPosition startPosition = new NaviPosition();
        startPosition.latitude = naviRouteRequest.startPoint.latitude;
        startPosition.longitude = naviRouteRequest.startPoint.longitude;
        startPosition.bearing = naviRouteRequest.startBearing;

        final int id = ++mRouteId;

        SearchRouteCallback searchRouteCallback = new SearchRouteCallback() {

            @Override
            public void onFinishToSearch(final ArrayList<NaviRoute> routes, String state) {
                // Only the first route is drawn; a null or empty list, or a null first route,
                // draws nothing.
                if (routes == null || routes.size() == 0 || routes.get(0) == null) {
                    return;
                }

                final NaviRoute navRoute = routes.get(0);
                List<LatLng> points = navRoute.getRoutePoints();
                if (points == null) {
                    return;
                }

                // The width is chosen in this order: a nonzero request lineWidth, then 10 dp
                // converted to pixels when a context exists, and otherwise 30. Example: lineWidth
                // 0 with no context gives 30.
                float lineWidth = 30;

                if (mContext != null) {
                    lineWidth = ScreenUtils.dip2px(mContext, 10);
                }

                LineOptions line = new LineOptions();
                if (naviRouteRequest.lineWidth == 0) {
                    line.setWidth(lineWidth);
                } else {
                    line.setWidth(naviRouteRequest.lineWidth);
                }
                // Points that are null or have a zero latitude or longitude are skipped. lastPoint
                // is set only when the list's final element itself is kept, so a skipped final
                // point leaves it null.
                LatLng lastPoint = null;
                for (int i = 0; i < points.size(); i++) {
                    LatLng p = points.get(i);
                    if (p == null || p.latitude == 0 || p.longitude == 0) {
                        continue;
                    }
                    if (i == points.size() - 1) {
                        lastPoint = p;
                    }
                    line.addPoint(p);
                }

                // When the kept last point differs from the request's end point, the end point is
                // appended so the line reaches it. Example: a route ending at (30.1, 120.2) with
                // end (30.1, 120.3) gets (30.1, 120.3) added; a null lastPoint appends nothing.
                if (lastPoint != null && (lastPoint.latitude != naviRouteRequest.endPoint.latitude
                                    || lastPoint.longitude != naviRouteRequest.endPoint.longitude)) {
                    line.addPoint(naviRouteRequest.endPoint);
                }

                // A line needs at least two points; with fewer nothing is drawn and no id is
                // stored.
                if (line.getPoints().size() < 2) {
                    return;
                }

                // With drawTrafficLine the route's render rules are applied when it has any;
                // without it, line style 6 is set instead.
                if (naviRouteRequest.drawTrafficLine) {
                    LineOptions.RenderRule[] renderRuleCombination = navRoute.getRenderRules();
                    if (renderRuleCombination != null && renderRuleCombination.length > 0) {
                        line.setRenderRules(renderRuleCombination);
                    }
                } else {
                    line.setLineStyle(6);
                }

                // Drawing needs the map from the two-argument constructor, and the SparseArray is
                // created when the first route is drawn.
                if (mMap != null) {
                    if (mLines == null) {
                        mLines = new SparseArray<PolylineWrapper>();
                    }

                    // a route removed before its search finished is not drawn
                    if (mRemoveLineIds == null || !mRemoveLineIds.contains(id)) {
                        PolylineWrapper lineObj = mMap.addLine(line);
                        mLines.put(id, lineObj);
                    }
                }
            }

            @Override
            public void onBeginToSearch() {

            }
        };

        // Automatic route choice is turned off and the navigation overlay hidden before the search
        // starts, and both settings stay that way after addRoute returns.
        setAutoChooseNaviRoute(false);
        setNavOverlayVisible(false);
        // calculateRoute installs the drawing callback as the manager's search callback and sets
        // start and destination from the request.
        calculateRoute(naviRouteRequest, searchRouteCallback);

        return id;
    }

    /**
     * Ids passed to removeRoute, kept so that a search still running for one of them draws nothing
     * when it finishes. Ids are added here and never taken out in the shown code.
     */
    private ArrayList<Integer> mRemoveLineIds;

    @Override
    public void removeRoute(int routeId) {
        // The id is recorded in mRemoveLineIds first, so a route removed before its search
        // finished is not drawn later. An id with no drawn line then returns at once.
        if (mRemoveLineIds == null) {
            mRemoveLineIds = new ArrayList<Integer>();
        }
        mRemoveLineIds.add(routeId);
        if (mMap == null || mLines == null || mLines.get(routeId) == null) {
            return;
        }
        PolylineWrapper line = mLines.get(routeId);
        // The line leaves the map first and then the SparseArray, so a second removeRoute for the
        // same id returns early at the lookup above.
        mMap.removeLine(line);
        mLines.remove(routeId);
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

    /**
     * The per-index remaining time, and the remaining distance below, are 0 when there is no
     * manager.
     */
    @Override
    public int getRemainTime(int pindex) {
        if (manager != null) {
            return manager.getRemainingTime(pindex);
        }
        return 0;
    }

    @Override
    public int getRemainDistance(int pindex) {
        if (manager != null) {
            return manager.getRemainingDistance(pindex);
        }
        return 0;
    }

    @Override
    public boolean setPassPointNavMode(int mode) {
        if (manager != null) {
            return manager.setPassPointNavMode(mode);
        }
        return false;
    }

    @Override
    public void forcePassNext() {
        if (manager != null) {
            manager.forcePassNext();
        }
    }

    @Override
    public void setDynamicRouteState(boolean enable) {
        if (manager != null) {
            manager.setDynamicRouteState(enable);
        }
    }

    @Override
    public void setGuideLineOpen(boolean isOpen) {
        DeviceInfo.setGuideLineOpen(isOpen);
    }

    @Override
    public void setGuidelineDest(LatLng naviDest) {
        if (manager != null) {
            manager.setGuidelineDest(MapDataConverter.toOuterLatLng(naviDest));
        }
    }

    @Override
    public void switchToRoadType(boolean isMainRoad) {
        if (manager != null) {
            // A main road sends the pair (3, 4), and otherwise the pair is swapped to (4, 3).
            manager.SwitchToRoadType(isMainRoad?3:4, isMainRoad?4:3);
        }
    }

    @Override
    public void setTrafficIconPosition(int action, String id, LatLng point) {
        // The id string is parsed with Long.valueOf, so a null or non-numeric id throws
        // NumberFormatException. The event goes to the TrafficEventManager singleton rather than
        // through the manager.
        TrafficEventManager.getInstance().reportTrafficEvent(action, Long.valueOf(id), MapDataConverter.toOuterLatLng(point));
    }

    @Override
    public void setNavigationLineMargin3DOffset(int left, int top, int right, int bottom) {
        if (manager != null) {
            manager.setNavigationLineMargin3DOffset(left, top, right, bottom);
        }
    }

    @Override
    public boolean playMannalVoice() {
        // Without a manager nothing plays and false is returned.
        if (manager != null) {
           return manager.playMannalVoice();
        }
        return false;
    }

    @Override
    public void setCurrentPasspointIndex(int index) {
    }

    @Override
    public void setDayNightModeChangeCallback(DayNightChangeCallback callback) {
    }

    @Override
    public void setIsPassNavi(boolean isPassNavi) {
    }

    @Override
    public void setNavLogger(NavLogger logger) {
    }

    @Override
    public void setNaviType(NaviTypeEnum naviTypeEnum) {
    }

    @Override
    public void setUserAttachPoints(List<NaviPosition> points) {
    }
}
