/*
 * Connects a turn-by-turn navigation engine to the app's listeners. The constructor picks one of
 * two engine kinds from a remote config flag. Most public methods forward to the engine's state
 * provider and return a neutral value, such as null, false, -1 or 0, when there is none. Engine
 * events arrive on the inner EngineCallbackAdapter, which turns them into public model objects and
 * posts them to mHandler under numeric codes; handleMessage then passes each code to the
 * navigation listener, the extra listener or the overlay callback. Traffic bytes are accepted only
 * for the current route's id, cached, handed to the engine through the handler and turned into
 * traffic results. A route must be set through setLaneSwitch before resetState starts guidance and
 * replays cached traffic; start drops queued messages and clears route state.
 */
package com.didi.hawiinav.outer.navigation;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.didi.hawaii.log.HWLog;
import com.didi.hawaii.net.NetUtil;
import com.didi.hawaii.utils.HWSystem;
import com.didi.hawaii.utils.StringUtil;
import com.didi.hawiinav.engine.BindCarInfo;
import com.didi.hawiinav.engine.CameraRawInfo;
import com.didi.hawiinav.engine.EngineDelegate;
import com.didi.hawiinav.engine.EngineV3Config;
import com.didi.hawiinav.engine.GeoUtil;
import com.didi.hawiinav.engine.LegacyEngine;
import com.didi.hawiinav.engine.NaviEngine;
import com.didi.hawiinav.engine.NavGlobals;
import com.didi.hawiinav.engine.NavigationFlag;
import com.didi.hawiinav.engine.OverlayCallback;
import com.didi.hawiinav.engine.PathSegmentInfo;
import com.didi.hawiinav.engine.RouteSnapshot;
import com.didi.hawiinav.engine.ScreenUtil;
import com.didi.hawiinav.engine.TrafficDataHelper;
import com.didi.hawiinav.park.NoParkEventInfo;
import com.didi.hawiinav.route.model.RouteData;
import com.didi.hawiinav.core.enlarge.EnlargeInfo;
import com.didi.hawiinav.core.enlarge.EnlargeMap;
import com.didi.hawiinav.core.engine.match.EngineCallback;
import com.didi.hawiinav.core.engine.match.NaviEngineV3;
import com.didi.hawiinav.core.match.RouteNode;
import com.didi.hawiinav.core.engine.match.RouteStateListener;
import com.didi.hawiinav.core.model.VoiceTextUtil;
import com.didi.hawiinav.core.model.car.LaneInfo;
import com.didi.hawiinav.core.model.car.RouteGuidanceJniWrapper;
import com.didi.hawiinav.outer.traffic.TrafficDataParser;
import com.didi.hawiinav.swig.RGGPSPoint_t;
import com.didi.hawiinav.swig.RGTemporaryVoiceTypeEnum;
import com.didi.hawiinav.swig.RGTemporaryVoice_t;
import com.didi.map.alpha.adapt.MapUtil;
import com.didi.map.base.TrafficEventRoutePoint;
import com.didi.map.core.element.ClickBlockBubbleParam;
import com.didi.map.core.element.MapElement;
import com.didi.map.core.element.StreetViewOfDest;
import com.didi.map.outer.map.DidiMapExt;
import com.didi.map.outer.model.LatLng;
import com.didi.navi.core.model.NavArrivedEventBackInfo;
import com.didi.navi.core.model.NavHighwayFacility;
import com.didi.navi.core.model.NavSpeedInfo;
import com.didi.navi.core.model.NavStatusInfo;
import com.didi.navi.core.model.NavTrafficSection;
import com.didi.navi.core.model.NavTrafficSectionSegments;
import com.didi.navi.core.model.ParallelRoadInfo;
import com.didi.navi.core.model.MatchedRouteInfo;
import com.didi.navi.core.model.ToastConfig;
import com.didi.navi.core.model.traffic.TrafficItemData;
import com.didi.navi.core.model.traffic.TrafficSegment;
import com.didi.navi.outer.route.RouteDownloader;
import com.didi.navi.outer.route.RouteParam;
import com.didi.navi.outer.route.RouteSearchInfo;
import com.didi.navi.outer.route.TrafficDataCache;
import com.didi.navi.outer.geo.NaviGeoUtils;
import com.didi.navi.outer.model.RouteSummary;
import com.didi.navi.outer.navigation.AttachResult;
import com.didi.navi.outer.navigation.ArrivalInfo;
import com.didi.navi.outer.navigation.ExploreCameraInfo;
import com.didi.navi.outer.navigation.INaviWrapper;
import com.didi.navi.outer.navigation.NavDetail;
import com.didi.navi.outer.navigation.NavPathParam;
import com.didi.navi.outer.navigation.NavRoute;
import com.didi.navi.outer.navigation.NavSetting;
import com.didi.navi.outer.navigation.NaviMissionListener;
import com.didi.navi.outer.navigation.NaviTtsListener;
import com.didi.navi.outer.navigation.NavigationListener;
import com.didi.navi.outer.navigation.NavigationTrafficResult;
import com.didi.navi.outer.navigation.OrderInfo2;
import com.didi.navi.outer.navigation.SpeechListener;
import com.didi.navi.outer.navigation.VoicePlayFinishInfo;
import com.didi.util.LogUtil2;
import com.didi.hawiinav.common.utils.HawaiiApolloConfig;
import com.didi.hawiinav.common.utils.HawaiiOmegaTracker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * State shared by the public methods and the callback adapter lives in the two route fields, the
 * traffic cache and the distance and time fields at the end of the class. Each listener slot holds
 * a single object, so setting one replaces the previous one.
 */
public class NavigationManager implements NaviSession {
    /**
     * Route from the last setLaneSwitch call made with isOffRoute false; an off-route replacement
     * leaves it unchanged, and getCurrentRoute returns it.
     */
    protected RouteData mNaviRouteOriginal;
    /**
     * Route the engine is guiding on now. Route-id checks for incoming traffic, car positions and
     * handler delivery compare against this field's getRouteId().
     */
    protected RouteData mNaviRouteCurrent;
    /**
     * Final and assigned once in the constructor, so it is never null. Most null checks elsewhere
     * test its state provider from getEngine(), not this field.
     */
    private final NaviEngine mEngine;
    private final EngineCallbackAdapter mEngineCallback;
    private NavigationListener mNaviListener;
    private OverlayCallback mOverlayCallback;
    private final NavigationWrapper_V2 mWrapper;
    private NavigationListener mExtraListener;
    private RouteDownloader mMapViewListener;
    private RouteDownloader mDefaultMapListener;
    /**
     * Last traffic bytes, route id and items accepted for the current route. resetState passes
     * this object back through setRouteChangeListener so the engine gets the traffic again.
     */
    private TrafficDataCache mTrafficDataCache;
    /**
     * Read live by the V3 engine delegate's isForceDraw and updated by setSpeakEnabled.
     */
    private boolean mForceDraw;
    private final TrafficDataParser mTrafficDataParser;
    /**
     * Timestamp of the last traffic payload, kept even when the payload is rejected; resetState
     * reuses it when it replays mTrafficDataCache.
     */
    private long mTrafficTimestamp;
    private NavigationCallback mOffRouteListener;
    private SpeechListener mSpeechListener;
    private NaviTtsListener mVoiceListener;
    /**
     * When false, onVoiceInfo replaces each [p0] marker in the spoken text with a full-width
     * comma. It starts true, so no replacement happens until setCallbackFlag(false) is called.
     */
    private boolean mUseAsciiComma;

    private final String mPauseTag;

    /**
     * Shallow copy of the items passed to the last updateTrafficResults that got past its early
     * checks; getNaviPoints returns it as is, and it is null until then.
     */
    private ArrayList<TrafficItemData> mTrafficResults;
    /**
     * Filled only by handler code 1026. setLaneSwitch and clearRoute2 empty its contents but keep
     * the list object.
     */
    private ArrayList<TrafficSegment> mCachedTrafficList;
    /**
     * Created on demand by setRouteList or updateTrafficResults and dropped by clearRoute2, so the
     * first traffic build after a route clear uses a new helper.
     */
    private TrafficDataHelper mTrafficDataHelper;

    /**
     * Builds the merged lane icon for lane updates and supplies the empty icon used when lane info
     * is cleared.
     */
    private final LaneIconMerger mEtaHelper;

    /**
     * The field initializers for mOffRouteCallback and mHandler run before this body, so both
     * exist when the engine is wired up below. mHandler is therefore bound to the looper of the
     * thread that constructs this object.
     */
    public NavigationManager(Context context, NavigationWrapper_V2 wrapper) {
        mNaviRouteOriginal = null;
        mNaviRouteCurrent = null;
        mNaviListener = null;
        mOverlayCallback = null;
        mExtraListener = null;
        mOffRouteListener = null;
        mVoiceListener = null;
        mUseAsciiComma = true;
        mPauseTag = "[p0]";
        mTrafficResults = null;
        mCachedTrafficList = null;
        mTrafficDataHelper = null;
        // The adapter is created before the engine because the V3 delegate hands it out through
        // getCallback(). Both engine kinds also receive it through setEngineCallback below.
        mEngineCallback = new NavigationManager.EngineCallbackAdapter();
        mMapViewListener = null;
        mTrafficDataCache = new TrafficDataCache();
        mSpeechListener = null;


        mWrapper = wrapper;
        mTrafficDataParser = new TrafficDataParser(mWrapper);
        // The helper gets the application context rather than the context that was passed in.
        mEtaHelper = new LaneIconMerger(context.getApplicationContext());
        // Remote config picks the engine once per instance: true builds a NaviEngineV3 from an
        // EngineV3Config, and false builds a LegacyEngine. Because mEngine is final, switching
        // engines needs a new NavigationManager.
        boolean isUseSdkV3 = HawaiiApolloConfig.useNaviSDKV3ForEngine();
        HWLog.b("nv", "useNaviSDKV3ForEngine = " + isUseSdkV3);
        if (isUseSdkV3) {
            EngineV3Config config = new EngineV3Config();
            config.init(new EngineDelegate() {
                @Override
                public boolean isForceDraw() {
                    return mForceDraw;
                }

                @Override
                public EngineCallback getCallback() {
                    return mEngineCallback;
                }

                @Override
                public RouteSnapshot getSnapshot() {
                    // No route snapshot is offered to the V3 engine.
                    return null;
                }
            }, context);
            mEngine = new NaviEngineV3(config);
        } else {
            mEngine = new LegacyEngine(context);
        }

        // getNaviFlag() gives null when the wrapper is null, and the engine then receives that
        // null.
        mEngine.setNavigationFlag(this.getNaviFlag());
        mEngine.setEngineCallback(this.mEngineCallback);
        mEngine.setOffRouteCallback(this.mOffRouteCallback);
        // mNaviEventListener has no initializer, so it is still null during construction. A
        // listener reaches the engine through addRouteListener, which also stores it here.
        if (this.mNaviEventListener != null) {
            mEngine.addRouteListener(this.mNaviEventListener);
        }
        ScreenUtil.init(context);
        NetUtil.initNet(context.getApplicationContext(), MapUtil.getUserAgent());
        // Resets the shared start time, so getTotalTime reports 0 until refreshRoute stamps a new
        // one.
        NavGlobals.startTime = 0L;
        NavGlobals.networkType = HWSystem.getNetworkType();
        NavGlobals.packageName = HWSystem.getPackageName();
        // Must run after mEngine is assigned, because it may call setCameraMode and setMapMode,
        // which go through getEngine().
        this.applyConfigSettings();
    }

    /**
     * Releases the engine and logs any exception instead of throwing it, so callers never see a
     * failure. Route fields and listeners are left as they are.
     */
    @Override
    public void clearCache() {
        try {
            mEngine.release();
        } catch (Exception e) {
            LogUtil2.logException(e);
        }
    }

    /**
     * Installs a route on the engine. With isOffRoute false the route becomes both original and
     * current; with true only the current route changes. Example: route A with false gives
     * original A and current A; route B with true then gives original A and current B. A null
     * route returns before anything changes.
     */
    @Override
    public void setLaneSwitch(RouteWrapper route, boolean isOffRoute) {
        HWLog.b("hw", "setRoute route:" + route + " isOffRoute:" + isOffRoute);
        if (route == null) {
            return;
        }
        if (!isOffRoute) {
            mNaviRouteOriginal = route.routeData;
        }
        mNaviRouteCurrent = route.routeData;
        mEngine.setRoute(mNaviRouteCurrent);

        // Cached traffic belongs to the previous route, so its contents are dropped whenever the
        // current route changes.
        if (mCachedTrafficList != null) {
            mCachedTrafficList.clear();
        }
    }

    /**
     * Forgets both routes, empties the cached traffic and drops the traffic helper without telling
     * the engine. start() calls this after it purges queued messages.
     */
    public void clearRoute2() {
        HWLog.b("hw", "clearRoute");
        HWLog.b("navsdk", "clearRoute naviRouteOrinal=null");
        mNaviRouteOriginal = null;
        mNaviRouteCurrent = null;
        if (mCachedTrafficList != null) {
            mCachedTrafficList.clear();
        }
        mTrafficDataHelper = null;
    }

    /**
     * Like most pass-through methods below, this returns a neutral value when getEngine() has no
     * state provider: null here, and false, -1 or 0 elsewhere, as each method shows.
     */
    @Override
    public RouteGuidanceJniWrapper.IntersectionResult findCarPath(LatLng startPoint, LatLng tragetPoint, LatLng targetPoint, LatLng passby) {
        if (getEngine() == null) {
            return null;
        }
        return getEngine().findCarPath(startPoint, tragetPoint, targetPoint, passby);
    }

    @Override
    public void setRouteOptions(long routeId, boolean isMain, boolean isVisible) {
        if (getEngine() == null) {
            return;
        }
        getEngine().setRouteOptions(routeId, isMain, isVisible);
    }

    @Override
    public void setRouteEnabled(long routeId, boolean isEnabled) {
        if (getEngine() == null) {
            return;
        }
        getEngine().setRouteEnabled(routeId, isEnabled);
    }

    /**
     * Calls mEngine directly with no provider check. setRouteData, getSegmentIndex, setRange and
     * the other methods that use mEngine instead of getEngine() work the same way.
     */
    @Override
    public void setMode(int type) {
        mEngine.setMode(type);
    }

    /**
     * synchronized locks this instance, so it cannot interleave with the other synchronized
     * methods such as setRouteWithIndex, drawImage or getTurnType.
     */
    @Override
    public synchronized void setRouteData(RouteData data) {
        mEngine.setRouteData(data);
    }

    @Override
    public synchronized int getSegmentIndex(RouteData route) {
        return mEngine.getSegmentIndex(route);
    }

    @Override
    public synchronized void drawImage(byte[] bitmap, int width, int height, int ratio) {
        if (getEngine() == null) {
            return;
        }
        getEngine().drawImage(bitmap, width, height, ratio);
    }

    @Override
    public synchronized void setRouteWithIndex(RouteData route, int index) {
        if (getEngine() == null) {
            return;
        }
        getEngine().setRouteWithIndex(route, index);
    }

    @Override
    public List<RouteGuidanceJniWrapper.RouteMarker> getCarSegments(long routeId) {
        if (getEngine() == null) {
            return null;
        }
        return getEngine().getCarSegments(routeId);
    }

    @Override
    public void setEnabledFlag(boolean enable) {
        if (getEngine() == null) {
            return;
        }
        getEngine().setEnabledFlag(enable);
    }

    @Override
    public RGGPSPoint_t getGpsPoint(long routeId) {
        if (getEngine() == null) {
            return null;
        }
        return getEngine().getGpsPoint(routeId);
    }

    /**
     * Tests mEngine instead of the state provider. mEngine is final and set in the constructor, so
     * the call always goes through.
     */
    @Override
    public synchronized void setRouteWithOptions(RouteData route, boolean isDrawOverView, int zoomLevel) {
        if (mEngine != null) {
            mEngine.setRouteWithOptions(route, isDrawOverView, zoomLevel);
        }
    }

    /**
     * applyConfigSettings calls this with the second config mode when that mode is positive.
     */
    public synchronized void setMapMode(int mode) {
        if (getEngine() == null) {
            return;
        }
        getEngine().setMapMode(mode);
    }

    /**
     * applyConfigSettings calls this with the first config mode when that mode is positive.
     */
    public synchronized void setCameraMode(int mode) {
        if (getEngine() == null) {
            return;
        }
        getEngine().setCameraMode(mode);
    }

    /**
     * -1 means no state provider is available, which is distinct from a real count of 0.
     */
    @Override
    public int getLaneCount(long routeId) {
        if (getEngine() == null) {
            return -1;
        }
        return getEngine().getLaneCount(routeId);
    }

    @Override
    public boolean hasRoute(long segmentId) {
        if (getEngine() == null) {
            return false;
        }
        return getEngine().hasRoute(segmentId);
    }

    @Override
    public List<RouteGuidanceJniWrapper.RouteMarkerSection> getLaneInfos(long routeId) {
        if (getEngine() == null) {
            return null;
        }
        return getEngine().getLaneInfos(routeId);
    }

    @Override
    public List<Long> getRouteIds() {
        if (getEngine() == null) {
            return null;
        }
        return getEngine().getRouteIds();
    }

    /**
     * Maps every engine route id except the current route's to its bound car info. The current
     * route is matched by the id's decimal string form. Returns null, not an empty map, when the
     * engine reports no ids. The map can still be empty when the only id is the current one. With
     * no current route, every id is kept.
     */
    @Override
    public HashMap<Long, BindCarInfo> getSegmentMap() {
        List<Long> routeIds = getRouteIds();
        if (routeIds != null && routeIds.size() > 0) {
            HashMap<Long, BindCarInfo> segments = new HashMap<Long, BindCarInfo>(2);
            for (Long segmentId : routeIds) {
                if (mNaviRouteCurrent == null || !mNaviRouteCurrent.getRouteId().equals(String.valueOf(segmentId))) {
                    BindCarInfo segment = mEngine.getBindCarInfo(segmentId);
                    segments.put(segmentId, segment);
                }
            }
            return segments;
        } else {
            return null;
        }
    }

    /**
     * Uses the same filter as getSegmentMap but returns only the ids; the current route's id,
     * compared as a decimal string, is left out. Example: ids [7, 9] with current route "9" give
     * [7]; with no current route they give [7, 9]; no ids give null.
     */
    @Override
    public List<Long> getPassedIds() {
        List<Long> routeIds = getRouteIds();
        if (routeIds != null && routeIds.size() > 0) {
            List<Long> passedIds = new ArrayList<Long>(2);
            for (Long segmentId : routeIds) {
                if (mNaviRouteCurrent == null || !mNaviRouteCurrent.getRouteId().equals(String.valueOf(segmentId))) {
                    passedIds.add(segmentId);
                }
            }
            return passedIds;
        } else {
            return null;
        }
    }

    /**
     * Goes to mEngine directly, so unlike getSegmentById it does not need a state provider.
     */
    @Override
    public BindCarInfo getSegment(long segmentId) {
        return mEngine.getBindCarInfo(segmentId);
    }

    @Override
    public RouteWrapper getSegmentById(long segmentId) {
        if (getEngine() == null) {
            return null;
        }

        return getEngine().getSegmentById(segmentId);
    }

    @Override
    public List<RouteWrapper> getRouteSegments() {
        if (getEngine() == null) {
            return null;
        }
        return getEngine().getRouteSegments();
    }

    @Override
    public synchronized int getTurnType(long routeId) {
        if (getEngine() == null) {
            return -1;
        }
        return getEngine().getTurnType(routeId);
    }

    @Override
    public RouteGuidanceJniWrapper.GuidanceInfo getCarInfo() {
        if (getEngine() == null) {
            return null;
        }
        return getEngine().getCarInfo();
    }

    @Override
    public RouteGuidanceJniWrapper.IntersectionInfo getSnapResult() {
        if (getEngine() == null) {
            return null;
        }
        return getEngine().getSnapResult();
    }

    /**
     * Starts guidance on the current route, so setLaneSwitch must have run first. With no current
     * route it reports an error to tracking and returns without starting.
     */
    @Override
    public void resetState() {
        HWLog.b("hw", "startNavi");
        RouteData route = mNaviRouteCurrent;
        if (route == null) {
            HawaiiOmegaTracker.trackError("NavigationManager:this.naviRouteCurrent == null");
            return;
        }
        mEngine.startNavi(route);
        this.applyConfigSettings();
        // Replays the last cached traffic with its timestamp so the engine has traffic right after
        // start. setRouteChangeListener uses it only if its route id still equals the current
        // route's.
        TrafficDataCache cache = mTrafficDataCache;
        if (cache != null) {
            this.setRouteChangeListener(cache, this.mTrafficTimestamp);
        }
    }

    /**
     * Stops only the engine. Route fields, cached traffic and listeners stay, so resetState can
     * start again on the same route.
     */
    @Override
    public void releaseResources() {
        HWLog.b("hw", "stopNavi");
        mEngine.stopNavi();
    }

    /**
     * Returns a route id, not a time: the engine's current id when it is positive, otherwise the
     * current route's id string parsed as a long. Example: engine 0 and route "12345" give 12345;
     * a non-numeric id throws inside the try and gives 0; no current route gives 0. Handler code
     * 1034 uses the result as a route id.
     */
    @Override
    public long getLastUpdateTime() {
        if (mNaviRouteCurrent == null) {
            HWLog.b("hw", "getCurrentRouteId null");
            return 0;
        }
        long routeId = -1;
        try {
            if (getEngine() != null) {
                routeId = getEngine().getCurrentRouteId();
            }

            if (routeId <= 0) {
                routeId = Long.parseLong(mNaviRouteCurrent.getRouteId());
            }
        } catch (Exception e) {
            HWLog.b("hw", "getCurrentRouteId exception routeId:" + mNaviRouteCurrent.getRouteId());
            return 0;
        }
        return routeId;
    }

    @Override
    public String getCurrentRoadName() {
        if (getEngine() == null) {
            return null;
        }
        return getEngine().getCurrentRoadName();
    }

    @Override
    public String getLanguage() {
        if (getEngine() == null) {
            return null;
        }
        return getEngine().getLanguage();
    }

    @Override
    public String getSessionKey() {
        if (getEngine() == null) {
            return null;
        }
        return getEngine().getSessionKey();
    }

    /**
     * Turns an engine voice item into an ArrivalInfo and passes it to the TTS listener on the
     * calling thread. Nothing happens unless both a listener and an item are present.
     */
    @Override
    public void onVoiceInfo(ToastConfig info) {
        if (mVoiceListener != null && info != null) {
            String ttsContent = info.ttsText;
            // With ASCII commas off, each [p0] pause marker becomes a full-width comma. ttsText
            // must be non-null when this runs.
            if (!this.mUseAsciiComma) {
                ttsContent = ttsContent.replace("[p0]", "，");
            }

            // The spoken text is derived from the voice type, not from ttsText, so speechText and
            // ttsText can differ.
            String realContentSpeech = VoiceTextUtil.toSpeechText(info.voiceType);
            HWLog.b("VoiceSpeech", info.ttsText);
            ArrivalInfo arrivalInfo = new ArrivalInfo();
            // Voice tracking needs both the remote switch and voice track mode 1 on the navigation
            // flag. The tracked text is the raw ttsText, before any marker replacement.
            if (HawaiiApolloConfig.isVoiceTrackEnabled() && this.getNaviFlag().getVoiceTrackMode() == 1) {
                HawaiiOmegaTracker.trackVoice(info.seq, info.ttsText, info.source);
            }

            arrivalInfo.seq = info.seq;
            arrivalInfo.ttsText = ttsContent;
            arrivalInfo.speechText = realContentSpeech;
            arrivalInfo.voiceType = info.voiceType;
            arrivalInfo.priority = info.priority;
            arrivalInfo.source = info.source;
            arrivalInfo.distance = info.distance;
            arrivalInfo.eventId = info.eventId;
            arrivalInfo.segmentIndex = info.segmentIndex;
            arrivalInfo.playMode = info.playMode;
            arrivalInfo.duration = info.duration;
            arrivalInfo.extra = info.extra;
            arrivalInfo.tag = info.tag;
            mVoiceListener.speak(arrivalInfo);
        }

    }

    /**
     * Passes the text straight to the TTS listener; a null listener or null text does nothing.
     */
    @Override
    public void setVoiceText(String filename) {
        NaviTtsListener listener = mVoiceListener;
        if (listener != null && filename != null) {
            listener.speakText(filename);
        }

    }

    /**
     * Stores an object under a numeric key in the engine. Handler code 1001 uses key 2 to pass how
     * long ago a late fix was taken.
     */
    public void setEngineObject(int stateKey, Object object) {
        mEngine.setEngineObject(stateKey, object);
    }

    /**
     * Setting this listener replaces the old one, and null turns off delivery to this slot in
     * handleMessage.
     */
    @Override
    public void setNaviListener(NavigationListener listener) {
        mNaviListener = listener;
    }

    /**
     * Stores the overlay callback. Handler codes such as 1001, 4001 and 5001 use it, and so do the
     * adapter's synchronous transformMapData, sendNaviData and buildEnlargeInfo.
     */
    @Override
    public void onLocationUpdate(OverlayCallback listener) {
        mOverlayCallback = listener;
    }

    @Override
    public void setExtraListener(NavigationListener listener) {
        mExtraListener = listener;
    }

    @Override
    public void setMapViewListener(RouteDownloader lis) {
        mMapViewListener = lis;
    }

    /**
     * onTtsReady runs at once on the calling thread, before this method returns.
     */
    @Override
    public void addTtsListener(NaviTtsListener listener) {
        mVoiceListener = listener;
        if (listener != null) {
            listener.onTtsReady();
        }

    }

    /**
     * Stored in a static field of NaviGeoUtils, so every instance of this class shares it.
     */
    @Override
    public void setGuideListener(OrderInfo2 listener) {
        NaviGeoUtils.guideListener = listener;
    }

    /**
     * Written to static state in NavGlobals, so all instances see it.
     */
    @Override
    public void setVehicleId(String vehicleId) {
        NavGlobals.vehicleId = vehicleId;
    }

    /**
     * Stamps the current time into NavGlobals.startTime, which getTotalTime returns.
     */
    @Override
    public void refreshRoute() {
        NavGlobals.startTime = HWSystem.currentTime();
    }

    @Override
    public final long getTotalTime() {
        return NavGlobals.startTime;
    }

    /**
     * Marks arrival in two places: the static flag in NaviGeoUtils and the wrapper's navigation
     * flag. No route state is cleared here.
     */
    @Override
    public void clearRoute() {
        HWLog.b("navsdk", "set boArrivedDestination=true");
        NaviGeoUtils.boArrivedDestination = true;
        NavigationWrapper_V2 wrapper = this.mWrapper;
        if (wrapper != null) {
            wrapper.getNavigationFlag().setArrivedDestination(true);
        }
    }

    /**
     * true keeps [p0] markers in the TTS text; false makes onVoiceInfo replace them.
     */
    @Override
    public void setCallbackFlag(boolean isAsciiComma) {
        this.mUseAsciiComma = isAsciiComma;
    }

    /**
     * An explicitly set listener takes priority; the default one is used only while
     * mMapViewListener is null.
     */
    @Override
    public RouteDownloader getMapViewListener() {
        return mMapViewListener != null ? mMapViewListener : mDefaultMapListener;
    }

    @Override
    public void setDefaultMapListener(RouteDownloader lis) {
        mDefaultMapListener = lis;
    }

    @Override
    public void setRange(int width, int height) {
        mEngine.setRange(width, height);
    }

    /**
     * Parses a raw traffic payload and returns the route id it carries. It returns null when
     * parsing gives no bytes, no route is current, or the parser has no route id. Data for another
     * route is not applied, but its id is still returned so the caller can tell which route the
     * data belonged to.
     */
    @Override
    public String encodeTrace(byte[] data, long timestamp) {
        HWLog.b("NavigationManager", "NavigationManager.setTrafficData");
        mTrafficTimestamp = timestamp;
        byte[] realData = mTrafficDataParser.parse(data);
        if (realData != null && mNaviRouteCurrent != null) {
            if (mTrafficDataParser.routeId == null) {
                return null;
            } else {
                // Only traffic for the current route reaches the engine and the listeners.
                if (mTrafficDataParser.routeId.equals(mNaviRouteCurrent.getRouteId())) {
                    mTrafficDataCache.data = realData;
                    mTrafficDataCache.routeId = mTrafficDataParser.routeId;
                    NavigationManager.TrafficDataHolder holder = new NavigationManager.TrafficDataHolder();
                    holder.route = mNaviRouteCurrent;
                    holder.data = realData;
                    holder.timestamp = timestamp;
                    // Code 1046 hands the bytes to the engine on the handler thread. The holder
                    // captures the current route now, so a route change before delivery does not
                    // send the data to a different route.
                    Message msg = mHandler.obtainMessage();
                    msg.obj = holder;
                    msg.what = 1046;
                    mHandler.sendMessage(msg);
                    // Posts 1025, and possibly 1041, after the 1046 above, so the engine gets the
                    // data before listeners see the results. The parser's routeId is read inside
                    // this call and copied into the built RouteTraffic.
                    this.updateTrafficResults(mTrafficDataParser.trafficItems);
                    // Writes the cache again, now with the items. After this the cache and the
                    // parser share one item list object.
                    mTrafficDataCache.data = realData;
                    mTrafficDataCache.trafficItems = mTrafficDataParser.trafficItems;
                    mTrafficDataCache.routeId = mTrafficDataParser.routeId;
                }

                return mTrafficDataParser.routeId;
            }
        } else {
            return null;
        }
    }

    /**
     * Replays a cached traffic payload; resetState does this with mTrafficDataCache. The timestamp
     * is stored even when the payload is rejected, and the parser's route id is overwritten even
     * when it does not match the current route.
     */
    @Override
    public void setRouteChangeListener(TrafficDataCache data, long timestamp) {
        mTrafficTimestamp = timestamp;
        if (data == null) {
            return;
        }
        if (data.data == null || mNaviRouteCurrent == null) {
            return;
        }
        if (data.routeId == null) {
            return;
        }
        mTrafficDataParser.routeId = data.routeId;
        // From here the steps follow encodeTrace: cache the bytes, post 1046 to the engine, then
        // rebuild the traffic results.
        if (data.routeId.equals(mNaviRouteCurrent.getRouteId())) {
            mTrafficDataCache.data = data.data;
            mTrafficDataCache.routeId = data.routeId;
            NavigationManager.TrafficDataHolder holder = new NavigationManager.TrafficDataHolder();
            holder.route = mNaviRouteCurrent;
            holder.data = data.data;
            holder.timestamp = timestamp;
            Message msg = mHandler.obtainMessage();
            msg.obj = holder;
            msg.what = 1046;
            mHandler.sendMessage(msg);
            // An empty or missing item list still sends the bytes to the engine, but leaves the
            // results and the cached items unchanged.
            if (data.trafficItems != null && data.trafficItems.size() > 0) {
                // The copy is taken before clear(). After encodeTrace the cache and the parser
                // share one list, so clearing first would also empty data.trafficItems when the
                // cache itself is passed in, as resetState does.
                ArrayList<TrafficItemData> items = new ArrayList<TrafficItemData>(data.trafficItems);
                mTrafficDataParser.trafficItems.clear();
                mTrafficDataParser.trafficItems.addAll(items);
                this.updateTrafficResults(items);
                mTrafficDataCache.trafficItems = items;
            }

        }
    }

    /**
     * Builds traffic for several routes at once and posts them as one list under code 1047. Each
     * entry's routeId must parse as a long and name a route that getSegmentById can find. Any
     * failure is caught and printed and drops the whole batch, because the message is posted only
     * after the loop.
     */
    @Override
    public void setRouteList(List<TrafficDataCache> params) {
        try {
            if (params != null && params.size() > 0) {
                // The same helper instance is shared with updateTrafficResults until clearRoute2
                // drops it.
                if (mTrafficDataHelper == null) {
                    mTrafficDataHelper = new TrafficDataHelper();
                }

                List<TrafficDataHelper.RouteTraffic> trafficList = new ArrayList<TrafficDataHelper.RouteTraffic>();
                Iterator<TrafficDataCache> iterator = params.iterator();

                while (iterator.hasNext()) {
                    TrafficDataCache param = iterator.next();
                    RouteData routeData = this.getSegmentById(Long.parseLong(param.routeId)).routeData;
                    TrafficDataHelper.RouteTraffic routeTraffic = mTrafficDataHelper.build(routeData, param.trafficItems);
                    trafficList.add(routeTraffic);
                }

                Message msg = mHandler.obtainMessage();
                msg.obj = trafficList;
                msg.what = 1047;
                mHandler.sendMessage(msg);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Converts parsed traffic items for the current route into two messages: 1025 with a
     * RouteTraffic for drawing, and 1041 with a NavigationTrafficResult when every item's
     * coordinate indices fit the route. Any exception is logged, and nothing further is posted
     * after it.
     */
    private void updateTrafficResults(ArrayList<TrafficItemData> results) {
        RouteData route = mNaviRouteCurrent;
        if (route == null || route.getRouteId() == null || results == null) {
            return;
        }
        try {
            // Shallow copy for getNaviPoints: later changes to the passed list do not show
            // through, but the items themselves are shared.
            this.mTrafficResults = (ArrayList<TrafficItemData>) results.clone();
            if (mTrafficDataHelper == null) {
                mTrafficDataHelper = new TrafficDataHelper();
            }

            boolean needClearCurrent = true;
            TrafficDataHelper.RouteTraffic routeTraffic = mTrafficDataHelper.build(route, results);
            NavigationTrafficResult result = new NavigationTrafficResult();
            result.routeId = route.getRouteId();

            for (int i = 0; i < results.size(); ++i) {
                NavigationTrafficResult.NavigationTraffic nt = new NavigationTrafficResult.NavigationTraffic();
                nt.color = (results.get(i)).color;
                nt.status = (results.get(i)).status;
                nt.startCoorIndex = (results.get(i)).startCoorIndex;
                nt.endCoorIndex = (results.get(i)).endCoorIndex;
                HWLog.b("nav", "traffic " + i + ": color=" + nt.color + "|| status =" + nt.status
                        + " ||startCoorIndex=" + nt.startCoorIndex + " ||endCoorIndex=" + nt.endCoorIndex);
                // An index past the last route point stops the loop and suppresses 1041. Example:
                // with 100 points the last valid index is 99, so an endCoorIndex of 100 fails;
                // earlier items stay in the result, but the result is never sent.
                if (nt.startCoorIndex > route.routePoints.size() - 1
                        || nt.endCoorIndex > route.routePoints.size() - 1) {
                    needClearCurrent = false;
                    HWLog.b("nav", "traffic update error");
                    break;
                }

                nt.startShapeOffset = (results.get(i)).startShapeOffset;
                nt.endShapeOffset = (results.get(i)).endShapeOffset;
                result.navigationTraffics.add(nt);
            }

            // 1025 is still sent after a failed index check. It only needs a built RouteTraffic
            // with segments and a current route with an id.
            if (routeTraffic == null || routeTraffic.segments == null || mNaviRouteCurrent == null || mNaviRouteCurrent.getRouteId() == null) {
                return;
            }
            // The handler delivers 1025 only when this id equals the current route id at delivery
            // time, so traffic for a route that was replaced in between is dropped.
            if(mTrafficDataParser != null){
                routeTraffic.routeId = mTrafficDataParser.routeId;
            }


            Message msg = mHandler.obtainMessage();
            msg.obj = routeTraffic;
            msg.what = 1025;
            mHandler.sendMessage(msg);
            // 1041 is posted after 1025, so the extra listener gets the drawn traffic before the
            // per-item result.
            if (needClearCurrent) {
                Message msg2 = mHandler.obtainMessage();
                msg2.obj = result;
                msg2.what = 1041;
                mHandler.sendMessage(msg2);
            }
        } catch (Exception e) {
            LogUtil2.logException(e);
        }

    }

    /**
     * Passes per-section ETA colors for the current route to the engine; with no current route it
     * only logs. The route id must be numeric, because Long.parseLong throws otherwise.
     */
    @Override
    public void setColors(int[] colors) {
        if (mNaviRouteCurrent == null || mNaviRouteCurrent.getRouteId() == null) {
            HWLog.b("BJW", "updateTrafficEtas=null");
        } else {
            if (getEngine() == null) {
                return;
            }

            long routeId = Long.parseLong(mNaviRouteCurrent.getRouteId());
            getEngine().updateTrafficEtas(routeId, colors);
        }

    }

    @Override
    public void setCameraList(List<RouteSearchInfo.TrafficEtasItem> items) {
        if (getEngine() == null) {
            return;
        }
        getEngine().setCameraList(items);
    }

    @Override
    public int setPriority(int priority) {
        if (getEngine() == null) {
            return -1;
        }
        return getEngine().setPriority(priority);
    }

    @Override
    public int setZoomLevel(int zoom) {
        if (getEngine() == null) {
            return -1;
        }
        return getEngine().setZoomLevel(zoom);
    }

    /**
     * Returns the remaining distance last reported through onUpdateRouteLeftDistance. It returns 0
     * when no route is current, even if an older value is still stored.
     */
    @Override
    public long getTotalDistance() {
        if (mNaviRouteCurrent == null) {
            return 0L;
        } else {
            return this.mRouteLeftDistance;
        }
    }

    /**
     * Follows the same pattern for the remaining seconds stored by onRouteTime.
     */
    public long getRemainingTimeValue() {
        if (mNaviRouteCurrent == null) {
            return 0L;
        } else {
            return mRemainingTime;
        }
    }

    /**
     * Stores the listener and registers it with the engine at once. The stored field is read only
     * by the constructor's check.
     */
    @Override
    public void addRouteListener(NavSetting listener) {
        mNaviEventListener = listener;
        mEngine.addRouteListener(listener);
    }

    /**
     * Stores the flag for the V3 delegate's isForceDraw and also pushes it to the engine, so both
     * engine kinds see it.
     */
    @Override
    public void setSpeakEnabled(boolean forceDraw) {
        mForceDraw = forceDraw;
        mEngine.setForceDraw(forceDraw);
    }

    @Override
    public void notifyHint(NavRoute route, int offset, String img) {
        mEngine.notifyHint(route, offset, img);
    }

    /**
     * Sets a static switch in NavGlobals that all instances share.
     */
    @Override
    public void setTrafficEnabled(boolean enable) {
        NavGlobals.trafficEnabled = enable;
    }

    /**
     * Builds a new LatLng from each non-null point and skips null entries; a null or empty input
     * gives null. Example: [p1, null, p2] gives a two-element list.
     */
    private ArrayList<LatLng> copyLatLngs(ArrayList<LatLng> path) {
        if (path == null) {
            return null;
        } else {
            int count = path.size();
            if (count <= 0) {
                return null;
            } else {
                ArrayList<LatLng> copy = new ArrayList<LatLng>();

                for (int i = 0; i < count; ++i) {
                    LatLng src = path.get(i);
                    if (src != null) {
                        copy.add(new LatLng(src));
                    }
                }

                return copy;
            }
        }
    }

    /**
     * Receives the full off-route event from mOffRouteCallback, after the two navigation listeners
     * have had its reason.
     */
    @Override
    public void addCallback(NavigationCallback listener) {
        mOffRouteListener = listener;
    }

    @Override
    public ArrayList<TrafficItemData> getNaviPoints() {
        return mTrafficResults;
    }

    /**
     * Removes queued messages for every listed code, so nothing posted under those codes before
     * this call is delivered afterwards. It then clears route and traffic state through
     * clearRoute2. Codes not listed, such as 1016, 1034, 4002 and 6026, stay in the queue.
     */
    @Override
    public void start() {
        mHandler.removeMessages(1001);
        mHandler.removeMessages(1002);
        mHandler.removeMessages(1003);
        mHandler.removeMessages(1004);
        mHandler.removeMessages(1005);
        mHandler.removeMessages(1006);
        mHandler.removeMessages(1007);
        mHandler.removeMessages(1008);
        mHandler.removeMessages(1009);
        mHandler.removeMessages(1010);
        mHandler.removeMessages(1011);
        mHandler.removeMessages(1012);
        mHandler.removeMessages(1013);
        mHandler.removeMessages(1014);
        mHandler.removeMessages(1015);
        mHandler.removeMessages(1048);
        mHandler.removeMessages(2001);
        mHandler.removeMessages(1018);
        mHandler.removeMessages(1019);
        mHandler.removeMessages(1020);

        mHandler.removeMessages(1021);
        mHandler.removeMessages(1022);
        mHandler.removeMessages(1024);
        mHandler.removeMessages(1025);
        mHandler.removeMessages(1026);
        mHandler.removeMessages(1029);
        mHandler.removeMessages(1030);
        mHandler.removeMessages(1033);
        mHandler.removeMessages(1035);
        mHandler.removeMessages(1036);
        mHandler.removeMessages(1037);
        mHandler.removeMessages(1038);

        mHandler.removeMessages(4001);
        mHandler.removeMessages(5001);
        mHandler.removeMessages(5002);
        mHandler.removeMessages(5003);
        mHandler.removeMessages(6001);
        mHandler.removeMessages(6002);

        mHandler.removeMessages(2002);
        mHandler.removeMessages(1039);
        mHandler.removeMessages(1040);
        mHandler.removeMessages(1041);
        mHandler.removeMessages(1042);
        mHandler.removeMessages(1043);
        mHandler.removeMessages(1044);
        mHandler.removeMessages(1045);
        mHandler.removeMessages(5004);
        mHandler.removeMessages(5005);
        mHandler.removeMessages(5006);
        mHandler.removeMessages(6001);
        mHandler.removeMessages(6002);
        mHandler.removeMessages(6003);
        mHandler.removeMessages(6004);
        mHandler.removeMessages(6005);
        mHandler.removeMessages(6006);
        mHandler.removeMessages(6007);
        mHandler.removeMessages(6008);
        mHandler.removeMessages(6009);
        mHandler.removeMessages(6010);
        mHandler.removeMessages(6011);
        mHandler.removeMessages(6012);
        mHandler.removeMessages(6013);
        mHandler.removeMessages(6014);
        mHandler.removeMessages(6015);
        mHandler.removeMessages(7001);
        mHandler.removeMessages(7002);
        mHandler.removeMessages(1046);
        mHandler.removeMessages(1047);
        mHandler.removeMessages(6016);
        mHandler.removeMessages(6017);
        mHandler.removeMessages(6018);
        mHandler.removeMessages(6019);
        mHandler.removeMessages(6020);
        mHandler.removeMessages(6021);
        mHandler.removeMessages(6022);
        mHandler.removeMessages(6023);
        mHandler.removeMessages(6024);
        mHandler.removeMessages(6025);
        mHandler.removeMessages(6027);
        this.clearRoute2();
    }

    @Override
    public void setSpeechListener(SpeechListener listener) {
        mSpeechListener = listener;
    }

    @Override
    public boolean isArrived() {
        return mEngine.isArrived();
    }

    @Override
    public int getArrivedCount() {
        return mEngine.getArrivedCount();
    }

    /**
     * Applies camera and map modes from remote config. Index 0 is the camera mode and index 1 the
     * map mode, and only positive values are applied. Example: {0, 3} leaves the camera mode alone
     * and sets map mode 3. The array must have at least two entries.
     */
    public void applyConfigSettings() {
        int[] modes = HawaiiApolloConfig.getEngineModes();
        if (modes[0] > 0) {
            this.setCameraMode(modes[0]);
        }

        if (modes[1] > 0) {
            this.setMapMode(modes[1]);
        }

    }

    /**
     * This is the provider's own route id, unlike getLastUpdateTime, which can fall back to
     * parsing the current route's id.
     */
    @Override
    public long getRouteId() {
        if (getEngine() == null) {
            return -1L;
        }
        return getEngine().getRouteId();
    }

    @Override
    public int getCurrentSegmentIndex() {
        if (getEngine() == null) {
            return -1;
        }
        return getEngine().getCurrentSegmentIndex();
    }

    @Override
    public boolean isNavigating() {
        if (getEngine() == null) {
            return false;
        }
        return getEngine().isNavigating();
    }

    /**
     * Returns the original route, which differs from getRouteCurrent after an off-route
     * replacement.
     */
    @Override
    public RouteData getCurrentRoute() {
        return mNaviRouteOriginal;
    }

    @Override
    public void setLaneVisible(boolean isVisible) {
        if (getEngine() == null) {
            return;
        }
        getEngine().setLaneVisible(isVisible);
    }

    @Override
    public void pause() {
        if (getEngine() == null) {
            return;
        }
        getEngine().pause();
    }

    @Override
    public void resume() {
        if (getEngine() == null) {
            return;
        }
        getEngine().resume();
    }

    /**
     * Passed straight to the engine; nothing is stored here.
     */
    @Override
    public void addRouteStateListener(RouteStateListener listener) {
        mEngine.addRouteStateListener(listener);
    }

    /**
     * Asked of mEngine directly. updateTrafficEvents needs the result to be non-null with a
     * non-empty id.
     */
    @Override
    public RouteData getNextRoute() {
        return mEngine.getNextRoute();
    }

    @Override
    public void setGuidanceEnabled(boolean enable) {
        if (getEngine() == null) {
            return;
        }
        getEngine().setGuidanceEnabled(enable);
    }

    @Override
    public void stopGuide() {
        if (getEngine() == null) {
            return;
        }
        getEngine().stopGuide();
    }

    @Override
    public boolean isGuiding() {
        if (getEngine() == null) {
            return false;
        }
        return getEngine().isGuiding();
    }

    @Override
    public void setSpeedPriority(int newValue) {
        if (getEngine() == null) {
            return;
        }
        getEngine().setSpeedPriority(newValue);
    }

    @Override
    public float getSpeed() {
        if (getEngine() == null) {
            return -1.0F;
        }
        return getEngine().getSpeed();
    }

    @Override
    public void notifyEvent(int type, String text) {
        if (getEngine() == null) {
            return;
        }
        getEngine().notifyEvent(type, text);
    }

    @Override
    public String getTipText(int tipId) {
        if (getEngine() == null) {
            return null;
        }
        return getEngine().getTipText(tipId);
    }

    @Override
    public void setLaneIndexVisible(int newValue) {
        if (getEngine() == null) {
            return;
        }
        getEngine().setLaneIndexVisible(newValue);
    }

    /**
     * Calls mEngine directly, unlike stopSimulation, which needs a state provider.
     */
    @Override
    public void startSimulation() {
        mEngine.startSimulation();
    }

    @Override
    public void stopSimulation() {
        if (getEngine() == null) {
            return;
        }
        getEngine().stopSimulation();
    }

    @Override
    public void setTrafficLayer(boolean visible) {
        if (getEngine() == null) {
            return;
        }
        getEngine().setTrafficLayer(visible);
    }

    /**
     * With no state provider, writes -1 into predictPath[0] so the caller can detect the failure;
     * the array must have at least one element.
     */
    @Override
    public void drawRouteSegment(LatLng src, LatLng startPoint, int startOffset, double firstLength, int[] predictPath) {
        if (getEngine() == null) {
            predictPath[0] = -1;
            return;
        }
        getEngine().drawRouteSegment(src, startPoint, startOffset, firstLength, predictPath);
    }

    /**
     * Posted as code 1042 with a boxed Boolean, so the extra listener receives it on the handler
     * thread.
     */
    @Override
    public void setRoadVisible(boolean visible) {
        Message msg = mHandler.obtainMessage();
        msg.obj = visible;
        msg.what = 1042;
        mHandler.sendMessage(msg);
    }

    /**
     * Requires a non-empty list and a next route with a non-empty id. It posts the event ids as
     * 1044 and non-clickable map elements as 6016. Messages on one handler arrive in posting
     * order, so the ids reach the extra listener before the elements.
     */
    @Override
    public void updateTrafficEvents(List<TrafficEventRoutePoint> list) {
        if (list != null && list.size() > 0 && this.getNextRoute() != null && !TextUtils.isEmpty(this.getNextRoute().getRouteId())) {

            ArrayList<Long> trafficIds = new ArrayList<Long>();
            ArrayList<MapElement> elementIds = new ArrayList<MapElement>();
            for (TrafficEventRoutePoint tmp : list) {
                trafficIds.add(Long.valueOf(tmp.eventId));
                MapElement ele = new MapElement(tmp.eventId, tmp.mSubId, tmp.mType, true, tmp.pos);
                ele.setClickable(false);
                elementIds.add(ele);
            }

            Message msg = mHandler.obtainMessage();
            msg.obj = trafficIds;
            msg.what = 1044;
            mHandler.sendMessage(msg);
            Message msg2 = mHandler.obtainMessage();
            msg2.obj = elementIds;
            msg2.what = 6016;
            mHandler.sendMessage(msg2);
        }

    }

    @Override
    public void setRouteTrafficEvents(long segmentId, List<TrafficEventRoutePoint> points) {
        if (getEngine() == null) {
            return;
        }

        getEngine().setRouteTrafficEvents(segmentId, points);
    }

    @Override
    public String getIconName(long segmentId) {
        if (getEngine() == null) {
            return null;
        }

        return getEngine().getIconName(segmentId);
    }

    @Override
    public String getDescription(long segmentId) {
        if (getEngine() == null) {
            return null;
        } else {
            return getEngine().getDescription(segmentId);
        }
    }

    @Override
    public String getRoadName(long segmentId) {
        NaviStateProvider engine = getEngine();
        if (engine == null) {
            return null;
        } else {
            return engine.getRoadName(segmentId);
        }
    }

    @Override
    public String getRoadNameById(long segmentId) {
        if (getEngine() == null) {
            return null;
        } else {
            return getEngine().getRoadNameById(segmentId);
        }
    }

    @Override
    public long getSegmentStart(long segmentId) {
        if (getEngine() == null) {
            return 0L;
        } else {
            return getEngine().getSegmentStart(segmentId);
        }
    }

    @Override
    public int getLength(long segmentId) {
        if (getEngine() == null) {
            return 0;
        } else {
            return getEngine().getLength(segmentId);
        }
    }

    @Override
    public int getOffset(long segmentId) {
        if (getEngine() == null) {
            return 0;
        } else {
            return getEngine().getOffset(segmentId);
        }
    }

    @Override
    public void setMaxCount(int maxCount) {
        if (getEngine() == null) {
            return;
        }
        getEngine().setMaxCount(maxCount);
    }

    @Override
    public int getSpeedLimit(long segmentId) {
        if (getEngine() == null) {
            return 0;
        } else {
            return getEngine().getSpeedLimit(segmentId);
        }
    }

    @Override
    public void setDisplayMode(int mode) {
        if (getEngine() == null) {
            return;
        }
        getEngine().setDisplayMode(mode);
    }

    @Override
    public MatchedRouteInfo getNaviStatus() {
        if (getEngine() == null) {
            return null;
        } else {
            return getEngine().getNaviStatus();
        }
    }

    @Override
    public INaviWrapper.NaviPointInfo getNaviPoint(long segmentId) {
        if (getEngine() == null) {
            return null;
        } else {
            return getEngine().getNaviPoint(segmentId);
        }
    }

    @Override
    public long getArrivedTime() {
        if (getEngine() == null) {
            return -1L;
        } else {
            return getEngine().getArrivedTime();
        }
    }

    @Override
    public List<LatLng> getPathPoints() {
        if (getEngine() == null) {
            return null;
        } else {
            return getEngine().getPathPoints();
        }
    }

    @Override
    public boolean setTtsEnabled(boolean enable) {
        if (getEngine() == null) {
            return false;
        } else {
            return getEngine().setTtsEnabled(enable);
        }
    }

    @Override
    public void setProfileName(String profile) {
        if (getEngine() == null) {
            return;
        }
        getEngine().setProfileName(profile);
    }

    @Override
    public void setMaxTrafficCount(int count) {
        if (getEngine() == null) {
            return;
        }
        getEngine().setMaxTrafficCount(count);
    }

    /**
     * Null when there is no wrapper. Callers such as onVoiceInfo and the constructor use the
     * result directly.
     */
    @Override
    public NavigationFlag getNaviFlag() {
        return this.mWrapper != null ? this.mWrapper.getNavigationFlag() : null;
    }

    @Override
    public RouteData getRouteCurrent() {
        return mNaviRouteCurrent;
    }

    @Override
    public EnlargeMap.EnlargeData getEnlargeInfo(String requestId, boolean onlyMap) {
        return getEngine() == null ? null : getEngine().getEnlargeInfo(requestId, onlyMap);
    }

    /**
     * Every provider null check in the pass-through methods is about this value, which is fetched
     * from mEngine on each call.
     */
    private NaviStateProvider getEngine() {
        return mEngine.getStateProvider();
    }


    /**
     * Plays a temporary voice text for a location state: type 1 maps to the VDR voice and type 2
     * to the weak-location voice. Any other type returns without playing.
     */
    @Override
    public void notifyEventWithCode(int type, String filename, int duration) {
        NaviStateProvider engine = getEngine();
        if (engine == null) {
            return;
        }
        RGTemporaryVoice_t obj = new RGTemporaryVoice_t();
        obj.setTtsContent(filename);
        obj.setDuration(duration);

        if (type == 1) {
            obj.setType(RGTemporaryVoiceTypeEnum.TemporaryVoice_Location_VDR);
        } else if (type == 2) {
            obj.setType(RGTemporaryVoiceTypeEnum.TemporaryVoice_Location_Weak);
        } else {
            return;
        }

        engine.playTemporaryVoice(obj);
    }

    /**
     * Stops the matching temporary voice: mode 1 stops the VDR voice and mode 2 the weak-location
     * voice. Other values do nothing.
     */
    @Override
    public void setLaneIndex(int mode) {
        NaviStateProvider engine = getEngine();
        if (engine == null) {
            return;
        }
        if (mode == 1) {
            engine.stopTemporaryVoice(RGTemporaryVoiceTypeEnum.TemporaryVoice_Location_VDR);
        } else if (mode == 2) {
            engine.stopTemporaryVoice(RGTemporaryVoiceTypeEnum.TemporaryVoice_Location_Weak);
        }

    }

    /**
     * false when there is no state provider, the same as an engine that has not started.
     */
    @Override
    public boolean isEngineStarted() {
        NaviStateProvider engine = getEngine();
        if (engine != null) {
            return engine.isEngineStarted();
        }

        return false;
    }

    /**
     * Forwards the end of a voice playback to the engine's state provider; with no provider the
     * event is dropped.
     */
    @Override
    public void onVoiceFinished(VoicePlayFinishInfo input) {
        NaviStateProvider engine = getEngine();
        if (engine == null) {
            return;
        }
        engine.onVoiceFinished(input);
    }

    @Override
    public void setCityName(String cityName) {
    }

    @Override
    public void setNightMode(boolean enable) {
    }

    @Override
    public String getVersion() {
        return "0.1.8";
    }


    /**
     * Snapshot of the route, bytes and timestamp taken at posting time and consumed by handler
     * code 1046.
     */
    private static class TrafficDataHolder {
        RouteData route;
        byte[] data;
        long timestamp;
    }

    /**
     * Receives engine callbacks on whatever thread the engine uses, converts them to public model
     * objects and posts them to mHandler. Only transformMapData, sendNaviData, buildEnlargeInfo
     * and onVoiceBroadcast's return value are answered synchronously.
     */
    private class EngineCallbackAdapter implements EngineCallback {
        /**
         * Last attached fix for the current route. It is cleared when an update arrives for
         * another route, and resendLastUpdate replays it as an attach result.
         */
        private BindCarInfo pendingCar;
        /**
         * Route id of the last update accepted for the current route. resendLastUpdate replays
         * only while this still equals the current route's id.
         */
        private String routeId;
        /**
         * Last accepted car fix; onUpdateMapView can rewrite its timestamp before it is replaced.
         */
        private BindCarInfo currentCar;
        private PathSegmentInfo currentSegment;

        /**
         * Replays the last accepted update; handler code 1025 calls it when new traffic points
         * arrive. It resends the stored car and segment through onUpdateMapView. Then, if that car
         * is missing or not attached, it posts the last attached fix as code 4001 for the
         * overlay's onAttach.
         */
        public void resendLastUpdate() {
            RouteData route = mNaviRouteCurrent;
            if (!StringUtil.isEmpty(this.routeId) && route != null && this.routeId.equals(route.getRouteId())) {
                if (currentCar != null && currentSegment != null) {
                    this.onUpdateMapView(this.routeId, currentCar, currentSegment, false);
                }

                // After the replay above, this.currentCar is the stored car again, so this tests
                // the stored car.
                if ((currentCar == null || !currentCar.attached) && pendingCar != null) {
                    AttachResult bindCarInfo = new AttachResult();
                    bindCarInfo.originPoint = new LatLng(pendingCar.originPoint);
                    bindCarInfo.segmentIndex = pendingCar.segmentIndex;
                    bindCarInfo.attached = pendingCar.attached;
                    bindCarInfo.matchedPoint = new LatLng(pendingCar.matchedPoint);
                    bindCarInfo.direction = pendingCar.direction;
                    bindCarInfo.accuracy = pendingCar.accuracy;
                    bindCarInfo.matchedDirection = bindCarInfo.direction;
                    if (!StringUtil.isEmpty(this.routeId) && this.routeId.equals(route.getRouteId())) {
                        Message bindMessage = mHandler.obtainMessage();
                        bindMessage.obj = bindCarInfo;
                        bindMessage.what = 4001;
                        mHandler.sendMessage(bindMessage);
                    }
                }
            }

        }

        /**
         * Accepts an update only when its route id is non-empty and equals the current route's;
         * the car and segment are then stored, copied into a RouteUpdateEvent and posted as 1001.
         * A mismatch clears pendingCar. It is reported to tracking only when a non-empty id
         * differs from an existing current route.
         */
        @Override
        public void onUpdateMapView(String routeId, BindCarInfo currentCar, PathSegmentInfo currentSegment, boolean isAfterFirstCheckInPark) {
            RouteData route = mNaviRouteCurrent;
            // Adjusts the stored fix's timestamp: an equal timestamp is moved to now, and a
            // different one is copied over. If the engine passes the same object again, that
            // object now carries the current time, so handler 1001 measures the delay from now.
            if (this.currentCar != null && currentCar != null) {
                if (this.currentCar.timestamp == currentCar.timestamp) {
                    this.currentCar.timestamp = HWSystem.currentTime();
                } else {
                    this.currentCar.timestamp = currentCar.timestamp;
                }
            }

            if (!StringUtil.isEmpty(routeId) && mNaviRouteCurrent != null && routeId.equals(mNaviRouteCurrent.getRouteId())) {
                this.routeId = routeId;
                this.currentCar = currentCar;
                this.currentSegment = currentSegment;
                // Only attached fixes become pendingCar, so an unattached update leaves the last
                // attached fix in place.
                if (currentCar != null && currentCar.attached) {
                    this.pendingCar = currentCar;
                }

                RouteUpdateEvent updateEvent = new RouteUpdateEvent();
                AttachResult info;
                if (currentCar != null) {
                    info = new AttachResult();
                    info.timestamp = currentCar.timestamp;
                    info.provider = currentCar.provider;
                    info.originPoint = new LatLng(currentCar.originPoint);
                    info.segmentIndex = currentCar.segmentIndex;
                    info.attached = currentCar.attached;
                    info.matchedPoint = new LatLng(currentCar.matchedPoint);
                    info.direction = currentCar.direction;
                    info.accuracy = currentCar.accuracy;
                    info.matchedDirection = info.direction;
                    info.offset = currentCar.offset;
                    updateEvent.attachResult = info;
                    info.matchType = currentCar.matchType;
                    info.extraData = currentCar.extraData;
                }

                NavPathParam navPathParam1;
                if (currentSegment != null) {
                    navPathParam1 = new NavPathParam();
                    navPathParam1.totalDistance = currentSegment.totalDistance;
                    navPathParam1.leftTime = currentSegment.leftTime;
                    navPathParam1.coorIndex = currentSegment.coorIndex;
                    navPathParam1.shapeOffset = currentSegment.shapeOffset;
                    navPathParam1.leftDistance = currentSegment.leftDistance;
                    navPathParam1.segmentIndex = currentSegment.segmentIndex;
                    navPathParam1.routeIndex = currentSegment.routeIndex;
                    updateEvent.pathParam = navPathParam1;
                }

                updateEvent.afterFirstCheckInPark = isAfterFirstCheckInPark;
                // Checks again, using the field just set and a fresh read of mNaviRouteCurrent; a
                // failure here only logs.
                if (!StringUtil.isEmpty(this.routeId) && mNaviRouteCurrent != null && this.routeId.equals(mNaviRouteCurrent.getRouteId())) {
                    Message msg = mHandler.obtainMessage();
                    msg.obj = updateEvent;
                    msg.what = 1001;
                    mHandler.sendMessage(msg);
                } else {
                    HWLog.b("navsdk", "checkroute-----onUpdateMapView: routeId=StringUtil.isEmpty(mRouteId) || naviRouteCurrent == null || !mRouteId.equals(naviRouteCurrent.getRouteId())");
                }
            } else {
                if (mNaviRouteCurrent != null && !StringUtil.isEmpty(routeId) && !routeId.equals(mNaviRouteCurrent.getRouteId())) {
                    HawaiiOmegaTracker.trackRouteError("NavigationManager onUpdateMapView routeId != currentRouteId");
                }

                HWLog.b("navsdk", "checkroute-----onUpdateMapView: routeId=" + routeId + "----currentRouteId=" + (route == null ? (Object) Integer.valueOf(-1) : (Object) route.getRouteId()));
                // Stops resendLastUpdate from replaying an attached fix that belonged to another
                // route.
                this.pendingCar = null;
            }

        }

        /**
         * An arg1 of 0 is sent as 1, so listeners never receive 0 here. The sections array travels
         * in the message Bundle under "sections".
         */
        @Override
        public void onUpdateTurnIcon(String routeId, int arg1, long[] newSections) {
            HWLog.b("ENGINE", "onUpdateTurnIcon:" + arg1);
            if (newSections != null && newSections.length > 0) {
                HWLog.b("NavigationManager", "newSections[0]:" + newSections[0]);
            }

            if (arg1 == 0) {
                arg1 = 1;
            }

            Message msg = mHandler.obtainMessage();
            msg.arg1 = arg1;
            Bundle bundle = new Bundle();
            bundle.putLongArray("sections", newSections);
            msg.setData(bundle);
            msg.what = 1004;
            mHandler.sendMessage(msg);
        }

        /**
         * A distance of 0 is sent as -1 with the road name unchanged. Any other distance with an
         * empty name gets a fixed placeholder name. Example: (0, "") sends -1 and ""; (250, null)
         * sends 250 and the placeholder.
         */
        @Override
        public void onContinuousTurn(long nextStrategyDistance, String nextStrategyRd) {
            HWLog.b("ENGINE", "continuousTurn i=" + nextStrategyDistance + ", n=" + nextStrategyRd);
            long distance = nextStrategyDistance;
            String rd = nextStrategyRd;
            if (nextStrategyDistance == 0L) {
                distance = -1L;
            } else if (TextUtils.isEmpty(nextStrategyRd)) {
                rd = "无名路";
            }

            Message msg = mHandler.obtainMessage();
            Bundle bundle = new Bundle();
            bundle.putLong("index", distance);
            bundle.putString("roadName", rd);
            msg.setData(bundle);
            msg.what = 1003;
            mHandler.sendMessage(msg);
        }

        /**
         * The engine's route id is dropped; listeners receive an empty string as the route id for
         * this and the other relayed events.
         */
        @Override
        public void onRoadNameUpdate(String routdId, String roadName) {
            Message msg = mHandler.obtainMessage();
            msg.obj = roadName;
            msg.what = 1005;
            mHandler.sendMessage(msg);
        }

        /**
         * The count travels in arg1 under code 1006 to both listeners.
         */
        @Override
        public void onTrafficCount(String routeId, int trafficLightCount) {
            Message msg = mHandler.obtainMessage();
            msg.arg1 = trafficLightCount;
            msg.what = 1006;
            mHandler.sendMessage(msg);
        }

        /**
         * Written on the callback thread before posting, so getTotalDistance can see the new value
         * before listeners receive 1007.
         */
        @Override
        public void onUpdateRouteLeftDistance(String routeId, int distance) {
            mRouteLeftDistance = distance;
            Message msg = mHandler.obtainMessage();
            msg.arg1 = distance;
            msg.what = 1007;
            mHandler.sendMessage(msg);
            HWLog.b(1, "hw", "GangAoTai onUpdateRouteLeftDistance sendMessageDelayed 1007");
        }

        /**
         * Goes only to the extra listener, through code 1045.
         */
        @Override
        public void onBriefVoice(String simplified, int voiceType) {
            Message msg = mHandler.obtainMessage();
            msg.arg1 = voiceType;
            msg.obj = simplified;
            msg.what = 1045;
            mHandler.sendMessage(msg);
        }

        /**
         * The drawable and channel both travel in the message; the file name is dropped.
         */
        @Override
        public void onTurnIconDrawable(String filename, Drawable drawable, int channel) {
            Message msg = mHandler.obtainMessage();
            msg.obj = drawable;
            msg.arg1 = channel;
            msg.what = 1010;
            mHandler.sendMessage(msg);
        }

        /**
         * No payload; code 1011 calls onLaneCleared on both listeners.
         */
        @Override
        public void onLaneCleared(String routeId) {
            Message msg = mHandler.obtainMessage();
            msg.what = 1011;
            mHandler.sendMessage(msg);
        }

        /**
         * laneSize is the length of the lane description, for example 3 for a three-character
         * description. mergedIcon comes from LaneIconMerger, and lane must be non-null.
         */
        @Override
        public void onLaneInfoUpdate(String routeId, LaneInfo lane) {
            NavDetail navDetail = new NavDetail();
            navDetail.distance = lane.distance;
            navDetail.laneDescription = lane.laneDescription;
            if (lane.laneDescription != null) {
                navDetail.laneSize = lane.laneDescription.length();
            }

            navDetail.laneIcon = lane.laneIcon;
            navDetail.laneType = lane.laneType;
            navDetail.position = new LatLng(lane.position);
            navDetail.segmentIndex = lane.segmentIndex;
            navDetail.mergedIcon = mEtaHelper.merge(lane);
            Message msg = mHandler.obtainMessage();
            msg.obj = navDetail;
            msg.what = 1012;
            mHandler.sendMessage(msg);
        }

        /**
         * Fills only size, type and the merger's empty icon. Handler 1013 also tells the overlay
         * that lanes are hidden.
         */
        @Override
        public void onLaneInfoClear(String routeId, LaneInfo lane) {
            NavDetail navDetail = new NavDetail();
            if (lane.laneDescription != null) {
                navDetail.laneSize = lane.laneDescription.length();
            }

            navDetail.laneType = lane.laneType;
            navDetail.laneIcon = mEtaHelper.getEmptyIcon();
            Message msg = mHandler.obtainMessage();
            msg.obj = navDetail;
            msg.what = 1013;
            mHandler.sendMessage(msg);
        }

        /**
         * Posts 1048 with a state and a full lane picture. mergedIcon is left null, and laneStyle
         * must be non-null for swigValue(). Handler 1048 shows lanes on the overlay for state 0,
         * hides them for state 1 and leaves them unchanged for other states.
         */
        @Override
        public void onLaneState(int state, LaneInfo lane) {
            NavDetail navDetail = new NavDetail();
            navDetail.distance = lane.distance;
            navDetail.laneDescription = lane.laneDescription;
            navDetail.laneSize = lane.laneDescription != null ? lane.laneDescription.length() : 0;
            navDetail.laneIcon = lane.laneIcon;
            navDetail.laneType = lane.laneType;
            navDetail.position = new LatLng(lane.position);
            navDetail.segmentIndex = lane.segmentIndex;
            navDetail.mergedIcon = null;
            navDetail.highlight = lane.highlight;
            navDetail.recommendIndex = lane.recommendIndex;
            navDetail.arrowInfo = lane.arrowInfo;
            navDetail.laneStyle = lane.laneStyle.swigValue();
            HWLog.b("LaneLine", "state:" + state + "picture:" + navDetail.toString());
            LaneLineHolder holder = new LaneLineHolder();
            holder.state = state;
            holder.picture = navDetail;
            Message msg = mHandler.obtainMessage();
            msg.what = 1048;
            msg.obj = holder;
            mHandler.sendMessage(msg);
        }

        /**
         * Skips null entries and drops cameras with no position; allCamera must be non-null. Code
         * 1014 reaches both listeners.
         */
        @Override
        public void onCameraList(String routeId, ArrayList<CameraRawInfo> allCamera) {
            ArrayList<ExploreCameraInfo> cameras = new ArrayList<ExploreCameraInfo>();
            int size = allCamera.size();

            for (int i = 0; i < size; ++i) {
                CameraRawInfo camera = allCamera.get(i);
                if (camera != null) {
                    ExploreCameraInfo ci = new ExploreCameraInfo();
                    ci.speedLimit = camera.speedLimit;
                    ci.distance = camera.distance;
                    if (camera.position != null) {
                        ci.position = new LatLng(camera.position);
                        ci.coorIndex = camera.coorIndex;
                        ci.shapeOffset = camera.shapeOffset;
                        ci.cameraId = camera.cameraId;
                        ci.type = camera.type;
                        ci.typeName = GeoUtil.getTypeName(camera.type);
                        ci.priority = camera.priority;
                        ci.subType = camera.subType;
                        cameras.add(ci);
                    }
                }
            }

            Message msg = mHandler.obtainMessage();
            msg.obj = cameras;
            msg.what = 1014;
            mHandler.sendMessage(msg);
        }

        /**
         * Unlike onCameraList, a camera without a position is kept with a null position, and
         * subType is not copied. Code 1016 reaches only the extra listener.
         */
        @Override
        public void onExploreCameraEvent(ArrayList<CameraRawInfo> allCamera) {
            ArrayList<ExploreCameraInfo> cameras = new ArrayList<ExploreCameraInfo>();
            int size = allCamera.size();

            for (int i = 0; i < size; ++i) {
                CameraRawInfo camera = allCamera.get(i);
                if (camera != null) {
                    ExploreCameraInfo ci = new ExploreCameraInfo();
                    ci.speedLimit = camera.speedLimit;
                    ci.distance = camera.distance;
                    if (camera.position != null) {
                        ci.position = new LatLng(camera.position);
                    }

                    ci.coorIndex = camera.coorIndex;
                    ci.shapeOffset = camera.shapeOffset;
                    ci.priority = camera.priority;
                    ci.cameraId = camera.cameraId;
                    ci.type = camera.type;
                    ci.typeName = GeoUtil.getTypeName(camera.type);
                    cameras.add(ci);
                }
            }

            Message msg = mHandler.obtainMessage();
            msg.obj = cameras;
            msg.what = 1016;
            mHandler.sendMessage(msg);
        }

        /**
         * A boxed Boolean goes in obj; handler 2001 unboxes it for each listener.
         */
        @Override
        public void onEnabledChanged(boolean isEnabled) {
            Message msg = mHandler.obtainMessage();
            msg.what = 2001;
            msg.obj = isEnabled;
            mHandler.sendMessage(msg);
        }

        @Override
        public void onParkEnabledChanged(boolean isParkEnabled) {
            Message msg = mHandler.obtainMessage();
            msg.what = 2002;
            msg.obj = isParkEnabled;
            mHandler.sendMessage(msg);
        }

        /**
         * Copies only speed limit, distance, position, coordinate index, shape offset and
         * priority. Code 1015 then calls onDestinationInfo and onDestinationUpdated on each
         * listener.
         */
        @Override
        public void onDestinationInfo(String routeId, CameraRawInfo camera) {
            Message msg = mHandler.obtainMessage();
            ExploreCameraInfo ci = new ExploreCameraInfo();
            ci.speedLimit = camera.speedLimit;
            ci.distance = camera.distance;
            ci.position = new LatLng(camera.position);
            ci.coorIndex = camera.coorIndex;
            ci.shapeOffset = camera.shapeOffset;
            ci.priority = camera.priority;
            msg.what = 1015;
            msg.obj = ci;
            mHandler.sendMessage(msg);
        }

        /**
         * 1020 and 1035 below both carry the engine's info object; for 1035 the handler takes the
         * route id from that object.
         */
        @Override
        public void onArrivedEvent(String routeId, NavArrivedEventBackInfo info) {
            Message msg = mHandler.obtainMessage();
            msg.what = 1020;
            msg.obj = info;
            mHandler.sendMessage(msg);
        }

        /**
         * Returns 1 right after posting. Listeners get the config later on the handler thread, so
         * the return value does not reflect how they handle it.
         */
        @Override
        public int onVoiceBroadcast(ToastConfig toastConfig) {
            Message msg = mHandler.obtainMessage();
            msg.obj = toastConfig;
            msg.what = 1024;
            mHandler.sendMessage(msg);
            return 1;
        }

        /**
         * Only stored; no message is posted, so the remaining time is available only through
         * getRemainingTimeValue.
         */
        @Override
        public void onRouteTime(String routeId, int remainSec) {
            mRemainingTime = (long) remainSec;
        }

        @Override
        public void onTtsText(String routeId, String ttsContent) {
            Message msg = mHandler.obtainMessage();
            msg.what = 1033;
            msg.obj = ttsContent;
            mHandler.sendMessage(msg);
        }

        /**
         * obtainMessage(5001) sets the code directly. Codes 5001 to 5003 go only to the overlay
         * callback.
         */
        @Override
        public void onNaviMode(int mode) {
            Message msg = mHandler.obtainMessage(5001);
            msg.arg1 = mode;
            mHandler.sendMessage(msg);
        }

        @Override
        public void onNaviPriority(int priority) {
            Message msg = mHandler.obtainMessage(5002);
            msg.arg1 = priority;
            mHandler.sendMessage(msg);
        }

        @Override
        public void onNaviState(int state) {
            Message msg = mHandler.obtainMessage(5003);
            msg.arg1 = state;
            mHandler.sendMessage(msg);
        }

        @Override
        public void onArrivedNotify(String routeId, NavArrivedEventBackInfo info) {
            Message msg = mHandler.obtainMessage();
            msg.obj = info;
            msg.what = 1035;
            mHandler.sendMessage(msg);
        }

        @Override
        public void onDelayedTip(String filename) {
            Message msg = mHandler.obtainMessage();
            msg.obj = filename;
            msg.what = 1037;
            mHandler.sendMessage(msg);
        }

        @Override
        public void onSpeechTip(String filename) {
            Message msg = mHandler.obtainMessage();
            msg.obj = filename;
            msg.what = 1038;
            mHandler.sendMessage(msg);
        }

        @Override
        public void onSpeedChanged(NavSpeedInfo speedInfo) {
            Message msg = mHandler.obtainMessage();
            msg.obj = speedInfo;
            msg.what = 1039;
            mHandler.sendMessage(msg);
        }

        @Override
        public void onRouteRefresh() {
            Message msg = mHandler.obtainMessage();
            msg.what = 1040;
            mHandler.sendMessage(msg);
        }

        /**
         * Code 4002 goes only to the extra listener.
         */
        @Override
        public void onParallelRoad(boolean isShow, int roadType, int confidence) {
            Message msg = mHandler.obtainMessage();
            msg.what = 4002;
            ParallelRoadInfo info = new ParallelRoadInfo();
            info.setShow(isShow);
            info.setRoadType(roadType);
            info.setConfidence(confidence);
            msg.obj = info;
            mHandler.sendMessage(msg);
        }

        @Override
        public void onHighwayNote(String filename) {
            Message msg = mHandler.obtainMessage();
            msg.what = 5004;
            msg.obj = filename;
            mHandler.sendMessage(msg);
        }

        /**
         * An empty message; handler 5005 calls onTrafficStop on the extra listener.
         */
        @Override
        public void onTrafficStop() {
            mHandler.sendEmptyMessage(5005);
        }

        @Override
        public void onNavMessage(int type, String content) {
            Message msg = mHandler.obtainMessage();
            msg.what = 5006;
            msg.arg1 = type;
            msg.obj = content;
            mHandler.sendMessage(msg);
        }

        /**
         * Wraps the single info in a one-element list and packs isShow into arg2 as 1 or 0; info
         * must be non-null.
         */
        @Override
        public void onSegmentInfo(boolean isShow, int type, CameraRawInfo info) {
            ArrayList<ExploreCameraInfo> eInfos = new ArrayList<ExploreCameraInfo>();
            ExploreCameraInfo eInfo = new ExploreCameraInfo();
            eInfo.distance = info.distance;
            eInfo.position = new LatLng(info.position);
            eInfo.segmentLength = info.segmentLength;
            eInfos.add(eInfo);
            Message msg = mHandler.obtainMessage();
            msg.what = 6001;
            msg.arg1 = type;
            msg.arg2 = isShow ? 1 : 0;
            msg.obj = eInfos;
            mHandler.sendMessage(msg);
        }

        @Override
        public void onTrafficSection(int trafficSectionId, NavTrafficSection info) {
            Message msg = mHandler.obtainMessage();
            msg.what = 6002;
            msg.arg1 = trafficSectionId;
            msg.obj = info;
            mHandler.sendMessage(msg);
        }

        @Override
        public void onTrafficSegments(NavTrafficSectionSegments info) {
            Message msg = mHandler.obtainMessage();
            msg.what = 6022;
            msg.obj = info;
            mHandler.sendMessage(msg);
        }

        /**
         * Code 6003 goes only to the overlay callback.
         */
        @Override
        public void onNoParkEvent(NoParkEventInfo info) {
            Message msg = mHandler.obtainMessage();
            msg.what = 6003;
            msg.obj = info;
            mHandler.sendMessage(msg);
        }

        /**
         * A boxed boolean; handler 6004 uses it to choose between showMjo and hideMjo.
         */
        @Override
        public void onMjoShow(boolean isShow) {
            Message msg = mHandler.obtainMessage();
            msg.what = 6004;
            msg.obj = isShow;
            mHandler.sendMessage(msg);
        }

        @Override
        public void onMjoLinks(ArrayList<DidiMapExt.MJOLinkInfo> info) {
            Message msg = mHandler.obtainMessage();
            msg.what = 6005;
            msg.obj = info;
            mHandler.sendMessage(msg);
        }

        /**
         * Answered on the engine's calling thread instead of through the handler, because the
         * engine takes the returned bytes; null when no overlay callback is set.
         */
        @Override
        public byte[] transformMapData(byte[] map) {
            return mOverlayCallback != null ? mOverlayCallback.transformMapData(map) : null;
        }

        /**
         * Also synchronous; false when no overlay callback is set.
         */
        @Override
        public boolean sendNaviData(String filename, byte[] data, int type) {
            return mOverlayCallback != null ? mOverlayCallback.sendNaviData(filename, data, type) : false;
        }

        /**
         * Also synchronous. The view state comes from the overlay callback and the order id from
         * the map view listener's route parameters; each stays at its EnlargeInfo default when its
         * source is missing.
         */
        @Override
        public EnlargeInfo buildEnlargeInfo() {
            EnlargeInfo info = new EnlargeInfo();
            if (mOverlayCallback != null) {
                info.viewState = mOverlayCallback.getViewState();
            }

            if (mMapViewListener != null) {
                RouteParam param = mMapViewListener.getRouteParam();
                if (param != null) {
                    info.orderId = param.orderId;
                }
            }

            return info;
        }

        /**
         * Code 6006 goes only to the overlay callback as onMissionInfo.
         */
        @Override
        public void onMissionInfo(NaviMissionListener.MissionInfo info) {
            Message msg = mHandler.obtainMessage();
            msg.what = 6006;
            msg.obj = info;
            mHandler.sendMessage(msg);
        }

        @Override
        public void onBannerShow() {
            Message msg = mHandler.obtainMessage();
            msg.what = 6007;
            mHandler.sendMessage(msg);
        }

        @Override
        public void onBannerHide() {
            Message msg = mHandler.obtainMessage();
            msg.what = 6008;
            mHandler.sendMessage(msg);
        }

        /**
         * Code 6009 goes only to the overlay callback.
         */
        @Override
        public void onTrafficEventPoint(TrafficEventRoutePoint info) {
            Message msg = mHandler.obtainMessage();
            msg.what = 6009;
            msg.obj = info;
            mHandler.sendMessage(msg);
        }

        @Override
        public void onHighwayFacilitiesA(String filename, ArrayList<NavHighwayFacility> facilities) {
            Message msg = mHandler.obtainMessage();
            msg.what = 6010;
            msg.obj = facilities;
            mHandler.sendMessage(msg);
        }

        @Override
        public void onHighwayFacilitiesB(String filename, ArrayList<NavHighwayFacility> facilities) {
            Message msg = mHandler.obtainMessage();
            msg.what = 6011;
            msg.obj = facilities;
            mHandler.sendMessage(msg);
        }

        /**
         * The route id is not passed on; code 6012 calls onRouteReset on both listeners.
         */
        @Override
        public void onRouteReset(String routeId) {
            Message msg = mHandler.obtainMessage();
            msg.what = 6012;
            mHandler.sendMessage(msg);
        }

        @Override
        public void onRouteCleared() {
            Message msg = mHandler.obtainMessage();
            msg.what = 6013;
            mHandler.sendMessage(msg);
        }

        @Override
        public void onMessageText(String content) {
            Message msg = mHandler.obtainMessage();
            msg.obj = content;
            msg.what = 6014;
            mHandler.sendMessage(msg);
        }

        @Override
        public void onElementSelected(MapElement element, boolean isSelected) {
            Message msg = mHandler.obtainMessage();
            msg.arg1 = isSelected ? 1 : 0;
            msg.obj = element;
            msg.what = 6015;
            mHandler.sendMessage(msg);
        }

        @Override
        public void onBubbleClick(ClickBlockBubbleParam p) {
            Message msg = mHandler.obtainMessage();
            msg.obj = p;
            msg.what = 6020;
            mHandler.sendMessage(msg);
        }

        @Override
        public void onElementState(MapElement element, int state) {
            Message msg = mHandler.obtainMessage();
            msg.arg1 = state;
            msg.obj = element;
            msg.what = 6021;
            mHandler.sendMessage(msg);
        }

        /**
         * obtainMessage(6017, statusInfo) sets the code and object in one call; 6017 reaches only
         * the navigation listener.
         */
        @Override
        public void onNaviStatusChanged(boolean status, String content) {
            NavStatusInfo statusInfo = new NavStatusInfo(content, status);
            Message msg = mHandler.obtainMessage(6017, statusInfo);
            mHandler.sendMessage(msg);
        }

        @Override
        public void onTextUpdate(String content) {
            Message msg = mHandler.obtainMessage();
            msg.obj = content;
            msg.what = 6018;
            mHandler.sendMessage(msg);
        }

        /**
         * isMap travels as 1 or 0 in arg1 under code 6026.
         */
        @Override
        public void onDisplayModeChanged(boolean isMap) {
            Message msg = mHandler.obtainMessage();
            msg.what = 6026;
            msg.arg1 = (isMap ? 1 : 0);
            mHandler.sendMessage(msg);
        }

        @Override
        public void onTrafficBubbleShow() {
            Message msg = mHandler.obtainMessage();
            msg.what = 6019;
            mHandler.sendMessage(msg);
        }

        @Override
        public void onCustomText(String content) {
            Message msg = mHandler.obtainMessage();
            msg.obj = content;
            msg.what = 6027;
            mHandler.sendMessage(msg);
        }

        /**
         * Handler 6024 delivers only when obj is a StreetViewOfDest.
         */
        @Override
        public void onStreetView(boolean showMarker, Drawable drawable) {
            StreetViewOfDest view = new StreetViewOfDest(drawable, showMarker);
            Message message = mHandler.obtainMessage(6024, view);
            mHandler.sendMessage(message);
        }

        @Override
        public void onRouteRestore() {
            Message message = mHandler.obtainMessage(6025);
            mHandler.sendMessage(message);
        }

        /**
         * show travels in arg1; handler 6023 passes it to onElementMarked on the navigation
         * listener only.
         */
        @Override
        public void onElementMarked(boolean show, MapElement element) {
            Message message = mHandler.obtainMessage(6023, element);
            message.arg1 = (show ? 1 : 0);
            mHandler.sendMessage(message);
        }
    }

    /**
     * Pairs a lane state with its picture for code 1048.
     */
    class LaneLineHolder {
        int state;
        NavDetail picture;
    }

    /**
     * Engine route listener set by addRouteListener.
     */
    private NavSetting mNaviEventListener;
    /**
     * Off-route events bypass the handler, so these listeners run on the thread the engine calls
     * from. The navigation and extra listeners get only the reason; the off-route listener gets
     * the whole event.
     */
    private NavigationCallback mOffRouteCallback = new NavigationCallback() {
        @Override
        public void onOffRoute(final RouteNode.RouteNodeListener event) {
            HWLog.b("hw", "onOffRoute");
            if (mNaviListener != null) {
                mNaviListener.onOffRoute(event.reason);
            }

            if (mExtraListener != null) {
                mExtraListener.onOffRoute(event.reason);
            }

            if (mOffRouteListener != null) {
                mOffRouteListener.onOffRoute(event);
            }

        }
    };
    /**
     * Built with the no-argument Handler constructor during field initialization. Every message
     * posted here is therefore handled on the looper thread that built this NavigationManager, one
     * at a time and in posting order.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            {
                if (msg == null) {
                    return;
                }

                final Message event = msg;
                AttachResult bindCarInfo;
                switch (msg.what) {
                    // Car position update. A late attached fix tells the engine how late it is
                    // before the overlay draws it. Example: fix timestamp 1000, now 4500 and a
                    // threshold of 3000 give 3500, which is passed to the engine under key 2.
                    case 1001:
                        final RouteUpdateEvent updateEvent = (RouteUpdateEvent) msg.obj;
                        if (updateEvent.attachResult != null && updateEvent.attachResult.attached && updateEvent.attachResult.originPoint != null) {
                            long currentTime = HWSystem.currentTime();
                            long elapsedTims = currentTime - updateEvent.attachResult.timestamp;
                            if (elapsedTims > HawaiiApolloConfig.getGpsBlockThreshold()) {
                                HWLog.b("GPSBlock", "Spend more than " + elapsedTims);
                                NavigationManager.this.setEngineObject(2, Long.valueOf(elapsedTims));
                            }
                        }

                        // The overlay gets the in-park flag; the extra listener gets an empty
                        // route id and no flag.
                        if (mOverlayCallback != null) {
                            mOverlayCallback.onUpdateMapView(updateEvent.attachResult, updateEvent.pathParam, updateEvent.afterFirstCheckInPark);
                        } else {
                            HWLog.b("navsdk", "checkroute-----mInternalOverlayCallback==null");
                        }

                        if (mExtraListener != null) {
                            mExtraListener.onUpdateMapView("", updateEvent.attachResult, updateEvent.pathParam);
                        }
                        break;
                    case 4002:
                        if (mExtraListener != null) {
                            mExtraListener.onParallelRoad((ParallelRoadInfo) msg.obj);
                        }
                        break;
                    case 5004:
                        if (mExtraListener != null) {
                            mExtraListener.onHighwayNote((String) msg.obj);
                        }
                        break;
                    case 1003:
                        Bundle data = msg.getData();
                        long index = data.getLong("index");
                        String roadName = data.getString("roadName");
                        if (mExtraListener != null) {
                            mExtraListener.onContinuousTurn(index, roadName);
                        }
                        break;
                    // Reads the sections array back from the Bundle for each listener.
                    case 1004:
                        if (mNaviListener != null) {
                            mNaviListener.onUpdateTurnIcon("", event.arg1, event.getData().getLongArray("sections"));
                        }

                        if (mExtraListener != null) {
                            mExtraListener.onUpdateTurnIcon("", event.arg1, event.getData().getLongArray("sections"));
                        }
                        break;
                    case 1005:
                        if (mNaviListener != null) {
                            mNaviListener.onRoadNameUpdate("", (String) event.obj);
                        }

                        if (mExtraListener != null) {
                            mExtraListener.onRoadNameUpdate("", (String) event.obj);
                        }
                        break;
                    case 1006:
                        if (mNaviListener != null) {
                            mNaviListener.onTrafficCount("", event.arg1);
                        }

                        if (mExtraListener != null) {
                            mExtraListener.onTrafficCount("", event.arg1);
                        }
                        break;
                    case 1007:
                        if (mNaviListener != null) {
                            mNaviListener.onUpdateRouteLeftDistance("", event.arg1);
                        }

                        if (mExtraListener != null) {
                            mExtraListener.onUpdateRouteLeftDistance("", event.arg1);
                        }
                        break;
                    case 1008:
                        if (mNaviListener != null) {
                            mNaviListener.onSatelliteLost();
                        }

                        if (mExtraListener != null) {
                            mExtraListener.onSatelliteLost();
                        }
                        break;
                    case 1009:
                        if (mNaviListener != null) {
                            mNaviListener.onSatelliteFound();
                        }

                        if (mExtraListener != null) {
                            mExtraListener.onSatelliteFound();
                        }
                        break;
                    case 1010:
                        Drawable drawable = (Drawable) msg.obj;
                        int channel = msg.arg1;
                        if (mNaviListener != null) {
                            mNaviListener.onTurnIconDrawable("", drawable, channel);
                        }

                        if (mExtraListener != null) {
                            mExtraListener.onTurnIconDrawable("", drawable, channel);
                        }
                        break;
                    case 1011:
                        if (mNaviListener != null) {
                            mNaviListener.onLaneCleared();
                        }

                        if (mExtraListener != null) {
                            mExtraListener.onLaneCleared();
                        }
                        break;
                    // After both listeners run, the overlay is told lanes are shown; 1013 below
                    // does the reverse.
                    case 1012:
                        NavDetail navDetail1 = (NavDetail) msg.obj;
                        if (mNaviListener != null) {
                            mNaviListener.onLaneInfoUpdate("", navDetail1);
                        }

                        if (mExtraListener != null) {
                            mExtraListener.onLaneInfoUpdate("", navDetail1);
                        }

                        if (mOverlayCallback != null) {
                            mOverlayCallback.setLaneShown(true);
                        }
                        break;
                    case 1013:
                        NavDetail navDetail = (NavDetail) msg.obj;
                        if (mNaviListener != null) {
                            mNaviListener.onLaneInfoClear(navDetail);
                        }

                        if (mExtraListener != null) {
                            mExtraListener.onLaneInfoClear(navDetail);
                        }

                        if (mOverlayCallback != null) {
                            mOverlayCallback.setLaneShown(false);
                        }
                        break;
                    case 1014:
                        ArrayList<ExploreCameraInfo> cameras = null;
                        if (msg.obj != null) {
                            cameras = (ArrayList<ExploreCameraInfo>) msg.obj;
                        }

                        if (mNaviListener != null) {
                            mNaviListener.onCameraList("", cameras);
                        }

                        if (mExtraListener != null) {
                            mExtraListener.onCameraList("", cameras);
                        }
                        break;
                    case 1015:
                        ExploreCameraInfo destination = null;
                        if (msg.obj != null) {
                            destination = (ExploreCameraInfo) msg.obj;
                        }

                        if (mNaviListener != null) {
                            mNaviListener.onDestinationInfo(destination);
                            mNaviListener.onDestinationUpdated();
                        }

                        if (mExtraListener != null) {
                            mExtraListener.onDestinationInfo(destination);
                            mExtraListener.onDestinationUpdated();
                        }
                        break;
                    case 1016:
                        cameras = null;
                        if (msg.obj != null) {
                            cameras = (ArrayList<ExploreCameraInfo>) msg.obj;
                        }

                        if (mExtraListener != null) {
                            mExtraListener.onExploreCameraEvent(cameras);
                        }
                        break;
                    // Codes with no case land here and are ignored; the position of default among
                    // the cases has no effect.
                    default:
                        break;
                    case 1018:
                        Drawable bmp2 = (Drawable) msg.obj;
                        if (mNaviListener != null) {
                            mNaviListener.onShowEnlargeImage("", bmp2);
                        }

                        if (mExtraListener != null) {
                            mExtraListener.onShowEnlargeImage("", bmp2);
                        }
                        break;
                    case 1019:
                        if (mNaviListener != null) {
                            mNaviListener.onHideEnlargeImage();
                        }

                        if (mExtraListener != null) {
                            mExtraListener.onHideEnlargeImage();
                        }
                        break;
                    case 1020:
                        NavArrivedEventBackInfo info2 = (NavArrivedEventBackInfo) msg.obj;
                        if (mNaviListener != null) {
                            mNaviListener.onArrivedEvent(info2);
                        }

                        if (mExtraListener != null) {
                            mExtraListener.onArrivedEvent(info2);
                        }
                        break;
                    case 1024:
                        ToastConfig toastConfig = (ToastConfig) msg.obj;
                        if (mNaviListener != null) {
                            mNaviListener.onVoiceBroadcast(toastConfig);
                        }

                        if (mExtraListener != null) {
                            mExtraListener.onVoiceBroadcast(toastConfig);
                        }
                        break;
                    // Delivered only while the RouteTraffic's route id equals the current route's.
                    // When it carries points, the last car update is replayed; those replayed
                    // messages are queued, so they are handled after the listeners below. The
                    // navigation listener gets segments with ETA info; the extra listener gets
                    // segments with copied points.
                    case 1025:
                        TrafficDataHelper.RouteTraffic routeTraffic = (TrafficDataHelper.RouteTraffic) msg.obj;
                        if (routeTraffic != null && mNaviRouteCurrent != null && mNaviRouteCurrent.getRouteId() != null && mNaviRouteCurrent.getRouteId().equals(routeTraffic.routeId)) {
                            if (routeTraffic.points != null) {
                                mEngineCallback.resendLastUpdate();
                            }

                            ArrayList<LatLng> copiedPoints = NavigationManager.this.copyLatLngs(routeTraffic.points);
                            if (mNaviListener != null) {
                                mNaviListener.onTrafficUpdated(routeTraffic.segments, routeTraffic.etaInfo);
                            }

                            if (mExtraListener != null) {
                                mExtraListener.onTrafficPoints(routeTraffic.segments, copiedPoints);
                            }
                        }
                        break;
                    // Only stores the list; setLaneSwitch and clearRoute2 empty it.
                    case 1026:
                        mCachedTrafficList = (ArrayList<TrafficSegment>) msg.obj;
                        break;
                    case 1033:
                        String realTtsContent = (String) msg.obj;
                        if (mNaviListener != null) {
                            mNaviListener.onTtsText(realTtsContent);
                        }

                        if (mExtraListener != null) {
                            mExtraListener.onTtsText(realTtsContent);
                        }
                        break;
                    // Speech state: type is 1 when obj is false and 0 when it is true. Speed comes
                    // from the GPS point of the route id returned by getLastUpdateTime, and stays
                    // unset when that id is 0 or no point is found.
                    case 1034:
                        boolean isMulti = ((Boolean) msg.obj).booleanValue();
                        int bb = !isMulti ? 1 : 0;
                        if (mSpeechListener != null) {
                            SpeechListener.SpeechState speechState = new SpeechListener.SpeechState();
                            speechState.type = bb;
                            long routeId = NavigationManager.this.getLastUpdateTime();
                            if (routeId > 0L) {
                                RGGPSPoint_t gpsPoint = NavigationManager.this.getGpsPoint(routeId);
                                if (gpsPoint != null) {
                                    speechState.speed = gpsPoint.getVelocity();
                                }
                            }

                            NavigationManager.this.mSpeechListener.onSpeechState(speechState);
                        }
                        break;
                    // The route id passed to listeners is taken from the info object itself.
                    case 1035:
                        NavArrivedEventBackInfo infoX = (NavArrivedEventBackInfo) msg.obj;
                        if (mNaviListener != null) {
                            mNaviListener.onArrivedNotify(infoX.getRouteId(), infoX);
                        }

                        if (mExtraListener != null) {
                            mExtraListener.onArrivedNotify(infoX.getRouteId(), infoX);
                        }
                        break;
                    case 1036:
                        if (mNaviListener != null) {
                            mNaviListener.onRouteFinished();
                        }

                        if (mExtraListener != null) {
                            mExtraListener.onRouteFinished();
                        }
                        break;
                    case 1037:
                        String delayedTips = (String) msg.obj;
                        if (mNaviListener != null) {
                            mNaviListener.onDelayedTip(delayedTips);
                        }

                        if (mExtraListener != null) {
                            mExtraListener.onDelayedTip(delayedTips);
                        }
                        break;
                    case 1038:
                        String speechTips = (String) msg.obj;
                        if (mNaviListener != null) {
                            mNaviListener.onSpeechTip(speechTips);
                        }

                        if (mExtraListener != null) {
                            mExtraListener.onSpeechTip(speechTips);
                        }
                        break;
                    // The extra listener gets the whole NavSpeedInfo; the overlay gets only its
                    // GPS speed.
                    case 1039:
                        if (mExtraListener != null) {
                            NavSpeedInfo naviSpeedInfo = (NavSpeedInfo) msg.obj;
                            mExtraListener.onSpeedChanged(naviSpeedInfo);
                        }

                        if (mOverlayCallback != null) {
                            NavSpeedInfo naviSpeedInfo = (NavSpeedInfo) msg.obj;
                            mOverlayCallback.onGpsSpeed(naviSpeedInfo.getGpsSpeed());
                        }
                        break;
                    case 1040:
                        if (mExtraListener != null) {
                            mExtraListener.onRouteRefresh();
                        }
                        break;
                    case 1041:
                        if (mExtraListener != null) {
                            mExtraListener.onTrafficResult((NavigationTrafficResult) msg.obj);
                        }
                        break;
                    case 1042:
                        if (mExtraListener != null) {
                            boolean isVisible = ((Boolean) msg.obj).booleanValue();
                            mExtraListener.onRoadVisible(isVisible);
                        }
                        break;
                    case 1043:
                        if (mExtraListener != null) {
                            boolean isVisible = ((Boolean) msg.obj).booleanValue();
                            mExtraListener.onLayerVisibleChanged(isVisible);
                        }
                        break;
                    case 1044:
                        if (mExtraListener != null) {
                            ArrayList<Long> trafficList = (ArrayList<Long>) msg.obj;
                            mExtraListener.onSetTrafficEvent(trafficList);
                        }
                        break;
                    case 1045:
                        if (mExtraListener != null) {
                            int type = msg.arg1;
                            String simplified = (String) msg.obj;
                            mExtraListener.onBriefVoice(simplified, type);
                        }
                        break;
                    // Hands traffic bytes to the engine on the handler thread, keyed by the route
                    // captured at posting time.
                    case 1046:
                        NavigationManager.TrafficDataHolder holder = (TrafficDataHolder) msg.obj;
                        mEngine.setTrafficData(holder.route.getRouteId(), holder.data, holder.timestamp);
                        break;
                    // Sends one onMultiRouteTraffic per route to the navigation listener, then
                    // onMultiRouteTrafficDone once. A null or empty list sends neither.
                    case 1047:
                        List<TrafficDataHelper.RouteTraffic> routeTraffics = (List<TrafficDataHelper.RouteTraffic>) msg.obj;
                        if (routeTraffics != null && routeTraffics.size() > 0) {
                            Iterator<TrafficDataHelper.RouteTraffic> iterator = routeTraffics.iterator();

                            while (iterator.hasNext()) {
                                TrafficDataHelper.RouteTraffic traffic = iterator.next();
                                NavigationManager.this.copyLatLngs(traffic.points);
                                if (mNaviListener != null) {
                                    mNaviListener.onMultiRouteTraffic(traffic.routeId, traffic.segments, traffic.etaInfo);
                                }
                            }

                            if (mNaviListener != null) {
                                mNaviListener.onMultiRouteTrafficDone();
                            }
                        }
                        break;
                    // States 0 and 1 also toggle the overlay's lanes: 0 shows them and 1 hides
                    // them. Other states reach only the listeners.
                    case 1048:
                        LaneLineHolder laneHolder = (LaneLineHolder) msg.obj;
                        NavDetail lanePicture = laneHolder.picture;
                        if (mNaviListener != null) {
                            mNaviListener.onLaneState(laneHolder.state, lanePicture);
                        }

                        if (mExtraListener != null) {
                            mExtraListener.onLaneState(laneHolder.state, lanePicture);
                        }

                        if (mOverlayCallback != null && (0 == laneHolder.state || 1 == laneHolder.state)) {
                            boolean isShow = laneHolder.state != 1;
                            mOverlayCallback.setLaneShown(isShow);
                        }
                        break;
                    case 5001:
                        if (mOverlayCallback != null) {
                            mOverlayCallback.onNaviMode(msg.arg1);
                        }
                        break;
                    case 5002:
                        if (mOverlayCallback != null) {
                            mOverlayCallback.onNaviPriority(msg.arg1);
                        }
                        break;
                    case 5003:
                        if (mOverlayCallback != null) {
                            mOverlayCallback.onNaviState(msg.arg1);
                        }
                        break;
                    case 5005:
                        if (mExtraListener != null) {
                            mExtraListener.onTrafficStop();
                        }
                        break;
                    case 5006:
                        if (mExtraListener != null) {
                            int type = msg.arg1;
                            String content = (String) msg.obj;
                            mExtraListener.onNavMessage(type, content);
                        }
                        break;
                    // Goes only to the navigation listener; an arg2 of 1 means show.
                    case 6001:
                        if (mNaviListener != null) {
                            ArrayList<ExploreCameraInfo> segmentList = msg.obj != null ? (ArrayList<ExploreCameraInfo>) msg.obj : null;
                            int type = msg.arg1;
                            boolean isShow = msg.arg2 == 1;
                            mNaviListener.onSegmentInfo(isShow, type, segmentList);
                        }
                        break;
                    case 6002:
                        if (mNaviListener != null) {
                            NavTrafficSection trafficSection = msg.obj != null ? (NavTrafficSection) msg.obj : null;
                            mNaviListener.onTrafficSection(msg.arg1, trafficSection);
                        }
                        break;
                    case 6003:
                        if (mOverlayCallback != null) {
                            NoParkEventInfo info = (NoParkEventInfo) msg.obj;
                            mOverlayCallback.onNoParkEvent(info);
                        }
                        break;
                    // Unboxes before checking the overlay, so obj must be a non-null Boolean; true
                    // shows MJO and false hides it.
                    case 6004:
                        boolean isMjoShow = (Boolean) msg.obj;
                        HWLog.b("MJO", "jni mjo callback in NavigationManager isShow:" + isMjoShow);
                        if (mOverlayCallback == null) {
                            break;
                        }
                        if (isMjoShow) {
                            mOverlayCallback.showMjo();
                        } else {
                            mOverlayCallback.hideMjo();
                        }
                        break;
                    case 6005:
                        if (mOverlayCallback != null) {
                            ArrayList<DidiMapExt.MJOLinkInfo> info = (ArrayList<DidiMapExt.MJOLinkInfo>) msg.obj;
                            HWLog.b("MJO", "callback INavigationView mjo getlinkInfo");
                            mOverlayCallback.onMjoLinks(info);
                        }
                        break;
                    case 6006:
                        if (mOverlayCallback != null) {
                            NaviMissionListener.MissionInfo info = (NaviMissionListener.MissionInfo) msg.obj;
                            HWLog.b("mission", "callback INavigationView mission info");
                            mOverlayCallback.onMissionInfo(info);
                        }
                        break;
                    case 6007:
                        if (mExtraListener != null) {
                            mExtraListener.onBannerShow();
                        }
                        break;
                    case 6008:
                        if (mExtraListener != null) {
                            mExtraListener.onBannerHide();
                        }
                        break;
                    case 6009:
                        if (mOverlayCallback != null) {
                            TrafficEventRoutePoint info = (TrafficEventRoutePoint) msg.obj;
                            mOverlayCallback.onTrafficEventPoint(info);
                        }
                        break;
                    // 6010 and 6011 share the infos variable and differ only in which facilities
                    // callback they call.
                    case 6010:
                        ArrayList<NavHighwayFacility> infos = (ArrayList<NavHighwayFacility>) msg.obj;
                        if (mNaviListener != null) {
                            mNaviListener.onHighwayFacilitiesA(infos);
                        }

                        if (mExtraListener != null) {
                            mExtraListener.onHighwayFacilitiesA(infos);
                        }
                        break;
                    case 6011:
                        infos = (ArrayList<NavHighwayFacility>) msg.obj;
                        if (mNaviListener != null) {
                            mNaviListener.onHighwayFacilitiesB(infos);
                        }

                        if (mExtraListener != null) {
                            mExtraListener.onHighwayFacilitiesB(infos);
                        }
                        break;
                    case 6012:
                        if (mNaviListener != null) {
                            mNaviListener.onRouteReset();
                        }

                        if (mExtraListener != null) {
                            mExtraListener.onRouteReset();
                        }
                        break;
                    case 6013:
                        if (mNaviListener != null) {
                            mNaviListener.onRouteCleared();
                        }

                        if (mExtraListener != null) {
                            mExtraListener.onRouteCleared();
                        }
                        break;
                    case 6014:
                        String text = (String) msg.obj;
                        if (mNaviListener != null) {
                            mNaviListener.onMessageText(text);
                        }

                        if (mExtraListener != null) {
                            mExtraListener.onMessageText(text);
                        }
                        break;
                    // An arg1 of 1 means selected.
                    case 6015:
                        MapElement element = (MapElement) msg.obj;
                        boolean isSelected1 = msg.arg1 == 1;
                        if (mNaviListener != null) {
                            mNaviListener.onElementSelected(element, isSelected1);
                        }

                        if (mExtraListener != null) {
                            mExtraListener.onElementSelected(element, isSelected1);
                        }
                        break;
                    // The elements come from updateTrafficEvents and reach only the extra
                    // listener.
                    case 6016:
                        List<MapElement> elements = (List<MapElement>) msg.obj;
                        if (mExtraListener != null) {
                            mExtraListener.onTrafficElements(elements);
                        }
                        break;
                    case 6017:
                        if (mNaviListener != null) {
                            NavStatusInfo info = (NavStatusInfo) msg.obj;
                            mNaviListener.onNaviStatusChanged(info);
                        }
                        break;
                    case 6018:
                        String text1 = (String) msg.obj;
                        if (mExtraListener != null) {
                            mExtraListener.onTextUpdate(text1);
                        }
                        break;
                    case 6019:
                        if (mExtraListener != null) {
                            mExtraListener.onTrafficBubbleShow();
                        }
                        break;
                    case 6020:
                        ClickBlockBubbleParam param = (ClickBlockBubbleParam) msg.obj;
                        if (mNaviListener != null) {
                            mNaviListener.onBubbleClick(param);
                        }

                        if (mExtraListener != null) {
                            mExtraListener.onBubbleClick(param);
                        }
                        break;
                    case 6021:
                        MapElement element1 = (MapElement) msg.obj;
                        int state = msg.arg1;
                        if (mOverlayCallback != null) {
                            mOverlayCallback.onElementState(element1, state);
                        }
                        break;
                    case 6022:
                        NavTrafficSectionSegments segments = null;
                        if (msg.obj != null) {
                            segments = (NavTrafficSectionSegments) msg.obj;
                        }

                        if (mNaviListener != null) {
                            mNaviListener.onTrafficSegments(segments);
                        }
                        break;
                    case 6023:
                        MapElement element2 = (MapElement) msg.obj;
                        boolean isSelectedx = msg.arg1 == 1;
                        if (mNaviListener != null) {
                            mNaviListener.onElementMarked(isSelectedx, element2);
                        }
                        break;
                    case 6024:
                        if (msg.obj instanceof StreetViewOfDest) {
                            StreetViewOfDest view = (StreetViewOfDest) msg.obj;
                            if (mNaviListener != null) {
                                mNaviListener.onStreetView(view);
                            }

                            if (mExtraListener != null) {
                                mExtraListener.onStreetView(view);
                            }
                        }
                        break;
                    case 6025:
                        if (mNaviListener != null) {
                            mNaviListener.onRouteRestore();
                        }

                        if (mExtraListener != null) {
                            mExtraListener.onRouteRestore();
                        }
                        break;
                    case 6026:
                        if (mNaviListener != null) {
                            boolean isMap = msg.arg1 == 1;
                            mNaviListener.onDisplayModeChanged(isMap);
                        }
                        break;
                    case 6027:
                        if (mNaviListener != null) {
                            String content = (String) msg.obj;
                            mNaviListener.onCustomText(content);
                        }
                        break;
                    // 2001 and 2002 unbox obj for each listener call, so obj must be a non-null
                    // Boolean.
                    case 2001:
                        if (mNaviListener != null) {
                            mNaviListener.onEnabledChanged(((Boolean) msg.obj).booleanValue());
                        }

                        if (mExtraListener != null) {
                            mExtraListener.onEnabledChanged(((Boolean) msg.obj).booleanValue());
                        }
                        break;
                    case 2002:
                        if (mNaviListener != null) {
                            mNaviListener.onParkEnabledChanged(((Boolean) msg.obj).booleanValue());
                        }

                        if (mExtraListener != null) {
                            mExtraListener.onParkEnabledChanged(((Boolean) msg.obj).booleanValue());
                        }
                        break;
                    // Attach results from resendLastUpdate go only to the overlay callback.
                    case 4001:
                        bindCarInfo = (AttachResult) msg.obj;
                        if (mOverlayCallback != null) {
                            mOverlayCallback.onAttach(bindCarInfo);
                        }
                        break;
                    // Goes only to the extra listener, and the log line is written only when that
                    // listener exists.
                    case 7001:
                        if (mExtraListener != null) {
                            RouteSummary info3 = (RouteSummary) msg.obj;
                            mExtraListener.onMissionShow(info3);
                            HWLog.b("nav", "onMissionShow called in NavigationManager");
                        }
                        break;
                    case 7002:
                        if (mExtraListener != null) {
                            mExtraListener.onMissionHide();
                        }
                }

            }
        }
    };
    /**
     * The adapter writes these on the engine's callback thread; getTotalDistance and
     * getRemainingTimeValue read them without locking.
     */
    private long mRouteLeftDistance;
    private long mRemainingTime;
}
