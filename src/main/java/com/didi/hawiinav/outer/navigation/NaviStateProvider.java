/*
 * Declares what the navigation state layer offers: a running switch and config string, match-point
 * updates, camera, voice and audio settings, per-route display and traffic settings, guidance
 * queries, and getters for route, step and progress values. It holds no state or implementation.
 * Several getters take one long argument and return a single value, and mutators and queries are
 * mixed in one interface, so the implementing class decides their ordering and threading.
 */
package com.didi.hawiinav.outer.navigation;

import com.didi.hawiinav.core.enlarge.EnlargeManager;
import com.didi.hawiinav.core.model.car.RouteGuidanceJniWrapper;
import com.didi.hawiinav.route.model.RouteData;
import com.didi.hawiinav.swig.RGGPSPoint_t;
import com.didi.hawiinav.swig.RGTemporaryVoiceTypeEnum;
import com.didi.hawiinav.swig.RGTemporaryVoice_t;
import com.didi.map.base.TrafficEventRoutePoint;
import com.didi.map.outer.model.LatLng;
import com.didi.navi.core.model.MatchedRouteInfo;
import com.didi.navi.outer.navigation.INaviWrapper;
import com.didi.navi.outer.navigation.VoicePlayFinishInfo;
import com.didi.navi.outer.route.RouteSearchInfo;

import java.util.List;

public interface NaviStateProvider {

    void setNaviStatus(boolean running);

    void setNaviConfig(String config);

    /**
     * Takes both the corrected and the raw point, plus the route index, shape offset and an int
     * array of interval distances.
     */
    void updateMatchPoint(LatLng correctedPoint, LatLng rawPoint, int routeIndex, double routeShapeOffset,
            int[] intervalDistance);

    void setCameraMode(int mode);

    void setVoiceMode(int mode);

    void setXzlVoiceMode(int mode);

    void setVoiceInfo(int key, String path);

    void onVoiceFinished(VoicePlayFinishInfo playStatus);

    INaviWrapper.CameraInfo getCameraInfo(long distance);

    /**
     * The per-route setters below take a long first argument and a flag, colour array or event
     * list to apply to it.
     */
    void setRoadEnabled(long param, boolean state);

    void setRoadVisible(long param1, boolean state, boolean lightNavi);

    void setLcherFlag(int lcherFlag);

    void setTrafficEvents(long param, List<TrafficEventRoutePoint> trafficEventRoutePoints);

    void setSegmentColors(long param, int[] colors);

    /**
     * Returns a boolean in addition to taking the requested overview state.
     */
    boolean toggleOverview(boolean overview);

    void setMuteEnabled(boolean b);

    void setBroadcast(boolean mute);

    boolean isReady();

    void setRouteInfo(RouteData routeInfo, int selectStatus);

    void setWarnings(List<RouteSearchInfo.TrafficEtasItem> warnings);

    /**
     * The only method taking four points; it returns an IntersectionResult, while getCarState
     * returns an IntersectionInfo.
     */
    RouteGuidanceJniWrapper.IntersectionResult buildCarInfo(LatLng from, LatLng to, LatLng user, LatLng raw);

    RouteGuidanceJniWrapper.IntersectionInfo getCarState();

    List<RouteGuidanceJniWrapper.RouteMarker> getCarItems(long routeId);

    List<RouteGuidanceJniWrapper.RouteMarkerSection> getCarDetails(long routeId);

    RouteGuidanceJniWrapper.GuidanceInfo getCarConfig();

    void setCarIcon(int index);

    boolean isPassed(long param1);

    List<NavigationPlanDescriptor> getSteps();

    NavigationPlanDescriptor getStep(long param1);

    RGGPSPoint_t getGpsPoint(long param1);

    EnlargeManager.EnlargeData getEnlargeInfo(String routeId, boolean cached);

    void setDisplayMode(int displayMode);

    void setZoomLevel(int zoomLevel);

    /**
     * The temporary voice type is set by its own call, separately from playing a temporary voice.
     */
    void setTemporaryVoiceType(RGTemporaryVoiceTypeEnum temporaryType);

    void playTemporaryVoice(RGTemporaryVoice_t voice);

    void setGuideEnabled(boolean enabled);

    void clearRoute();

    void clearCache();

    boolean isRunning();

    void pauseNavi();

    List<Long> getIdList();

    /**
     * Takes the audio bytes with a separate length, a flag and a delay time.
     */
    void writeAudio(byte[] data, int dataLen, int flag, int delayTime);

    void startNavi();

    boolean isNaviStarted();

    int getRouteCount();

    long getTotalDistance();

    /**
     * From here to getTurnDistance each getter takes one long argument and returns a single value.
     */
    long getRemainDistance(long remainDistanceInfo);

    int getTrafficStatus(long trafficInfo);

    int getSegmentIndex(long segmentInfo);

    int getRoadType(long roadTypeInfo);

    int getLaneCount(long laneCountMsg);

    String getRoadName(long currentRoadName);

    String getNextRoadName(long nextRoadName);

    String getDirectionText(long directionText);

    int getTurnDistance(long routeNaviMove);

    String getRouteId();

    String getNaviTag();

    long getStartTime();

    String getStepDesc(long currentRoadName);

    String getIconName(int flag);

    String getRouteName();

    int getValueByType(int type);

    int getValueByIndex(int index);

    List<LatLng> getRoutePoints();

    float getSpeed();

    MatchedRouteInfo getNaviStatus();

    long getDuration();
}
