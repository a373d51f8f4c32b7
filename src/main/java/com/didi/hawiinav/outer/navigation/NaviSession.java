/*
 * Declares the navigation session contract: starting and stopping guidance and simulation, loading
 * and switching RouteData, registering listeners for missions, downloads, playback, TTS and
 * guidance, pushing order, traffic, camera and voice settings, and querying progress, road names,
 * lanes, speeds and distances. Many queries are keyed by a long id, and getRouteIds, getRouteId
 * and getPassedIds return ids of that type. An interface holds no state, so call order and
 * threading depend on the implementing class.
 */
package com.didi.hawiinav.outer.navigation;

import com.didi.hawiinav.common.BindCarInfo;
import com.didi.hawiinav.common.NavigationFlag;
import com.didi.hawiinav.outer.navigation.RouteEventListener;
import com.didi.hawiinav.core.enlarge.data.EnlargeData;
import com.didi.hawiinav.core.guide.listener.GuideListener;
import com.didi.hawiinav.core.model.car.RouteGuidanceJniWrapper;
import com.didi.hawiinav.route.model.RouteData;
import com.didi.hawiinav.swig.RGGPSPoint_t;
import com.didi.map.base.TrafficEventRoutePoint;
import com.didi.map.outer.model.LatLng;
import com.didi.navi.core.model.MatchedRouteInfo;
import com.didi.navi.core.model.RouteSummary;
import com.didi.navi.core.model.traffic.TrafficItemData;
import com.didi.navi.outer.navigation.DriverLocation;
import com.didi.navi.outer.navigation.INaviWrapper;
import com.didi.navi.outer.navigation.MissionListener;
import com.didi.navi.outer.navigation.NavSetting;
import com.didi.navi.outer.navigation.NaviTtsListener;
import com.didi.navi.outer.navigation.OrderInfo2;
import com.didi.navi.outer.navigation.PlayListener;
import com.didi.navi.outer.navigation.VoicePlayFinishInfo;
import com.didi.navi.outer.route.RouteDownloader;
import com.didi.navi.outer.route.RouteItem;
import com.didi.navi.outer.route.RouteSearchInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public interface NaviSession {
    /**
     * getElapsedTime, getLastUpdateTime, getTotalDistance and getTotalTime all return long, and
     * the signatures do not fix units.
     */
    long getElapsedTime();

    int getArrivedCount();

    boolean isArrived();

    RouteData getCurrentRoute();

    void clearCache();

    void clearRoute();

    RouteData getMatchedRoute();

    void refreshRoute();

    boolean isNavigating();

    float getSpeed();

    void releaseResources();

    void resetState();

    MatchedRouteInfo getRouteInfo();

    long getLastUpdateTime();

    List<LatLng> getPathPoints();

    NavigationFlag getNaviStatus();

    RouteData getNextRoute();

    boolean isRouteAvailable();

    EnlargeData openRoadInfo(String name, boolean enabled);

    /**
     * Takes four LatLng values in fixed positional order and returns a
     * RouteGuidanceJniWrapper.IntersectionResult.
     */
    RouteGuidanceJniWrapper.IntersectionResult findCarPath(LatLng first, LatLng second, LatLng third, LatLng fourth);

    String parseRouteData(byte[] data, long id);

    /**
     * Returns the RouteMarker lists accepted by NaviMapController.setRouteSegments and
     * setCarSegments.
     */
    List<RouteGuidanceJniWrapper.RouteMarker> getRouteMarkers(long routeId);

    void start();

    void setDisplayMode(int mode);

    void setRangeMode(int start, int end);

    void notifyEvent(int code, String message);

    void notifyEventWithCode(int code, String message, int extra);

    void updateTrafficEvents(long routeId, List<TrafficEventRoutePoint> points);

    void setRouteEnabled(long routeId, boolean enabled);

    void setRouteOptions(long routeId, boolean first, boolean second);

    void onLocationUpdate(RouteEventListener routeEventListener);

    void addNaviEventListener(RouteData routeData);

    void setRouteWithIndex(RouteData routeData, int index);

    void setRouteWithOptions(RouteData routeData, boolean enabled, int index);

    void setGuideListener(GuideListener guideListener);

    void addCallback(NavigationCallback navigationCallback);

    /**
     * Takes the same NavigationPlanDescriptor type that getRouteSegments and getSegmentById
     * return.
     */
    void setLaneSwitch(NavigationPlanDescriptor navigationPlanDescriptor, boolean enabled);

    void drawRouteSegment(LatLng start, LatLng end, int index, double distance, int[] colors);

    void setRouteSummary(RouteSummary routeSummary);

    /**
     * Only download and mission listeners have a matching remove method in this interface:
     * removeDownloadListener and removeMissionListener.
     */
    void addDownloadListener(RouteDownloader routeDownloader);

    void setRouteChangeListener(RouteItem routeItem, long routeId);

    void onVoiceFinished(VoicePlayFinishInfo voicePlayFinishInfo);

    void addPlayListener(PlayListener playListener);

    void notifyHint(DriverLocation driverLocation, int code, String message);

    void addRouteListener(NavSetting navSetting);

    void addMissionListener(MissionListener missionListener);

    void addTtsListener(NaviTtsListener naviTtsListener);

    void setOrderInfo(OrderInfo2 orderInfo);

    void setCityName(String cityName);

    void setRouteList(List<RouteItem> routeItems);

    void setEnabledFlag(boolean enabled);

    void drawImage(byte[] data, int width, int height, int format);

    void setColors(int[] colors);

    int getSegmentIndex(RouteData routeData);

    /**
     * Returns the SWIG point type RGGPSPoint_t for a long id.
     */
    RGGPSPoint_t getGpsPoint(long id);

    void removeDownloadListener(RouteDownloader routeDownloader);

    void removeMissionListener(MissionListener missionListener);

    void setProfileName(String profileName);

    void setCameraList(List<RouteSearchInfo.TrafficEtasItem> items);

    void setDebugEnabled(boolean enabled);

    int getOffset(long id);

    List<Long> getRouteIds();

    void setVehicleId(String vehicleId);

    void setTrafficPoints(List<TrafficEventRoutePoint> points);

    void setCameraEnabled(boolean enabled);

    int getStatusCode(int code);

    /**
     * Holds BindCarInfo values keyed by Long; getSegment returns the same type for a single long
     * id.
     */
    HashMap<Long, BindCarInfo> getSegmentMap();

    void setVoiceText(String text);

    void setSpeakEnabled(boolean enabled);

    boolean hasRoute(long routeId);

    int getPassedCount(int index);

    List<Long> getPassedIds();

    /**
     * Returns RouteMarkerSection lists, a different nested type from the RouteMarker lists of
     * getRouteMarkers.
     */
    List<RouteGuidanceJniWrapper.RouteMarkerSection> getLaneInfos(long id);

    void setTrafficEnabled(boolean enabled);

    BindCarInfo getSegment(long id);

    List<NavigationPlanDescriptor> getRouteSegments();

    void setPriority(int priority);

    void setVoiceEnabled(boolean enabled);

    RouteGuidanceJniWrapper.GuidanceInfo getCarInfo();

    NavigationPlanDescriptor getSegmentById(long id);

    String getTipText(int type);

    void setViewFlag(boolean enabled);

    int getLength(long id);

    RouteGuidanceJniWrapper.IntersectionInfo getSnapResult();

    void setZoomLevel(int zoomLevel);

    void setLabelFlag(boolean enabled);

    String getRoadNameById(long id);

    /**
     * Declared next to start, stop and stopGuide. The signatures carry no state, so which stop
     * method ends which run is up to the implementation.
     */
    void startSimulation();

    void setMode(int mode);

    void setMuted(boolean muted);

    String getRoadName(long id);

    void stop();

    void setMaxCount(int maxCount);

    boolean applyFlag(boolean enabled);

    long getRouteId();

    String getDescription(long id);

    void setLaneMode(int mode);

    String getCurrentRoadName();

    String getIconName(long id);

    void setLaneIndex(int index);

    long getSegmentStart(long id);

    String getSessionKey();

    int getTurnType(long id);

    String getVersion();

    int getSpeedLimit(long id);

    String getStatusText();

    int getLaneCount(long id);

    void stopSimulation();

    long getTotalDistance();

    /**
     * Returns the nested INaviWrapper.NaviPoint for one id, while getNaviPoints returns an
     * ArrayList of TrafficItemData.
     */
    INaviWrapper.NaviPoint getNaviPoint(long id);

    void stopGuide();

    RouteDownloader getNaviLocation();

    long getTotalTime();

    ArrayList<TrafficItemData> getNaviPoints();

    void reloadRoute();

    boolean isGuiding();

    int getCurrentSegmentIndex();
}
