/*
 * Wraps one native route-guidance engine, reached through the opaque `handle` that `initEngine`
 * creates and `destroy` releases, and turns its C-style results into Java model objects. Most
 * route queries share one pattern. A route id goes to the native layer as a BigInteger, the
 * element count comes back through a one-element int array, and the array pointer comes back
 * through a SWIG pointer-to-pointer object. The items are then read one by one into LatLng lists,
 * RouteSectionWithName, TrafficItemData and similar types. `buildRoute` chains many of these
 * queries into one RouteData. Most instance methods are synchronized and assert the main thread,
 * so `handle` and the cached MJO link ids are normally touched under the instance lock. The static
 * helpers at the end decode native narrow and wide character buffers into Java strings and byte
 * arrays.
 */
package com.didi.hawiinav.core.model.car;

import android.util.Log;

import com.didi.hawaii.log.HWLog;
import com.didi.hawiinav.common.utils.CoordinateUtils;
import com.didi.hawiinav.core.model.GeoPointResult;
import com.didi.hawiinav.core.model.NavCallback;
import com.didi.hawiinav.engine.BindCarInfo;
import com.didi.hawiinav.engine.GeoUtil;
import com.didi.hawiinav.engine.NavigationFlag;
import com.didi.hawiinav.engine.RouteParser;
import com.didi.hawiinav.route.data.RouteData;
import com.didi.hawiinav.swig.GpsHealth_t;
import com.didi.hawiinav.swig.LinkBrief_t;
import com.didi.hawiinav.swig.LinkBrief_tArray;
import com.didi.hawiinav.swig.LinkBrief_t_pp;
import com.didi.hawiinav.swig.RGAccidentConfig_t;
import com.didi.hawiinav.swig.RGAppActionType;
import com.didi.hawiinav.swig.RGAvoidJamTypeEnum;
import com.didi.hawiinav.swig.RGBIArrvie_t;
import com.didi.hawiinav.swig.RGCameraDisplayStyle;
import com.didi.hawiinav.swig.RGDIHint_t;
import com.didi.hawiinav.swig.RGDIInfo_t;
import com.didi.hawiinav.swig.RGDIIntersection_t;
import com.didi.hawiinav.swig.RGDIKindEnum;
import com.didi.hawiinav.swig.RGDILane_t;
import com.didi.hawiinav.swig.RGDIMarker_t;
import com.didi.hawiinav.swig.RGDIMarker_tArray;
import com.didi.hawiinav.swig.RGDIMarker_t_pp;
import com.didi.hawiinav.swig.RGFunctionConfigTypeEnum_t;
import com.didi.hawiinav.swig.RGFunctionControlParams_t;
import com.didi.hawiinav.swig.RGGPSPoint_t;
import com.didi.hawiinav.swig.RGGeoPoint_LonLat_t;
import com.didi.hawiinav.swig.RGGeoPoint_t;
import com.didi.hawiinav.swig.RGGeoPoint_tArray;
import com.didi.hawiinav.swig.RGGeoPoint_t_pp;
import com.didi.hawiinav.swig.RGMJOLinkModel_t;
import com.didi.hawiinav.swig.RGMJOLinkModel_tArray;
import com.didi.hawiinav.swig.RGMJOLinkModel_t_pp;
import com.didi.hawiinav.swig.RGMapRoutePoint_t;
import com.didi.hawiinav.swig.RGMapRoutePoint_tArray;
import com.didi.hawiinav.swig.RGMapRoutePoint_t_pp;
import com.didi.hawiinav.swig.RGMarkerSection_t;
import com.didi.hawiinav.swig.RGMarkerSection_tArray;
import com.didi.hawiinav.swig.RGMarkerSection_t_pp;
import com.didi.hawiinav.swig.RGMatchedRouteInfo_t;
import com.didi.hawiinav.swig.RGNaviCommonParams_t;
import com.didi.hawiinav.swig.RGNaviGuideInfos_t;
import com.didi.hawiinav.swig.RGRemainTime_tArray;
import com.didi.hawiinav.swig.RGRemainTime_t_pp;
import com.didi.hawiinav.swig.RGRoadName_t;
import com.didi.hawiinav.swig.RGRoadName_tArray;
import com.didi.hawiinav.swig.RGRoadName_t_pp;
import com.didi.hawiinav.swig.RGRouteRequestOptionEnum;
import com.didi.hawiinav.swig.RGRouteRequestOption_t;
import com.didi.hawiinav.swig.RGRouteTag_t;
import com.didi.hawiinav.swig.RGRouteTag_tArray;
import com.didi.hawiinav.swig.RGRouteTag_t_pp;
import com.didi.hawiinav.swig.RGSafeNotifyInfo_t;
import com.didi.hawiinav.swig.RGSafeNotifyTypeEnum;
import com.didi.hawiinav.swig.RGSafeVoiceFlag;
import com.didi.hawiinav.swig.RGSelectRouteTypeEnum;
import com.didi.hawiinav.swig.RGTemporaryVoiceTypeEnum;
import com.didi.hawiinav.swig.RGTemporaryVoice_t;
import com.didi.hawiinav.swig.RGToastInfo_t;
import com.didi.hawiinav.swig.RGToastInfo_tArray;
import com.didi.hawiinav.swig.RGToastInfo_t_pp;
import com.didi.hawiinav.swig.RGTrafficEtasInfo_t;
import com.didi.hawiinav.swig.RGTrafficEtasInfo_tArray;
import com.didi.hawiinav.swig.RGTrafficIconPoint_t;
import com.didi.hawiinav.swig.RGTrafficInfo_t;
import com.didi.hawiinav.swig.RGTrafficLine_t;
import com.didi.hawiinav.swig.RGTrafficLine_tArray;
import com.didi.hawiinav.swig.RGTrafficLine_t_pp;
import com.didi.hawiinav.swig.RGVISentenceScenceEnum;
import com.didi.hawiinav.swig.RGVoiceAssistantStateEnum;
import com.didi.hawiinav.swig.RGVoiceOnLineComposePara_t;
import com.didi.hawiinav.swig.RGVoicePlayModeEnum;
import com.didi.hawiinav.swig.RGVoicePlayStateEnum;
import com.didi.hawiinav.swig.RGZoneDayNightMode;
import com.didi.hawiinav.swig.SWIGTYPE_p_unsigned_char;
import com.didi.hawiinav.swig.SWIGTYPE_p_unsigned_short;
import com.didi.hawiinav.swig.SWIGTYPE_p_void;
import com.didi.hawiinav.swig.TunnelGeoInfo_t;
import com.didi.hawiinav.swig.TunnelGeoInfo_tArray;
import com.didi.hawiinav.swig.TunnelGeoInfo_t_pp;
import com.didi.hawiinav.swig.VPMode_t;
import com.didi.hawiinav.swig.ng_charArray;
import com.didi.hawiinav.swig.ng_char_pp;
import com.didi.hawiinav.swig.ng_uint64Array;
import com.didi.hawiinav.swig.ng_uint64_pp;
import com.didi.hawiinav.swig.ng_wcharArray;
import com.didi.hawiinav.swig.ng_wchar_pp;
import com.didi.hawiinav.swig.swig_hawiinav_didi;
import com.didi.hawiinav.swig.swig_hawiinav_didiConstants;
import com.didi.map.base.RouteSectionWithName;
import com.didi.map.common.BlockAccidentApolloManager;
import com.didi.map.common.utils.RoadNameUtils;
import com.didi.map.outer.map.DidiMapExt;
import com.didi.map.outer.model.LatLng;
import com.didi.map.outer.model.MainThreadChecker;
import com.didi.navi.core.model.MatchedRouteInfo;
import com.didi.navi.core.model.NavArrivedEventBackInfo;
import com.didi.navi.outer.navigation.DeviceInfo;
import com.didi.navi.outer.navigation.INaviWrapper;
import com.didi.navi.outer.navigation.VoicePlayFinishInfo;
import com.didi.util.LogUtil2;
import com.didi.vdr.entity.GeoPoint;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RouteGuidanceJniWrapper {
    /**
     * Evaluated once, when the class is initialized, by a native call that needs no engine handle.
     */
    public static final int PB_VERSION = swig_hawiinav_didi.getPbVersionFromNative();
    /**
     * Opaque native engine pointer. It is null before `initEngine` and after `destroy`; methods
     * that test it skip the native call or return a default value while it is null.
     */
    private SWIGTYPE_p_void handle = null;
    /**
     * Original link ids in native array order, replaced by each `getMjoLinkInfos` call that finds
     * a non-zero count, and searched by `indexOfOriginalLinkId`.
     */
    private String[] mjoLinkIds;
    /**
     * Last value accepted by `setMjoEnable` while an engine existed; `hasMjoEvent` reports an
     * event only when this is also true.
     */
    private boolean mjoEnable;

    /**
     * Registers the callback object with the native engine. It is ignored while no engine exists,
     * so it has effect only after `initEngine`.
     */
    public synchronized void setCallback(NavCallback callback) {
        MainThreadChecker.checkMainThread("nav_sdk");
        if (this.handle == null) {
            return;
        }
        swig_hawiinav_didi.rg_api_setcallback(this.handle, callback);
    }

    /**
     * Creates and configures the engine only when none exists, so repeated calls keep the first
     * engine and its settings. Every configuration call below needs the new handle, so they must
     * stay after `RG_Create`.
     */
    public synchronized void initEngine(NavigationFlag flag, String rgConfigPath, String routeGuidanceVoiceInfo) {
        MainThreadChecker.checkMainThread("nav_sdk");
        if (this.handle == null) {
            // Pushes the Java log level and config down before `RG_Create`, so the native side
            // already has them while the engine is being built.
            swig_hawiinav_didi.LogJavaConfig(HWLog.getLogLevel(), HWLog.getLogConfig());
            HWLog.i("RGJniWrapper", "initEngine jniLogLevel=" + HWLog.getLogLevel() + ", isDolphin=" + flag.isDolphin());
            this.handle = swig_hawiinav_didi.RG_Create(flag.getEngineType(), 1, flag.getEngineFlag(), rgConfigPath, flag.getEngineExtraFlag());
            swig_hawiinav_didi.RG_SetCameraDisplayStyle(this.handle, RGCameraDisplayStyle.Camera_Display_Style_New);
            // Accident handling is enabled only when the manager reports it open and the flag
            // carries an accident option whose `isEnabled` is true; a null option means disabled.
            // The second argument sets automatic window display independently.
            swig_hawiinav_didi.RG_SetTrafficAccidentOption(this.handle, BlockAccidentApolloManager.isApolloOpen() && flag.getAccidentOption() != null && flag.getAccidentOption().isEnabled(), BlockAccidentApolloManager.isWindowAutoShow());
            // Collects the bubble, dialog and jam-dialog distance thresholds from
            // `BlockAccidentApolloManager` into one struct, which is handed to the engine in a
            // single call.
            RGAccidentConfig_t accidentConfig = new RGAccidentConfig_t();
            accidentConfig.setSingleBubbleShowDistance(BlockAccidentApolloManager.getsAccidentDistanceThreshold());
            accidentConfig.setFusionBubbleShowDistance(BlockAccidentApolloManager.getsFusionDistanceThreshold());
            accidentConfig.setDialogShowDistance(BlockAccidentApolloManager.getsDialogDistanceThreshold());
            accidentConfig.setIsAutoShowJamDialog(BlockAccidentApolloManager.isTrafficWindowAutoShow());
            accidentConfig.setJamDialogImgPreloadDistance(BlockAccidentApolloManager.getsTrafficBubbleDistance());
            accidentConfig.setJamDialogShowDistance(BlockAccidentApolloManager.getsTrafficWindowAutoShowDistance());
            // The radar display is switched on unconditionally here, with a fixed show distance of
            // 5000, whatever the manager settings are.
            accidentConfig.setShowRadar(true);
            accidentConfig.setShowRadarDistance(5000);
            swig_hawiinav_didi.RG_SetTrafficAccidentConfig(this.handle, accidentConfig);
            // Common parameters carry only the trip id, read from `DeviceInfo.HomeDataManager` at
            // init time; a later trip id change is not pushed by this method.
            RGNaviCommonParams_t hriParams = new RGNaviCommonParams_t();
            hriParams.setTrip_id(DeviceInfo.HomeDataManager.tripId);
            swig_hawiinav_didi.RG_SetCommonParams(this.handle, hriParams);
            // Turns on the jam-bubble-move function through the generic function-control struct:
            // the type selects the feature and `setOpen(true)` enables it.
            RGFunctionControlParams_t functionControlParams = new RGFunctionControlParams_t();
            functionControlParams.setType(RGFunctionConfigTypeEnum_t.CONFIG_TYPE_JAM_BUBBLE_MOVE);
            functionControlParams.setOpen(true);
            swig_hawiinav_didi.RG_SetFunctionControlParams(this.handle, functionControlParams);
            // The integer play mode from the flag is mapped to the native enum by `swigToEnum`;
            // `setBriefVoiceInfo` repeats this call later without re-creating the engine.
            swig_hawiinav_didi.RG_SetBriefVoiceInfo(this.handle, RGVoicePlayModeEnum.swigToEnum(flag.getVoicePlayMode()), routeGuidanceVoiceInfo);
        }
    }

    /**
     * Forwards the flag without testing `handle`, unlike `setCallback`.
     */
    public synchronized void setReadyToAddRoute(boolean ready) {
        MainThreadChecker.checkMainThread("nav_sdk");
        swig_hawiinav_didi.rg_api_SetReadyToAddRouteCallback(this.handle, ready);
    }

    /**
     * Reports the end of a voice clip, identified by its id. State 0 maps to FINISH, 1 to CANCEL,
     * and 2 or any other value to ERROR; for example, a state of 5 is reported as ERROR. A null
     * info object is ignored, and this method does not assert the main thread.
     */
    public synchronized void voicePlayFinish(VoicePlayFinishInfo voicePlayFinishInfo) {
        if (voicePlayFinishInfo != null) {
            String ps = voicePlayFinishInfo.id;
            int state = voicePlayFinishInfo.state;
            switch (state) {
                case 0:
                    swig_hawiinav_didi.RG_VoicePlayFinish(this.handle, ps, RGVoicePlayStateEnum.RG_VOICE_PLAY_FINISH);
                    break;
                case 1:
                    swig_hawiinav_didi.RG_VoicePlayFinish(this.handle, ps, RGVoicePlayStateEnum.RG_VOICE_PLAY_CANCEL);
                    break;
                case 2:
                    swig_hawiinav_didi.RG_VoicePlayFinish(this.handle, ps, RGVoicePlayStateEnum.RG_VOICE_PLAY_ERROR);
                    break;
                default:
                    swig_hawiinav_didi.RG_VoicePlayFinish(this.handle, ps, RGVoicePlayStateEnum.RG_VOICE_PLAY_ERROR);
                    break;
            }
        }
    }

    /**
     * Returns one entry per link brief, holding only the road name. `startNum` and `endNum` are
     * left at 0 because the native brief provides no coordinate span. The id is rebuilt through
     * its decimal string, which gives the same BigInteger as `BigInteger.valueOf`.
     */
    public synchronized List<RouteSectionWithName> getLinkBriefs(long routeId) {
        MainThreadChecker.checkMainThread("nav_sdk");
        try {
            int[] linkBriefCnt = new int[1];
            LinkBrief_t_pp linkBriefsPtr = new LinkBrief_t_pp();
            swig_hawiinav_didi.RG_GetLinkBriefs(this.handle, new BigInteger(String.valueOf(routeId)), linkBriefCnt, linkBriefsPtr.cast());
            int linkBriefCount = linkBriefCnt[0];
            // A zero count yields null rather than an empty list; callers such as `buildRoute`
            // test for null before adding.
            if (linkBriefCount == 0) {
                return null;
            }
            List<RouteSectionWithName> linkBriefs = new ArrayList<>(linkBriefCount);
            LinkBrief_tArray linkBriefArray = LinkBrief_tArray.frompointer(linkBriefsPtr.value());
            for (int i = 0; i < linkBriefCount; i++) {
                RouteSectionWithName briefData = new RouteSectionWithName();
                LinkBrief_t briefItem = linkBriefArray.getitem(i);
                briefData.startNum = 0;
                briefData.endNum = 0;
                // The name is stored as little-endian UTF-16 bytes with a two-byte zero
                // terminator, reading at most `RG_MAX_SIZE_NAME` wide characters.
                briefData.roadName = wcharPointerToBytes(briefItem.getRoadName(), swig_hawiinav_didiConstants.RG_MAX_SIZE_NAME);
                linkBriefs.add(briefData);
            }
            return linkBriefs;
        } catch (Exception e) {
            LogUtil2.logException(e);
            return null;
        }
    }

    /**
     * Same count-plus-pointer query as `getLinkBriefs`, but each entry also carries the coordinate
     * indices where the named road begins and ends on the route shape.
     */
    public synchronized List<RouteSectionWithName> getRoadNames(long routeId) {
        MainThreadChecker.checkMainThread("nav_sdk");
        try {
            int[] roadNameCnt = new int[1];
            RGRoadName_t_pp roadNamesPtr = new RGRoadName_t_pp();
            swig_hawiinav_didi.RG_GetRoadNames(this.handle, new BigInteger(String.valueOf(routeId)), roadNameCnt, roadNamesPtr.cast());
            int roadNameCount = roadNameCnt[0];
            if (roadNameCount == 0) {
                return null;
            }
            List<RouteSectionWithName> roadNames = new ArrayList<>(roadNameCount);
            RGRoadName_tArray roadNameArray = RGRoadName_tArray.frompointer(roadNamesPtr.value());
            for (int i = 0; i < roadNameCount; i++) {
                RouteSectionWithName roadNameData = new RouteSectionWithName();
                RGRoadName_t roadNameItem = roadNameArray.getitem(i);
                roadNameData.startNum = roadNameItem.getBeginPos().getCoorIdx();
                roadNameData.endNum = roadNameItem.getEndPos().getCoorIdx();
                // The name bytes come from `RoadNameUtils.toBytes` with the same size cap as the
                // link briefs.
                roadNameData.roadName = RoadNameUtils.toBytes(roadNameItem.getRoadName(), swig_hawiinav_didiConstants.RG_MAX_SIZE_NAME);
                roadNames.add(roadNameData);
            }
            return roadNames;
        } catch (Exception e) {
            LogUtil2.logException(e);
            return null;
        }
    }

    /**
     * Converts each native marker section into a `RouteMarkerSection` holding the owning route id,
     * the begin and end coordinate indices, and both end points as LatLng.
     */
    public synchronized List<RouteMarkerSection> getMarkerSections(long routeId) {
        MainThreadChecker.checkMainThread("nav_sdk");
        try {
            int[] intArray = new int[1];
            RGMarkerSection_t_pp rGMarkerSection_t_pp = new RGMarkerSection_t_pp();
            swig_hawiinav_didi.RG_GetMarkerSections(this.handle, new BigInteger(String.valueOf(routeId)), intArray, rGMarkerSection_t_pp.cast());
            int count = intArray[0];
            if (count == 0) {
                return null;
            }
            List<RouteMarkerSection> routeMarkerSections = new ArrayList<>();
            RGMarkerSection_tArray rGMarkerSection_tArray = RGMarkerSection_tArray.frompointer(rGMarkerSection_t_pp.value());
            for (int i = 0; i < count; i++) {
                RGMarkerSection_t markerSection = rGMarkerSection_tArray.getitem(i);
                RGMapRoutePoint_t beginPos = markerSection.getBeginPos();
                RGMapRoutePoint_t endPos = markerSection.getEndPos();
                // `fillLatLng` takes longitude first, then latitude, and writes into the LatLng
                // passed in; each point therefore starts as (0, 0) and is overwritten.
                RGGeoPoint_t tempGeoPoint = beginPos.getGeoPoint();
                LatLng beginLatLng = new LatLng(0.0d, 0.0d);
                CoordinateUtils.fillLatLng(tempGeoPoint.getLng(), tempGeoPoint.getLat(), beginLatLng);
                RGGeoPoint_t tempGeoPoint2 = endPos.getGeoPoint();
                LatLng endLatLng = new LatLng(0.0d, 0.0d);
                CoordinateUtils.fillLatLng(tempGeoPoint2.getLng(), tempGeoPoint2.getLat(), endLatLng);
                RouteMarkerSection markerSectionObj = new RouteMarkerSection();
                markerSectionObj.routeId = routeId;
                markerSectionObj.beginCoorIndex = beginPos.getCoorIdx();
                markerSectionObj.endCoorIndex = endPos.getCoorIdx();
                markerSectionObj.beginPoint = beginLatLng;
                markerSectionObj.endPoint = endLatLng;
                routeMarkerSections.add(markerSectionObj);
            }
            return routeMarkerSections;
        } catch (Exception e) {
            LogUtil2.logException(e);
            return null;
        }
    }

    /**
     * Reads markers as a message plus a position. The message is decoded from a wide-character
     * buffer capped at `RG_MAX_SIZE_MSG`. The `id` field of `RouteMarker` is not set here and
     * stays 0.
     */
    public synchronized List<RouteMarker> getMarkers(long routeId) {
        MainThreadChecker.checkMainThread("nav_sdk");
        try {
            int[] intArray = new int[1];
            RGDIMarker_t_pp rGDIMarker_t_pp = new RGDIMarker_t_pp();
            swig_hawiinav_didi.RG_GetMarkers(this.handle, new BigInteger(String.valueOf(routeId)), intArray, rGDIMarker_t_pp.cast());
            int count = intArray[0];
            if (count == 0) {
                return null;
            }
            List<RouteMarker> routeMarkers = new ArrayList<>();
            RGDIMarker_tArray rGDIMarker_tArray = RGDIMarker_tArray.frompointer(rGDIMarker_t_pp.value());
            for (int i = 0; i < count; i++) {
                RouteMarker marker = new RouteMarker();
                RGDIMarker_t dimaker = rGDIMarker_tArray.getitem(i);
                marker.message = wcharPointerToString(dimaker.getMsg(), swig_hawiinav_didiConstants.RG_MAX_SIZE_MSG);
                RGGeoPoint_t tempGeoPoint = dimaker.getTargetPos().getGeoPoint();
                LatLng tempLatLng = new LatLng(0.0d, 0.0d);
                CoordinateUtils.fillLatLng(tempGeoPoint.getLng(), tempGeoPoint.getLat(), tempLatLng);
                marker.position = tempLatLng;
                routeMarkers.add(marker);
            }
            return routeMarkers;
        } catch (Exception e) {
            LogUtil2.logException(e);
            return null;
        }
    }

    /**
     * Returns the positions of the traffic lights on the route in native order, or null when the
     * engine reports none.
     */
    public synchronized List<LatLng> getTrafficLightPoints(long routeId) {
        MainThreadChecker.checkMainThread("nav_sdk");
        try {
            int[] intArray = new int[1];
            RGMapRoutePoint_t_pp rGMapRoutePoint_t_pp = new RGMapRoutePoint_t_pp();
            swig_hawiinav_didi.RG_GetTrafficLights(this.handle, BigInteger.valueOf(routeId), intArray, rGMapRoutePoint_t_pp.cast());
            int count = intArray[0];
            if (count == 0) {
                return null;
            }
            List<LatLng> trafficPoints = new ArrayList<>(count);
            RGMapRoutePoint_tArray rGMapRoutePoint_tArray = RGMapRoutePoint_tArray.frompointer(rGMapRoutePoint_t_pp.value());
            for (int i = 0; i < count; i++) {
                RGMapRoutePoint_t pointPtr = rGMapRoutePoint_tArray.getitem(i);
                RGGeoPoint_t gpoint = pointPtr.getGeoPoint();
                LatLng trafficPoint = new LatLng(0.0d, 0.0d);
                CoordinateUtils.fillLatLng(gpoint.getLng(), gpoint.getLat(), trafficPoint);
                trafficPoints.add(trafficPoint);
            }
            return trafficPoints;
        } catch (Exception e) {
            LogUtil2.logException(e);
            return null;
        }
    }

    /**
     * Returns the route shape points. The coordinate indices used by the other queries
     * (`beginCoorIndex`, `coorIndex`, and so on) point into this sequence.
     */
    public synchronized List<LatLng> getMapPoints(long routeId) {
        MainThreadChecker.checkMainThread("nav_sdk");
        try {
            int[] intArray = new int[1];
            RGGeoPoint_t_pp rGGeoPoint_t_pp = new RGGeoPoint_t_pp();
            swig_hawiinav_didi.RG_GetMapPoints(this.handle, BigInteger.valueOf(routeId), intArray, rGGeoPoint_t_pp.cast());
            int count = intArray[0];
            if (count == 0) {
                return null;
            }
            List<LatLng> mapPoints = new ArrayList<>(count);
            RGGeoPoint_tArray rGGeoPoint_tArray = RGGeoPoint_tArray.frompointer(rGGeoPoint_t_pp.value());
            for (int i = 0; i < count; i++) {
                RGGeoPoint_t gpoint = rGGeoPoint_tArray.getitem(i);
                LatLng latLng = new LatLng(0.0d, 0.0d);
                CoordinateUtils.fillLatLng(gpoint.getLng(), gpoint.getLat(), latLng);
                mapPoints.add(latLng);
            }
            return mapPoints;
        } catch (Exception e) {
            LogUtil2.logException(e);
            return null;
        }
    }

    /**
     * Maps each native traffic line to a `TrafficItemData` with `dataType` fixed at 1. `status`
     * and `statusType` both receive the same enum ordinal value. The native shape offsets are
     * narrowed to int, while the offset ratios keep their native type.
     */
    public synchronized List<com.didi.navi.core.model.traffic.TrafficItemData> getTrafficLines(long routeId) {
        MainThreadChecker.checkMainThread("nav_sdk");
        try {
            int[] intArray = new int[1];
            RGTrafficLine_t_pp rGTrafficLine_t_pp = new RGTrafficLine_t_pp();
            swig_hawiinav_didi.RG_GetTrafficLines(this.handle, BigInteger.valueOf(routeId), intArray, rGTrafficLine_t_pp.cast());
            int count = intArray[0];
            if (count == 0) {
                return null;
            }
            RGTrafficLine_tArray rGTrafficLine_tArray = RGTrafficLine_tArray.frompointer(rGTrafficLine_t_pp.value());
            List<com.didi.navi.core.model.traffic.TrafficItemData> trafficItemDataList = new ArrayList<>();
            for (int i = 0; i < count; i++) {
                RGTrafficLine_t lineItem = rGTrafficLine_tArray.getitem(i);
                com.didi.navi.core.model.traffic.TrafficItemData itemData = new com.didi.navi.core.model.traffic.TrafficItemData();
                itemData.dataType = 1;
                itemData.color = lineItem.getColor();
                itemData.status = lineItem.getStatus().swigValue();
                itemData.statusType = lineItem.getStatus().swigValue();
                itemData.beginCoorIndex = lineItem.getTargetBeginPos().getCoorIdx();
                itemData.endCoorIndex = lineItem.getTargetEndPos().getCoorIdx();
                itemData.beginShapeOffset = (int) lineItem.getTargetBeginPos().getShapeOffset();
                itemData.endShapeOffset = (int) lineItem.getTargetEndPos().getShapeOffset();
                itemData.beginShapeOffRatio = lineItem.getBeginShapeOffRatio();
                itemData.endShapeOffRatio = lineItem.getEndShapeOffRatio();
                // The begin and end points are filled in place inside the item's existing LatLng
                // fields rather than replaced.
                CoordinateUtils.fillLatLng(lineItem.getTargetBeginPos().getGeoPoint().getLng(), lineItem.getTargetBeginPos().getGeoPoint().getLat(), itemData.beginPoint);
                CoordinateUtils.fillLatLng(lineItem.getTargetEndPos().getGeoPoint().getLng(), lineItem.getTargetEndPos().getGeoPoint().getLat(), itemData.endPoint);
                trafficItemDataList.add(itemData);
            }
            return trafficItemDataList;
        } catch (Exception e) {
            LogUtil2.logException(e);
            return null;
        }
    }

    /**
     * Runs the same native query as `getTrafficLines` but returns a flat list of three ints per
     * line: status, begin index, end index. For example, two lines give six entries, so readers
     * must walk the list in steps of three.
     */
    public synchronized List<Integer> getTrafficLineStatuses(long routeId) {
        MainThreadChecker.checkMainThread("nav_sdk");
        try {
            int[] intArray = new int[1];
            RGTrafficLine_t_pp rGTrafficLine_t_pp = new RGTrafficLine_t_pp();
            swig_hawiinav_didi.RG_GetTrafficLines(this.handle, BigInteger.valueOf(routeId), intArray, rGTrafficLine_t_pp.cast());
            int count = intArray[0];
            if (count == 0) {
                return null;
            }
            RGTrafficLine_tArray rGTrafficLine_tArray = RGTrafficLine_tArray.frompointer(rGTrafficLine_t_pp.value());
            List<Integer> trafficStatusList = new ArrayList<>();
            for (int i = 0; i < count; i++) {
                RGTrafficLine_t lineItem = rGTrafficLine_tArray.getitem(i);
                trafficStatusList.add(Integer.valueOf(lineItem.getStatus().swigValue()));
                trafficStatusList.add(Integer.valueOf(lineItem.getTargetBeginPos().getCoorIdx()));
                trafficStatusList.add(Integer.valueOf(lineItem.getTargetEndPos().getCoorIdx()));
            }
            return trafficStatusList;
        } catch (Exception e) {
            LogUtil2.logException(e);
            return null;
        }
    }

    /**
     * Returns the engine's current matched point for the route, or null when the native call
     * returns anything other than 0.
     */
    public synchronized RGGPSPoint_t getMatchedPoint(long routeId) {
        MainThreadChecker.checkMainThread("nav_sdk");
        RGGPSPoint_t matchPoint = new RGGPSPoint_t();
        int retValue = swig_hawiinav_didi.RG_GetMatchedPoint(this.handle, BigInteger.valueOf(routeId), matchPoint);
        if (retValue != 0) {
            return null;
        }
        return matchPoint;
    }

    /**
     * Feeds one GPS fix to the engine and returns a new point object that the native call fills
     * with the matched result. `isUsable` is passed through to the native call as given.
     */
    public synchronized RouteGuidanceGPSPoint setGpsPoint(RouteGuidanceGPSPoint gpsPoint, int[] isUsable) {
        MainThreadChecker.checkMainThread("nav_sdk");
        RouteGuidanceGPSPoint matchedPoint = new RouteGuidanceGPSPoint();
        swig_hawiinav_didi.RG_SetGPSPointWrap(this.handle, gpsPoint, matchedPoint, isUsable);
        return matchedPoint;
    }

    /**
     * Triggers the opening voice prompt for the given point. The integer state selects the
     * sentence scene via `swigToEnum` and the point is converted with `toRGGpsPoint`; the return
     * value is the native result code.
     */
    public synchronized int openVoice(RouteGuidanceGPSPoint point, int state) {
        MainThreadChecker.checkMainThread("nav_sdk");
        RGVISentenceScenceEnum scence = RGVISentenceScenceEnum.swigToEnum(state);
        RGGPSPoint_t javaPoint = point.toRGGpsPoint();
        return swig_hawiinav_didi.RG_OpeningVoice(this.handle, point.toRGGpsPoint(), scence);
    }

    /**
     * Not synchronized. The count comes back in a long array and is narrowed to int, and an
     * exception yields 0.
     */
    public int getTrafficLightsCount(long routeId) {
        MainThreadChecker.checkMainThread("nav_sdk");
        try {
            long[] returnValue = new long[1];
            swig_hawiinav_didi.RG_GetTrafficLightsCnt(this.handle, BigInteger.valueOf(routeId), returnValue, true);
            return (int) returnValue[0];
        } catch (Exception e) {
            LogUtil2.logException(e);
            return 0;
        }
    }

    /**
     * Not synchronized. It returns the remaining distance from the native out array, or 0 after a
     * logged exception.
     */
    public long getDistanceToTerminal(long routeId) {
        MainThreadChecker.checkMainThread("nav_sdk");
        try {
            long[] ret = new long[1];
            swig_hawiinav_didi.RG_GetDistanceToTerminalPoint(this.handle, BigInteger.valueOf(routeId), ret);
            return ret[0];
        } catch (Exception e) {
            LogUtil2.logException(e);
            return 0L;
        }
    }

    /**
     * Unlike the neighbouring getters, this method has no try block, so native exceptions
     * propagate. `buildRoute` divides its result by 60.
     */
    public synchronized int getTrafficTime(long routeId) {
        MainThreadChecker.checkMainThread("nav_sdk");
        long[] ret = new long[1];
        swig_hawiinav_didi.RG_GetTrafficTime(this.handle, BigInteger.valueOf(routeId), ret);
        return (int) ret[0];
    }

    /**
     * Not synchronized. It returns the route jam cost narrowed to int, or 0 after a logged
     * exception.
     */
    public int getRouteJamCost(long routeId) {
        MainThreadChecker.checkMainThread("nav_sdk");
        try {
            long[] ret = new long[1];
            swig_hawiinav_didi.RG_GetRouteJamCost(this.handle, BigInteger.valueOf(routeId), ret);
            return (int) ret[0];
        } catch (Exception e) {
            LogUtil2.logException(e);
            return 0;
        }
    }

    /**
     * The native call takes no handle, so it acts independently of this wrapper's engine instance.
     */
    public synchronized int updateApolloPara() {
        MainThreadChecker.checkMainThread("nav_sdk");
        return swig_hawiinav_didi.RG_UpdateApolloPara();
    }

    public synchronized int setGuideType(int type) {
        MainThreadChecker.checkMainThread("nav_sdk");
        return swig_hawiinav_didi.RG_SetGuideType(this.handle, type);
    }

    /**
     * `pointsSize` tells the engine how many icon points to read starting at `pointList`.
     */
    public synchronized int setTrafficIconPoints(long routeId, int pointsSize, RGTrafficIconPoint_t pointList) {
        MainThreadChecker.checkMainThread("nav_sdk");
        return swig_hawiinav_didi.RG_SetTrafficIconPoints(this.handle, BigInteger.valueOf(routeId), pointsSize, pointList);
    }

    public synchronized int clearTrafficIconPoints(long routeId) {
        MainThreadChecker.checkMainThread("nav_sdk");
        return swig_hawiinav_didi.RG_ClearTrafficIconPoints(this.handle, BigInteger.valueOf(routeId));
    }

    /**
     * Type 0 selects automatic via-point passing and any other value selects manual. The method
     * returns 1 in every case, including when no engine exists.
     */
    public synchronized int setVpMode(int type) {
        MainThreadChecker.checkMainThread("nav_sdk");
        if (this.handle != null) {
            if (type == 0) {
                swig_hawiinav_didi.RG_SetVPMode(this.handle, VPMode_t.AutoPassViaPointMode);
            } else {
                swig_hawiinav_didi.RG_SetVPMode(this.handle, VPMode_t.ManualPassViaPointMode);
            }
            return 1;
        }
        return 1;
    }

    /**
     * Returns the native result, or 1 when no engine exists.
     */
    public synchronized int passViaPoint() {
        MainThreadChecker.checkMainThread("nav_sdk");
        if (this.handle != null) {
            return swig_hawiinav_didi.RG_PassViaPoint(this.handle);
        }
        return 1;
    }

    public synchronized void setVoiceOnLineComposeInfo(RGVoiceOnLineComposePara_t onLineComposePara) {
        MainThreadChecker.checkMainThread("nav_sdk");
        swig_hawiinav_didi.RG_SetVoiceOnLineComposeInfo(this.handle, onLineComposePara);
    }

    /**
     * The native call receives only the handle, and the result comes back through a one-element
     * array; an exception yields -1.
     */
    public synchronized int getRouteType(long routeId) {
        MainThreadChecker.checkMainThread("nav_sdk");
        try {
            int[] ret = new int[1];
            swig_hawiinav_didi.RG_GetRouteType(this.handle, ret);
            return ret[0];
        } catch (Exception e) {
            LogUtil2.logException(e);
            return -1;
        }
    }

    /**
     * Both the cached flag and the native setting change only while an engine exists, so a call
     * before `initEngine` leaves `mjoEnable` unchanged.
     */
    public synchronized void setMjoEnable(boolean enable) {
        MainThreadChecker.checkMainThread("nav_sdk");
        if (this.handle != null) {
            this.mjoEnable = enable;
            swig_hawiinav_didi.RG_SetMjoEnable(this.handle, enable);
        }
    }

    public synchronized void closeCurrentMjo() {
        MainThreadChecker.checkMainThread("nav_sdk");
        if (this.handle != null) {
            swig_hawiinav_didi.RG_CloseCurrentMjo(this.handle);
        }
    }

    /**
     * Asks the engine whether the route has an MJO event, then also requires the cached
     * `mjoEnable` flag. Both must be true; no engine gives false.
     */
    public synchronized boolean hasMjoEvent(BigInteger routeId) {
        MainThreadChecker.checkMainThread("nav_sdk");
        boolean[] pExist = new boolean[1];
        if (this.handle != null) {
            swig_hawiinav_didi.RG_IsHaveMJOEvent(this.handle, routeId, pExist);
            boolean temp = pExist[0];
            HWLog.i("JniWrapperMJO", "hasMJOEvent:" + temp + ",mjoEnable:" + this.mjoEnable);
            return temp && this.mjoEnable;
        }
        return false;
    }

    /**
     * Reads the route's MJO link models into `MJOLinkInfo` objects and, as a side effect, replaces
     * `mjoLinkIds` with a new array sized to the native count. Items that come back null are
     * skipped in the returned list.
     */
    public synchronized ArrayList<DidiMapExt.MJOLinkInfo> getMjoLinkInfos(BigInteger routeId) {
        MainThreadChecker.checkMainThread("nav_sdk");
        if (this.handle != null) {
            ArrayList<DidiMapExt.MJOLinkInfo> mjoLinkInfos = new ArrayList<>();
            RGMJOLinkModel_t_pp model = new RGMJOLinkModel_t_pp();
            int[] tccTotalLengthLM = new int[1];
            swig_hawiinav_didi.RG_GetMjoLinkData(this.handle, routeId, tccTotalLengthLM, model.cast());
            RGMJOLinkModel_tArray modelArray = RGMJOLinkModel_tArray.frompointer(model.value());
            int count = tccTotalLengthLM[0];
            // A zero count returns null before `mjoLinkIds` is reassigned, so the ids from the
            // previous successful call stay in place.
            if (count == 0 || modelArray == null) {
                return null;
            }
            this.mjoLinkIds = new String[count];
            for (int i = 0; i < count; i++) {
                RGMJOLinkModel_t sb = modelArray.getitem(i);
                if (sb != null) {
                    long tempLinkId = sb.getLinkId().longValue();
                    int tempDirection = sb.getDirection();
                    double tempLinkLength = sb.getLinkDistance();
                    DidiMapExt.MJOLinkInfo mjoLinkInfo = new DidiMapExt.MJOLinkInfo(tempLinkId, tempDirection, tempLinkLength);
                    // The raw link id is kept as its decimal string at the same index as in the
                    // native array; `indexOfOriginalLinkId` relies on that position.
                    String originalLinkId = sb.getOriginalinkId().toString();
                    this.mjoLinkIds[i] = originalLinkId;
                    mjoLinkInfos.add(mjoLinkInfo);
                }
            }
            return mjoLinkInfos;
        }
        return null;
    }

    /**
     * Linear search over the cached ids for the first exact string match. It returns -1 when
     * `getMjoLinkInfos` has never filled the cache or no id matches; for example, ids ["7","9"]
     * and input "9" give 1.
     */
    public synchronized int indexOfOriginalLinkId(String originLinkId) {
        int index;
        MainThreadChecker.checkMainThread("nav_sdk");
        if (this.mjoLinkIds == null) {
            return -1;
        }
        index = -1;
        for (int i = 0; i < this.mjoLinkIds.length; i++) {
            if (this.mjoLinkIds[i].equals(originLinkId)) {
                index = i;
                break;
            }
        }
        return index;
    }

    /**
     * Returns the value of the first tag whose key equals `tag` and whose value is non-null,
     * skipping matching keys with null values. The result is "" when there are no tags, no match,
     * or an exception; `getRouteTagPos` returns null in those cases instead.
     */
    public synchronized String getRouteTag(long routeid, String tag) {
        MainThreadChecker.checkMainThread("nav_sdk");
        try {
            int[] tagCnt = new int[1];
            RGRouteTag_t_pp tagsPtr = new RGRouteTag_t_pp();
            swig_hawiinav_didi.RG_GetRouteTags(this.handle, BigInteger.valueOf(routeid), tagCnt, tagsPtr.cast());
            int tagCount = tagCnt[0];
            if (tagCount == 0) {
                return "";
            }
            RGRouteTag_tArray tagArray = RGRouteTag_tArray.frompointer(tagsPtr.value());
            for (int i = 0; i < tagCount; i++) {
                RGRouteTag_t tagItem = tagArray.getitem(i);
                if (tagItem.getKey().equals(tag)) {
                    String value = tagItem.getValue();
                    if (value == null) {
                        continue;
                    } else {
                        return value;
                    }
                }
            }
        } catch (Exception e) {
            LogUtil2.logException(e);
            return "";
        }
        return "";
    }

    /**
     * Returns the position of the first tag whose key matches, whatever its value. The result is
     * null when there are no tags, no match, or an exception.
     */
    public synchronized LatLng getRouteTagPos(long routeid, String tag) {
        MainThreadChecker.checkMainThread("nav_sdk");
        try {
            int[] tagCnt = new int[1];
            RGRouteTag_t_pp tagsPtr = new RGRouteTag_t_pp();
            swig_hawiinav_didi.RG_GetRouteTags(this.handle, BigInteger.valueOf(routeid), tagCnt, tagsPtr.cast());
            int tagCount = tagCnt[0];
            if (tagCount == 0) {
                return null;
            }
            RGRouteTag_tArray tagArray = RGRouteTag_tArray.frompointer(tagsPtr.value());
            for (int i = 0; i < tagCount; i++) {
                RGRouteTag_t tagItem = tagArray.getitem(i);
                if (tagItem.getKey().equals(tag)) {
                    LatLng latLng = new LatLng(0.0d, 0.0d);
                    CoordinateUtils.fillLatLng(tagItem.getPos().getLng(), tagItem.getPos().getLat(), latLng);
                    return latLng;
                }
            }
        } catch (Exception e) {
            LogUtil2.logException(e);
            return null;
        }
        return null;
    }

    /**
     * Returns the native event type for the route, or -1 after a logged exception.
     */
    public synchronized int getRouteEventType(long routeid) {
        MainThreadChecker.checkMainThread("nav_sdk");
        try {
            int eventtype = swig_hawiinav_didi.RG_GetRouteEventType(this.handle, BigInteger.valueOf(routeid));
            return eventtype;
        } catch (Exception e) {
            LogUtil2.logException(e);
            return -1;
        }
    }

    /**
     * Copies exactly `textLength[0]` bytes from the native buffer and decodes them with the
     * platform default charset. A null pointer gives "". This method does not assert the main
     * thread.
     */
    public synchronized String getCanRouteBubbleTag(long routeid) {
        ng_char_pp strPtr = new ng_char_pp();
        int[] textLength = new int[1];
        swig_hawiinav_didi.RG_GetCanRouteBubbleTag(this.handle, BigInteger.valueOf(routeid), textLength, strPtr.cast());
        byte[] buffer = charPointerToBytes(strPtr.value(), textLength[0]);
        if (buffer == null) {
            return "";
        }
        return new String(buffer);
    }

    /**
     * Assembles a RouteData by calling the per-route getters on this same instance; the nested
     * synchronized calls re-enter the lock already held. Each getter handles its own failures by
     * returning null or "", and those pieces are simply skipped, so a route can come back partly
     * filled. Only an exception escaping here returns null.
     */
    public synchronized RouteData buildRoute(long routeId) {
        MainThreadChecker.checkMainThread("nav_sdk");
        try {
            // Integer division by 60: for example, 150 from the engine becomes 2, and values under
            // 60 become 0.
            int trafficTime = getTrafficTime(routeId) / 60;
            int distanceToTerminal = (int) getDistanceToTerminal(routeId);
            RouteData route = new RouteData(trafficTime, distanceToTerminal);
            route.setRouteId(String.valueOf(routeId));
            List<LatLng> mapPoints = getMapPoints(routeId);
            if (mapPoints != null) {
                route.mapPoints.addAll(mapPoints);
            }
            route.routeTraitName = getRouteTag(routeId, "routeTraitName");
            route.tollPos = getRouteTagPos(routeId, "tollPos");
            // Both the inner-route tag text and its position are read from the same
            // "innerRoutePos" key.
            route.innerRouteTag = getRouteTag(routeId, "innerRoutePos");
            route.innerRoutePos = getRouteTagPos(routeId, "innerRoutePos");
            route.tollChargePrice = getRouteTag(routeId, "toll_charge_price");
            route.setEventType(getRouteEventType(routeId));
            HWLog.i("ccTestt", "routeId :" + routeId + "tags:" + route.routeTraitName + "," + route.tollPos + "," + route.innerRouteTag + "," + route.innerRoutePos + "," + route.tollChargePrice);
            List<RouteSectionWithName> roadNames = getRoadNames(routeId);
            if (roadNames != null) {
                route.roadNames.addAll(roadNames);
            }
            List<RouteSectionWithName> linkBriefs = getLinkBriefs(routeId);
            if (linkBriefs != null) {
                route.linkBriefs.addAll(linkBriefs);
            }
            route.geometryInfo = GeoUtil.parseGeometry(route.routeGeometry);
            List<LatLng> trafficLightPoints = getTrafficLightPoints(routeId);
            if (trafficLightPoints != null) {
                for (LatLng trafficLightPoint : trafficLightPoints) {
                    route.trafficLights.add(trafficLightPoint);
                }
            }
            List<com.didi.navi.core.model.traffic.TrafficItemData> trafficItemDatas = getTrafficLines(routeId);
            if (trafficItemDatas != null) {
                route.trafficItems.addAll(trafficItemDatas);
            }
            // Filled from the same native lines as `trafficItems`, in the flat triple layout of
            // `getTrafficLineStatuses`.
            List<Integer> trafficLineStatuses = getTrafficLineStatuses(routeId);
            if (trafficLineStatuses != null) {
                route.trafficLineStatuses.addAll(trafficLineStatuses);
            }
            // The key road name tag is read last and stored through a setter, so it is "" when the
            // route has no such tag.
            String keyRoadName = getRouteTag(routeId, "KeyRoadName");
            HWLog.i("wrapper", "KeyRoadName = " + keyRoadName + " id: " + routeId);
            route.setKeyRoadName(keyRoadName);
            return route;
        } catch (Exception e) {
            LogUtil2.logException(e);
            return null;
        }
    }

    /**
     * Forwards the flag straight to the engine, without testing `handle`.
     */
    public synchronized void setRejectAvoidJam(boolean rejest) {
        MainThreadChecker.checkMainThread("nav_sdk");
        swig_hawiinav_didi.RG_SetRejectAvoidJam(this.handle, rejest);
    }

    /**
     * Option 1 maps to NO_NEW_ROUTE, while 0 and any other value map to NEW_ROUTE; for example, 7
     * requests a new route. Nothing is sent while no engine exists.
     */
    public synchronized void setRouteRequestOption(int option) {
        RGRouteRequestOptionEnum type;
        MainThreadChecker.checkMainThread("nav_sdk");
        if (this.handle == null) {
            return;
        }
        switch (option) {
            case 0:
                type = RGRouteRequestOptionEnum.NEW_ROUTE;
                break;
            case 1:
                type = RGRouteRequestOptionEnum.NO_NEW_ROUTE;
                break;
            default:
                type = RGRouteRequestOptionEnum.NEW_ROUTE;
                break;
        }
        RGRouteRequestOption_t data = new RGRouteRequestOption_t();
        data.setRoute_scene_type(type);
        swig_hawiinav_didi.RG_SetRouteRequestOption(this.handle, data);
    }

    /**
     * 0 selects NOT_SHOW, 1 USE_NEW and 2 USE_OLD. Any other value keeps the USE_NEW default set
     * before the switch.
     */
    public synchronized void setAvoidJamType(int type) {
        MainThreadChecker.checkMainThread("nav_sdk");
        RGAvoidJamTypeEnum enumType = RGAvoidJamTypeEnum.AVOID_JAM_USE_NEW;
        HWLog.d("navi", "setAvoidJamType flag=" + type);
        switch (type) {
            case 0:
                enumType = RGAvoidJamTypeEnum.AVOID_JAM_NOT_SHOW;
                break;
            case 1:
                enumType = RGAvoidJamTypeEnum.AVOID_JAM_USE_NEW;
                break;
            case 2:
                enumType = RGAvoidJamTypeEnum.AVOID_JAM_USE_OLD;
                break;
        }
        swig_hawiinav_didi.RG_SetAvoidJamType(this.handle, enumType);
    }

    /**
     * Reads the engine's last successfully matched point and copies its position, time, speed,
     * heading, accuracy and place on the route shape into a `BindCarInfo`. Any exception yields
     * null.
     */
    public synchronized BindCarInfo getLastMatchedPoint(long routeId) {
        MainThreadChecker.checkMainThread("nav_sdk");
        try {
            RGGPSPoint_t lastGPSPoint = new RGGPSPoint_t();
            swig_hawiinav_didi.RG_GetLastMatchedSucessPoint(this.handle, new BigInteger(String.valueOf(routeId)), lastGPSPoint);
            BindCarInfo carInfo = new BindCarInfo();
            RGMapRoutePoint_t routeMapPos = lastGPSPoint.getRouteMapPos();
            RGGeoPoint_t geoPoint = routeMapPos.getGeoPoint();
            LatLng tempLatLng = new LatLng(0.0d, 0.0d);
            CoordinateUtils.fillLatLng(geoPoint.getLng(), geoPoint.getLat(), tempLatLng);
            carInfo.latLng = tempLatLng;
            carInfo.timestamp = lastGPSPoint.getTimestamp();
            carInfo.velocity = lastGPSPoint.getVelocity();
            carInfo.heading = lastGPSPoint.getHeading();
            carInfo.accuracy = lastGPSPoint.getLocationAccuracy();
            carInfo.coorIndex = routeMapPos.getCoorIdx();
            carInfo.shapeOffset = routeMapPos.getShapeOffset();
            return carInfo;
        } catch (Exception e) {
            LogUtil2.logException(e);
            return null;
        }
    }

    /**
     * Returns the native saving time for the route, or -1 after a logged exception.
     */
    public synchronized int getRouteSavingTime(long routeId) {
        MainThreadChecker.checkMainThread("nav_sdk");
        try {
            int savingtime = swig_hawiinav_didi.RG_GetRouteSavingTime(this.handle, BigInteger.valueOf(routeId));
            return savingtime;
        } catch (Exception e) {
            LogUtil2.logException(e);
            return -1;
        }
    }

    /**
     * Collects the candidate route ids. Unlike the list getters above, a zero count gives an empty
     * list rather than null. Each id is narrowed with `BigInteger.longValue`, which keeps the low
     * 64 bits.
     */
    public synchronized List<Long> getCanRouteIds() {
        MainThreadChecker.checkMainThread("nav_sdk");
        try {
            LinkedList<Long> list = new LinkedList<>();
            int[] counts = new int[1];
            ng_uint64_pp ids = new ng_uint64_pp();
            swig_hawiinav_didi.RG_GetCanRouteIds(this.handle, counts, ids.cast());
            ng_uint64Array idsArray = ng_uint64Array.frompointer(ids.value());
            if (idsArray != null) {
                for (int i = 0; i < counts[0]; i++) {
                    list.add(Long.valueOf(idsArray.getitem(i).longValue()));
                }
            }
            return list;
        } catch (Exception e) {
            LogUtil2.logException(e);
            return null;
        }
    }

    /**
     * Not synchronized. It copies `handle` into a local first, so the null test and the native
     * call use the same reference even if `destroy` clears the field meanwhile.
     */
    public void setAccidentDialogState(long routeId, boolean hasClickedAccident, boolean singleEffectiveness) {
        MainThreadChecker.checkMainThread("nav_sdk");
        SWIGTYPE_p_void currentHandle = this.handle;
        if (currentHandle == null) {
            return;
        }
        swig_hawiinav_didi.RG_SetAccidentDialogState(currentHandle, BigInteger.valueOf(routeId), hasClickedAccident, singleEffectiveness);
    }

    /**
     * Same local-copy pattern as `setAccidentDialogState`. Here the route id is passed narrowed to
     * int rather than as a BigInteger.
     */
    public void setTrafficJamDialogState(long routeId, boolean isAutoShow) {
        MainThreadChecker.checkMainThread("nav_sdk");
        SWIGTYPE_p_void currentHandle = this.handle;
        if (currentHandle == null) {
            return;
        }
        swig_hawiinav_didi.RG_SetTrafficJamDialogState(currentHandle, (int) routeId, isAutoShow);
    }

    /**
     * Hands the whole serialized route buffer to the engine with its full length; native
     * exceptions are logged and swallowed, so the caller gets no failure signal.
     */
    public synchronized void addNewRouteData(byte[] routeBuffer, int trafficBufferIndex, int id, int complete) {
        MainThreadChecker.checkMainThread("nav_sdk");
        HWLog.d("rgdev", "RouteGuidanceJniWrapper-RG_AddNewRouteData");
        HWLog.i("hw", "jni RG_AddNewRouteData,data size :" + routeBuffer.length);
        try {
            swig_hawiinav_didi.RG_AddNewRouteData(this.handle, routeBuffer, routeBuffer.length, trafficBufferIndex, id, complete);
        } catch (Exception e) {
            LogUtil2.logException(e);
        }
    }

    /**
     * Passes the native handle held by the route's parser instead of a byte buffer. A null route
     * is ignored, and exceptions are only logged.
     */
    public synchronized void addNewRouteDataV2(RouteData route, int complete) {
        MainThreadChecker.checkMainThread("nav_sdk");
        if (route != null) {
            HWLog.i("hw", "jni RG_AddNewRouteDataV2 route = " + route.getRouteId());
            try {
                swig_hawiinav_didi.RG_AddNewRouteDataV2(this.handle, route.getRouteParser().getHandle(), complete);
            } catch (Exception e) {
                LogUtil2.logException(e);
            }
        }
    }

    /**
     * Returns the current route id, narrowed to long with `BigInteger.longValue`.
     */
    public synchronized long getCurRouteId() {
        MainThreadChecker.checkMainThread("nav_sdk");
        return swig_hawiinav_didi.RG_GetCurRouteId(this.handle).longValue();
    }

    public synchronized long getBestRouteId() {
        MainThreadChecker.checkMainThread("nav_sdk");
        return swig_hawiinav_didi.RG_GetBestRouteId(this.handle).longValue();
    }

    /**
     * Builds the road name from the int code units in the native struct, stopping at the first
     * zero or at the end of the array. For example, [65, 66, 0, 67] gives "AB". Each unit is cast
     * to a single char.
     */
    public synchronized INaviWrapper.TrafficInfo getTrafficInfo(long routeId) {
        MainThreadChecker.checkMainThread("nav_sdk");
        RGTrafficInfo_t info = new RGTrafficInfo_t();
        swig_hawiinav_didi.RG_GetTrafficInfo(this.handle, BigInteger.valueOf(routeId), info);
        int[] buffer = info.getRoadName();
        int length = buffer.length;
        StringBuffer strBuf = new StringBuffer(length);
        int i = 0;
        while (i < length && buffer[i] != 0) {
            strBuf.append((char) buffer[i]);
            i++;
        }
        String roadName = strBuf.toString();
        INaviWrapper.TrafficInfo trafficInfo = new INaviWrapper.TrafficInfo();
        trafficInfo.type = info.getType();
        trafficInfo.distance = info.getDistance();
        trafficInfo.time = info.getTime();
        trafficInfo.roadName = roadName;
        trafficInfo.inJamSection = info.getInJamSection();
        HWLog.i("RGJniWrapper", "getTrafficInfo:" + trafficInfo);
        return trafficInfo;
    }

    /**
     * Returns the time of the first ETA entry only. The result is -1 when the engine reports none
     * or an exception occurs.
     */
    public synchronized long getRemainTime(long routeId) {
        MainThreadChecker.checkMainThread("nav_sdk");
        try {
            int[] cnt = new int[1];
            RGRemainTime_t_pp timePtr = new RGRemainTime_t_pp();
            swig_hawiinav_didi.RG_GetEtas(this.handle, BigInteger.valueOf(routeId), cnt, timePtr.cast());
            int count = cnt[0];
            if (count == 0) {
                return -1L;
            }
            RGRemainTime_tArray timeArray = RGRemainTime_tArray.frompointer(timePtr.value());
            if (timeArray != null && count > 0) {
                return timeArray.getitem(0).getTime();
            }
            return -1L;
        } catch (Exception e) {
            LogUtil2.logException(e);
            return -1L;
        }
    }

    /**
     * Neither synchronized nor main-thread checked, so it can be called while another thread holds
     * the lock.
     */
    public void insertTemporaryVoice(RGTemporaryVoice_t temporaryVoice) {
        swig_hawiinav_didi.RG_InsertTemporaryVoice(this.handle, temporaryVoice);
    }

    public void clearTemporaryVoice(RGTemporaryVoiceTypeEnum type) {
        swig_hawiinav_didi.RG_ClearTemporaryVoice(this.handle, type);
    }

    /**
     * Converts the parse cost to the engine's unit by integer division by 1000; for example, 2500
     * becomes 2. A null buffer or missing engine leaves the engine untouched.
     */
    public synchronized void setTrafficStatus(byte[] buffer, int index, long parseCostTime) {
        MainThreadChecker.checkMainThread("nav_sdk");
        if (this.handle == null) {
            return;
        }
        if (buffer != null) {
            swig_hawiinav_didi.RG_SetTrafficStatus(this.handle, buffer, index, (int) (parseCostTime / 1000));
        }
    }

    /**
     * Releases the native engine once and clears `handle`, so a second call does nothing and a
     * later `initEngine` can create a fresh engine. This method does not assert the main thread.
     */
    public synchronized void destroy() {
        if (this.handle != null) {
            swig_hawiinav_didi.RG_Destroy(this.handle);
            this.handle = null;
        }
    }

    public synchronized int mannualVoice() {
        MainThreadChecker.checkMainThread("nav_sdk");
        return swig_hawiinav_didi.RG_MannalVoice(this.handle);
    }

    /**
     * True only when some tag has the key "charge" and the value "1"; any other value, no tags or
     * an exception gives false.
     */
    public synchronized boolean isChargeRoute(long routeId) {
        MainThreadChecker.checkMainThread("nav_sdk");
        try {
            int[] cnt = new int[1];
            RGRouteTag_t_pp tagsPtr = new RGRouteTag_t_pp();
            swig_hawiinav_didi.RG_GetRouteTags(this.handle, BigInteger.valueOf(routeId), cnt, tagsPtr.cast());
            int tagCount = cnt[0];
            if (tagCount == 0) {
                return false;
            }
            RGRouteTag_tArray tagArray = RGRouteTag_tArray.frompointer(tagsPtr.value());
            for (int i = 0; i < tagCount; i++) {
                RGRouteTag_t tagItem = tagArray.getitem(i);
                if (tagItem.getKey().equals("charge")) {
                    String value = tagItem.getValue();
                    if (value != null && "1".equals(value)) {
                        return true;
                    }
                }
            }
            return false;
        } catch (Exception e) {
            LogUtil2.logException(e);
            return false;
        }
    }

    /**
     * The array length is sent as the element count. A null array or missing engine sends nothing.
     */
    public synchronized void updateTrafficEtas(long routeId, int[] eta) {
        MainThreadChecker.checkMainThread("nav_sdk");
        if (this.handle == null) {
            return;
        }
        if (eta != null) {
            swig_hawiinav_didi.RG_UpdateTrafficEtas(this.handle, BigInteger.valueOf(routeId), eta.length, eta);
        }
    }

    /**
     * Builds one native ETA struct per list entry and sends them all in one call. An empty or null
     * list sends nothing.
     */
    public synchronized void updateOnlyEtas(List<com.didi.navi.outer.route.RouteSearchInfo.TrafficEtasItem> etaList) {
        MainThreadChecker.checkMainThread("nav_sdk");
        if (this.handle == null) {
            return;
        }
        if (etaList != null && etaList.size() > 0) {
            RGTrafficEtasInfo_tArray items = new RGTrafficEtasInfo_tArray(etaList.size());
            int i = 0;
            for (com.didi.navi.outer.route.RouteSearchInfo.TrafficEtasItem eta2 : etaList) {
                RGTrafficEtasInfo_t etaItem = new RGTrafficEtasInfo_t();
                etaItem.setRouteId(BigInteger.valueOf(eta2.routeId));
                // The count sent is capped at `RG_MAX_SEGEMENT_ETAS`. A longer list contributes
                // only its first times, and a shorter one leaves the trailing slots of the
                // fixed-size array at 0.
                etaItem.setRemainTimeCnt(Math.min(eta2.remainTimes.size(), swig_hawiinav_didiConstants.RG_MAX_SEGEMENT_ETAS));
                int[] RemainTimes = new int[swig_hawiinav_didiConstants.RG_MAX_SEGEMENT_ETAS];
                int size = eta2.remainTimes.size();
                if (size > swig_hawiinav_didiConstants.RG_MAX_SEGEMENT_ETAS) {
                    size = swig_hawiinav_didiConstants.RG_MAX_SEGEMENT_ETAS;
                }
                for (int index = 0; index < size; index++) {
                    RemainTimes[index] = eta2.remainTimes.get(index).intValue();
                }
                etaItem.setRemainTimes(RemainTimes);
                items.setitem(i, etaItem);
                i++;
            }
            swig_hawiinav_didi.RG_UpdateOnlyEtas(this.handle, etaList.size(), items.cast());
        }
    }

    public synchronized void switchVoicePkg(String voicePkg) {
        MainThreadChecker.checkMainThread("nav_sdk");
        if (this.handle == null) {
            return;
        }
        swig_hawiinav_didi.RG_SwitchVoicePkg(this.handle, voicePkg);
    }

    public synchronized void setBriefVoiceInfo(int voicePlayMode, String retStr) {
        MainThreadChecker.checkMainThread("nav_sdk");
        if (this.handle == null) {
            return;
        }
        swig_hawiinav_didi.RG_SetBriefVoiceInfo(this.handle, RGVoicePlayModeEnum.swigToEnum(voicePlayMode), retStr);
    }

    public synchronized void notifyAppAction(RGAppActionType action) {
        MainThreadChecker.checkMainThread("nav_sdk");
        swig_hawiinav_didi.RG_NotifyAppAction(this.handle, action);
    }

    /**
     * The native setter takes no handle, so the limit is not tied to this wrapper's engine.
     */
    public synchronized void setVpAccLimit(int flagAcc) {
        MainThreadChecker.checkMainThread("nav_sdk");
        HWLog.i("hw", "jni RG_SetVpAccLimit,acc :" + flagAcc);
        swig_hawiinav_didi.RG_SetVpAccLimit(flagAcc);
    }

    public synchronized void setVpOutWayDis(int flagDis) {
        MainThreadChecker.checkMainThread("nav_sdk");
        HWLog.i("hw", "jni RG_SetVpOutWayDis,dis :" + flagDis);
        swig_hawiinav_didi.RG_SetVpOutWayDis(flagDis);
    }

    /**
     * Returns the share of the active large-map distance already covered, as 1 - left/total. For
     * example, total 200 and left 50 give 0.75. The result is -1 when the native call fails or the
     * total is 0.
     */
    public synchronized float getTurnDistancePercent() {
        MainThreadChecker.checkMainThread("nav_sdk");
        int[] totalDis = {-1};
        int[] leftDis = {-1};
        float result = -1.0f;
        if (swig_hawiinav_didi.RG_GetActiveLargeMapDistances(this.handle, totalDis, leftDis) == swig_hawiinav_didiConstants.NG_RET_OK) {
            // A negative remaining distance is clamped to 0, so the result is at most 1.0 from
            // this branch.
            if (leftDis[0] < 0) {
                leftDis[0] = 0;
            }
            int total = totalDis[0];
            if (total != 0) {
                // The cast happens before the division, so the quotient is computed in float
                // rather than truncated integer arithmetic.
                result = 1.0f - (float) leftDis[0] / totalDis[0];
            }
        }
        HWLog.i("getTurnDistancePercent", "total=" + totalDis[0] + ",left=" + leftDis[0]);
        return result;
    }

    /**
     * Copies the previously matched intersection display item into an `IntersectionInfo`. The
     * result is null when there is no engine, the native call does not return NG_RET_OK, or an
     * exception occurs.
     */
    public synchronized IntersectionInfo getPreviousIntersection() {
        MainThreadChecker.checkMainThread("nav_sdk");
        try {
            if (this.handle == null) {
                return null;
            }
            RGDIInfo_t info = new RGDIInfo_t();
            int ret = swig_hawiinav_didi.RG_GetPreviousMatchedDisplayIntersectionItem(this.handle, info);
            if (ret != swig_hawiinav_didiConstants.NG_RET_OK) {
                return null;
            }
            IntersectionInfo intersectionInfo = new IntersectionInfo();
            RGDIIntersection_t intersection = info.getInfoDIIntersection();
            intersectionInfo.turnIcon = (int) intersection.getIntersection();
            intersectionInfo.newTurnIcons = intersection.getNewIntersections();
            intersectionInfo.continuousTurnIcon = intersection.getNextIntersection();
            // Wide-character names are capped at `RG_MAX_SIZE_ROUTE_NAME`; the positions are
            // written into the final LatLng fields in place.
            intersectionInfo.continuousRoadName = wcharPointerToString(intersection.getNextSegOutRoadName(), swig_hawiinav_didiConstants.RG_MAX_SIZE_ROUTE_NAME);
            RGMapRoutePoint_t targetPoint = intersection.getTargetPos();
            intersectionInfo.targetCoorIndex = targetPoint.getCoorIdx();
            intersectionInfo.targetShapeOffset = targetPoint.getShapeOffset();
            RGGeoPoint_t geoPoint = targetPoint.getGeoPoint();
            CoordinateUtils.fillLatLng(geoPoint.getLng(), geoPoint.getLat(), intersectionInfo.targetPos);
            intersectionInfo.roadSigns = wcharPointerToString(intersection.getOutRoadName(), swig_hawiinav_didiConstants.RG_MAX_SIZE_ROUTE_NAME);
            intersectionInfo.segmentLeftDistance = info.getDistanceOfVehicleToTarget();
            intersectionInfo.actionLength = (int) intersection.getActionLength();
            intersectionInfo.maxActionLength = intersection.getMaxActionLength();
            intersectionInfo.connectionLength = intersection.getConnectLength();
            return intersectionInfo;
        } catch (Exception e) {
            LogUtil2.logException(e);
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Builds the current guidance snapshot in stages that reuse one `RGDIInfo_t`. First the
     * intersection, then jam and curve state, then the destination query overwrites the struct. If
     * the destination item is missing, the partial snapshot is returned without destination
     * distance, lane or hints. The result is null when there is no engine, the last item is not an
     * intersection, or an exception occurs.
     */
    public synchronized GuidanceInfo getLastIntersection() {
        MainThreadChecker.checkMainThread("nav_sdk");
        try {
            if (this.handle == null) {
                return null;
            }
            RGDIInfo_t info = new RGDIInfo_t();
            swig_hawiinav_didi.RG_GetLastMatchedDisplayIntersectionItem(this.handle, info);
            if (info.getInfoKind() != RGDIKindEnum.RGDIKind_Intersection) {
                return null;
            }
            GuidanceInfo guidanceInfo = new GuidanceInfo();
            RGDIIntersection_t intersection = info.getInfoDIIntersection();
            guidanceInfo.turnIcon = (int) intersection.getIntersection();
            guidanceInfo.newTurnIcons = intersection.getNewIntersections();
            guidanceInfo.continuousTurnIcon = intersection.getNextIntersection();
            guidanceInfo.continuousRoadName = wcharPointerToString(intersection.getNextSegOutRoadName(), swig_hawiinav_didiConstants.RG_MAX_SIZE_ROUTE_NAME);
            guidanceInfo.showNextIntersection = intersection.getShowNextIntersection();
            RGMapRoutePoint_t targetPoint = intersection.getTargetPos();
            guidanceInfo.targetCoorIndex = targetPoint.getCoorIdx();
            guidanceInfo.targetShapeOffset = targetPoint.getShapeOffset();
            RGGeoPoint_t geoPoint = targetPoint.getGeoPoint();
            CoordinateUtils.fillLatLng(geoPoint.getLng(), geoPoint.getLat(), guidanceInfo.targetPos);
            // The new-target fields are filled only when the engine created a new target;
            // otherwise `hasNewTarget` stays false and the new-target fields keep their defaults.
            if (intersection.getIsCreateNewTarget()) {
                guidanceInfo.hasNewTarget = true;
                RGMapRoutePoint_t newTargetPoint = intersection.getNewTargetPos();
                guidanceInfo.newTargetCoorIndex = newTargetPoint.getCoorIdx();
                guidanceInfo.newTargetShapeOffset = newTargetPoint.getShapeOffset();
                guidanceInfo.newTargetOffsetRate = intersection.getNewTargetOffsetRate();
                RGGeoPoint_t geoPoint2 = newTargetPoint.getGeoPoint();
                CoordinateUtils.fillLatLng(geoPoint2.getLng(), geoPoint2.getLat(), guidanceInfo.newTargetPos);
            }
            guidanceInfo.roadSigns = wcharPointerToString(intersection.getOutRoadName(), swig_hawiinav_didiConstants.RG_MAX_SIZE_ROUTE_NAME);
            guidanceInfo.segmentLeftDistance = info.getDistanceOfVehicleToTarget();
            guidanceInfo.actionLength = (int) intersection.getActionLength();
            guidanceInfo.maxActionLength = intersection.getMaxActionLength();
            guidanceInfo.connectionLength = intersection.getConnectLength();
            guidanceInfo.tailMaxActionLength = intersection.getTailMaxActionLength();
            RGMapRoutePoint_t jamEndPoint = new RGMapRoutePoint_t();
            // The native call fills `jamEndPoint`; its position is copied only when the vehicle is
            // reported inside a jam section.
            boolean isInJamSection = swig_hawiinav_didi.RG_IsVehicleInJamSection(this.handle, jamEndPoint);
            if (isInJamSection) {
                guidanceInfo.hasJamSection = true;
                RGGeoPoint_t jamEndGeoPoint = jamEndPoint.getGeoPoint();
                CoordinateUtils.fillLatLng(jamEndGeoPoint.getLng(), jamEndGeoPoint.getLat(), guidanceInfo.jamSectionEndPoint);
            }
            int[] lastIndexArray = new int[1];
            int[] nextIndexArray = new int[1];
            // The curve start and end indices come back through one-element arrays and are stored
            // only when the vehicle is in a curve segment.
            boolean isInCurve = swig_hawiinav_didi.RG_IsVehicleInCurveSegment(this.handle, lastIndexArray, nextIndexArray);
            if (isInCurve) {
                guidanceInfo.inCurveSegment = true;
                guidanceInfo.curveStartIndex = lastIndexArray[0];
                guidanceInfo.curveEndIndex = nextIndexArray[0];
                Log.e("hahahahaha", "is=" + isInCurve + ",s=" + lastIndexArray[0] + ",e=" + nextIndexArray[0]);
            }
            // This reuses `info`, so every intersection field must already have been copied out
            // before this call.
            swig_hawiinav_didi.RG_GetLastMatchedDisplayDestinationItem(this.handle, info);
            if (info.getInfoKind() != RGDIKindEnum.RGDIKind_Destination) {
                return guidanceInfo;
            }
            guidanceInfo.routeLeftDistance = info.getDistanceOfVehicleToTarget();
            guidanceInfo.leftTime = info.getTimeOfVehicleToTarget();
            // Only the first active lane item is read, even when the engine reports several.
            int lineCnt = swig_hawiinav_didi.RG_GetCurActiveDisplayItemCnt(this.handle, RGDIKindEnum.RGDIKind_Lane);
            if (lineCnt > 0) {
                swig_hawiinav_didi.RG_GetCurActiveDisplayItem(this.handle, RGDIKindEnum.RGDIKind_Lane, 0, info);
                RGDILane_t laneInfo = info.getInfoDILane();
                if (laneInfo != null) {
                    guidanceInfo.laneInfo = LaneInfo.from(laneInfo);
                }
            }
            int hintCnt = swig_hawiinav_didi.RG_GetCurActiveDisplayItemCnt(this.handle, RGDIKindEnum.RGDIKind_Hint);
            if (hintCnt > 0) {
                // The hints array is sized to the active hint count. Slots whose hint or hint type
                // is null stay 0.
                guidanceInfo.hints = new int[hintCnt];
                for (int i = 0; i < hintCnt; i++) {
                    swig_hawiinav_didi.RG_GetCurActiveDisplayItem(this.handle, RGDIKindEnum.RGDIKind_Hint, i, info);
                    RGDIHint_t rgdiHint = info.getInfoDIHint();
                    if (rgdiHint != null && rgdiHint.getSegHintType() != null) {
                        guidanceInfo.hints[i] = rgdiHint.getSegHintType().swigValue();
                    }
                }
            }
            return guidanceInfo;
        } catch (Exception e) {
            LogUtil2.logException(e);
            return null;
        }
    }

    /**
     * Finds where the current route crosses the quadrilateral vStart→vEnd→dEnd→dStart→vStart.
     * `dPoints` is `vPoints` shifted by one, so pair i (vPoints[i], dPoints[i]) is the i-th edge;
     * for example, i = 2 is dEnd→dStart. Any null corner returns null, and a native failure
     * returns a result with `found` false.
     */
    public synchronized IntersectionResult calculateIntersection(LatLng vStart, LatLng vEnd, LatLng dStrart, LatLng dEnd) {
        MainThreadChecker.checkMainThread("nav_sdk");
        if (vStart != null && vEnd != null && dStrart != null && dEnd != null) {
            LatLng[] testVPoints = {vStart, vEnd, dEnd, dStrart};
            LatLng[] testDPoints2 = {vEnd, dEnd, dStrart, vStart};
            IntersectionResult result = new IntersectionResult();
            RGGeoPoint_tArray vPoints = new RGGeoPoint_tArray(4);
            RGGeoPoint_tArray dPoints = new RGGeoPoint_tArray(4);
            int i = 0;
            while (i < 4) {
                // Each LatLng is converted with `CoordinateUtils.toGeoPoint` before going into the
                // native arrays, so the engine receives its own coordinate form, not raw degrees.
                GeoPointResult geoPointResult = CoordinateUtils.toGeoPoint(testVPoints[i]);
                RGGeoPoint_t geoPoint = new RGGeoPoint_t();
                geoPoint.setLng(geoPointResult.longitude);
                geoPoint.setLat(geoPointResult.latitude);
                vPoints.setitem(i, geoPoint);
                GeoPointResult dGeoPointResult = CoordinateUtils.toGeoPoint(testDPoints2[i]);
                RGGeoPoint_t dGeoPoint = new RGGeoPoint_t();
                dGeoPoint.setLng(dGeoPointResult.longitude);
                dGeoPoint.setLat(dGeoPointResult.latitude);
                dPoints.setitem(i, dGeoPoint);
                i++;
            }
            RGMapRoutePoint_t pResultPoint = new RGMapRoutePoint_t();
            int[] pCrossIndex = {0};
            int ret = swig_hawiinav_didi.RG_CalculateIntersectionOfCurrentRoute(this.handle, vPoints.cast(), dPoints.cast(), 4, pResultPoint, pCrossIndex);
            if (ret == swig_hawiinav_didiConstants.NG_RET_OK) {
                result.found = true;
                result.coorIndex = pResultPoint.getCoorIdx();
                result.shapeOffset = pResultPoint.getShapeOffset();
                // `crossIndex` comes from the native out array and the point is converted back to
                // LatLng; both are set only on NG_RET_OK.
                result.crossIndex = pCrossIndex[0];
                result.point = CoordinateUtils.toLatLng(pResultPoint.getGeoPoint().getLng(), pResultPoint.getGeoPoint().getLat());
            }
            return result;
        }
        return null;
    }

    /**
     * Resolves the current route id and reads its shape points; both calls re-enter the lock
     * already held.
     */
    public synchronized List<LatLng> getCurrentRoutePoints() {
        return getMapPoints(getCurRouteId());
    }

    /**
     * Converts each tunnel entry into a GeoPoint that holds the coordinates truncated to int, the
     * coordinate index, the end marker as its flag and the default speed. A zero count gives an
     * empty array.
     */
    public synchronized GeoPoint[] getTunnelGeoPoints(long routeId) {
        MainThreadChecker.checkMainThread("nav_sdk");
        int[] size = new int[1];
        TunnelGeoInfo_t_pp geoPtr = new TunnelGeoInfo_t_pp();
        swig_hawiinav_didi.RG_GetTunnelGeoPoints(this.handle, BigInteger.valueOf(routeId), size, geoPtr.cast());
        TunnelGeoInfo_tArray geoArray = TunnelGeoInfo_tArray.frompointer(geoPtr.value());
        GeoPoint[] retGeoTool = new GeoPoint[size[0]];
        for (int i = 0; i < size[0]; i++) {
            TunnelGeoInfo_t geoItem = geoArray.getitem(i);
            GeoPoint geoPoint = new GeoPoint((int) geoItem.getGeoPoint().getLng(), (int) geoItem.getGeoPoint().getLat(), geoItem.getCoor_index());
            geoPoint.setFlag((short) geoItem.getEnd());
            geoPoint.setTunnelLimitSpeed(geoItem.getDefaultSpeed());
            retGeoTool[i] = geoPoint;
        }
        return retGeoTool;
    }

    /**
     * Only states 0 and 1 reach the engine; other values are dropped without error.
     */
    public synchronized void setVoiceAssistantState(int state) {
        MainThreadChecker.checkMainThread("nav_sdk");
        if (state == 0 || state == 1) {
            swig_hawiinav_didi.RG_SetVoiceAssistantState(this.handle, RGVoiceAssistantStateEnum.swigToEnum(state));
        }
    }

    /**
     * Writes the distance into `resultDistance[0]`, which the caller must allocate. With no engine
     * it writes -1. The first point is always sent with type 0 and angle 0.0; only the second
     * point uses `pointType` and `guAngle`.
     */
    public synchronized void distanceOfTwoPoints(LatLng point1, LatLng point2, int pointType, double guAngle, int[] resultDistance) {
        MainThreadChecker.checkMainThread("nav_sdk");
        if (this.handle == null) {
            resultDistance[0] = -1;
            return;
        }
        swig_hawiinav_didi.RG_DistanceOfTwoRoutePoint_Wrap(this.handle, point1.longitude, point1.latitude, 0, 0.0d, point2.longitude, point2.latitude, pointType, guAngle, resultDistance);
    }

    /**
     * true selects night mode and false selects day mode. The result is true only when the native
     * call returns 0, and false when there is no engine.
     */
    public synchronized boolean setDayNightMode(boolean dayNight) {
        MainThreadChecker.checkMainThread("nav_sdk");
        if (this.handle == null) {
            return false;
        }
        int ret = dayNight ? swig_hawiinav_didi.RG_SetDayNightMode(this.handle, RGZoneDayNightMode.RGZone_Night_Mode) : swig_hawiinav_didi.RG_SetDayNightMode(this.handle, RGZoneDayNightMode.RGZone_Day_Mode);
        return ret == 0;
    }

    /**
     * Only `lmpInput` is sent to the engine, with its full length. The UTC value is divided by
     * 1000 with integer division before sending. The result is 0 when there is no engine,
     * `lmpInput` is null, or a RuntimeException is caught; otherwise it is the native result.
     */
    public synchronized int setNavData(byte[] protobufData, byte[] lmpInput, long utc, int accer, boolean onlyLmp, long roadNo, RouteGuidanceGPSPoint gpsPoint, boolean useLmp) {
        int reslut;
        MainThreadChecker.checkMainThread("nav_sdk");
        try {
            Log.v("rgdev", "RouteGuidanceJniWrapper-setNavData");
            if (this.handle == null) {
                return 0;
            }
            reslut = 0;
            if (lmpInput != null) {
                RGGPSPoint_t javaPoint = null;
                if (gpsPoint != null) {
                    javaPoint = gpsPoint.toRGGpsPoint();
                }
                reslut = swig_hawiinav_didi.RG_SetRgData(this.handle, lmpInput, lmpInput.length, (int) (utc / 1000), accer, onlyLmp, BigInteger.valueOf(roadNo), javaPoint, useLmp);
            }
            return reslut;
        } catch (RuntimeException e) {
            LogUtil2.logException(e);
            return 0;
        }
    }

    /**
     * Sends the route's parser handle together with its id, which is parsed from the id string. A
     * non-numeric id throws NumberFormatException, which is caught here, so the method returns 0.
     * A null parser handle is only logged and is still passed on.
     */
    public synchronized int setNavDataV2(RouteData route, boolean onlyLmp, RouteGuidanceGPSPoint gpsPoint, boolean useLmp) {
        MainThreadChecker.checkMainThread("nav_sdk");
        try {
            if (this.handle != null && route != null) {
                RouteParser parser = route.getRouteParser();
                if (parser != null) {
                    RGGPSPoint_t javaPoint = null;
                    if (gpsPoint != null) {
                        javaPoint = gpsPoint.toRGGpsPoint();
                    }
                    if (parser.getHandle() == null) {
                        HWLog.i("setNavDataV2", "routeParser.getHandle() == null");
                    }
                    return swig_hawiinav_didi.RG_SetRgDataV2(this.handle, parser.getHandle(), onlyLmp, BigInteger.valueOf(Long.valueOf(route.getRouteId())), javaPoint, useLmp);
                }
            }
        } catch (RuntimeException e) {
            LogUtil2.logException(e);
        }
        return 0;
    }

    /**
     * Same inputs as `setNavDataV2`, but without a try block, so exceptions from parsing the id or
     * from the native call reach the caller. The result is 0 when there is no engine, route or
     * parser.
     */
    public synchronized int appendBigProtobufData(RouteData route, boolean onlyLmp, RouteGuidanceGPSPoint gpsPoint, boolean useLmp) {
        int reslut;
        MainThreadChecker.checkMainThread("nav_sdk");
        RGGPSPoint_t javaPoint = null;
        if (this.handle != null && route != null) {
            RouteParser parser = route.getRouteParser();
            if (parser != null) {
                if (gpsPoint != null) {
                    javaPoint = gpsPoint.toRGGpsPoint();
                }
                reslut = swig_hawiinav_didi.RG_TryAppendBigProtobufDataV2(this.handle, parser.getHandle(), onlyLmp, BigInteger.valueOf(Long.valueOf(route.getRouteId())), javaPoint, useLmp);
                return reslut;
            }
        }
        reslut = 0;
        return reslut;
    }

    public synchronized int getNavVersion() {
        MainThreadChecker.checkMainThread("nav_sdk");
        return swig_hawiinav_didi.RG_GetNavVersion();
    }

    /**
     * Forwards the flag to a native setter that takes no handle, and always returns 0.
     */
    public synchronized int setSimTickCountCallback(boolean enable) {
        MainThreadChecker.checkMainThread("nav_sdk");
        swig_hawiinav_didi.rg_api_SetSimTickCountCallback(enable);
        return 0;
    }

    /**
     * Advances the native simulated tick counter, and always returns 0.
     */
    public synchronized int simTickCountIncrease() {
        MainThreadChecker.checkMainThread("nav_sdk");
        swig_hawiinav_didi.rg_api_SimTickCountIncrease();
        return 0;
    }

    /**
     * Extends `IntersectionInfo` with lane, hint, jam, curve and destination data;
     * `getLastIntersection` fills it. `hint` keeps its default of -1 because only `hints` is
     * filled there, and `toString` leaves out the curve fields.
     */
    public static class GuidanceInfo extends IntersectionInfo {
        public LaneInfo laneInfo;
        public int[] hints;
        public int curveStartIndex;
        public int curveEndIndex;
        public int leftTime = 0;
        public int routeLeftDistance = 0;
        public int hint = -1;
        public boolean hasJamSection = false;
        public LatLng jamSectionEndPoint = new LatLng(0.0d, 0.0d);
        public boolean inCurveSegment = false;

        @Override
        public String toString() {
            return super.toString() + " GuidInfo{leftTime=" + this.leftTime + ", RouteLeftDistance=" + this.routeLeftDistance + ", laneInfo=" + this.laneInfo + ", hint=" + this.hint + ", hints=" + Arrays.toString(this.hints) + ", hasJamSection=" + this.hasJamSection + ", jamSectionEndPoint=" + this.jamSectionEndPoint + '}';
        }
    }

    /**
     * Holds one intersection display item. `targetPos` and `newTargetPos` are final and filled in
     * place, and `turnIcon` and `roadSigns` keep their non-zero defaults when the engine gives
     * nothing else.
     */
    public static class IntersectionInfo {
        public boolean hasNewTarget;
        public long[] newTurnIcons;
        public int targetCoorIndex = 0;
        public double targetShapeOffset = 0.0d;
        public final LatLng targetPos = new LatLng(0.0d, 0.0d);
        public int actionLength = 0;
        public int maxActionLength = 0;
        public long connectionLength = 0;
        public int newTargetCoorIndex = 0;
        public double newTargetShapeOffset = 0.0d;
        public float newTargetOffsetRate = 0.0f;
        public final LatLng newTargetPos = new LatLng(0.0d, 0.0d);
        public int tailMaxActionLength = 0;
        public int turnIcon = 1;
        public String roadSigns = "无名路";
        public int segmentLeftDistance = 0;
        public long continuousTurnIcon;
        public String continuousRoadName;
        public boolean showNextIntersection;

        @Override
        public String toString() {
            return "IntersectionInfo{targetCoorIndex=" + this.targetCoorIndex + ", targetShapeOffset=" + this.targetShapeOffset + ", targetPos=" + this.targetPos + ", actionLength=" + this.actionLength + ", maxActionLength=" + this.maxActionLength + ", connectionLength=" + this.connectionLength + ", newTargetCoorIndex=" + this.newTargetCoorIndex + ", newTargetShapeOffset=" + this.newTargetShapeOffset + ", newTargetOffsetRate=" + this.newTargetOffsetRate + ", newTargetPos=" + this.newTargetPos + ", turnIcon=" + this.turnIcon + ", newTurnIcons=" + Arrays.toString(this.newTurnIcons) + ", roadSigns='" + this.roadSigns + "', segmentLeftDistance=" + this.segmentLeftDistance + ", tailMaxActionLength=" + this.tailMaxActionLength + ", continuousTurnIcon=" + this.continuousTurnIcon + ", continuousRoadName=" + this.continuousRoadName + '}';
        }
    }

    /**
     * Plain holder filled by `getMarkers`, which sets only `position` and `message`.
     */
    public static class RouteMarker {
        public LatLng position;
        public String message;
        public long id;
    }

    /**
     * Plain holder filled by `getMarkerSections`. The indices point into the route's shape points
     * and the LatLngs are the matching positions.
     */
    public static class RouteMarkerSection {
        public int beginCoorIndex;
        public int endCoorIndex;
        public LatLng beginPoint;
        public LatLng endPoint;
        public long routeId;
    }

    /**
     * Result of `calculateIntersection`. Every field other than `found` is meaningful only when
     * `found` is true.
     */
    public static class IntersectionResult {
        public int coorIndex;
        public double shapeOffset;
        public LatLng point;
        public int crossIndex;
        public boolean found;
    }

    /**
     * Copies the engine's GPS statistics into a map under fixed keys; the back-point count is
     * stored under "point_back". The result is null when there is no engine.
     */
    public synchronized Map<String, Long> getGpsHealth() {
        MainThreadChecker.checkMainThread("nav_sdk");
        if (this.handle == null) {
            return null;
        }
        GpsHealth_t gpsHealth = new GpsHealth_t();
        swig_hawiinav_didi.RG_GetGpsHealth(this.handle, gpsHealth);
        Map<String, Long> gpsMap = new HashMap<>();
        gpsMap.put("all_gps", Long.valueOf(gpsHealth.getAll_gps()));
        gpsMap.put("angle_gps", Long.valueOf(gpsHealth.getAngle_gps()));
        gpsMap.put("av_gps", Long.valueOf(gpsHealth.getAv_gps()));
        gpsMap.put("point_back", Long.valueOf(gpsHealth.getBack_gps()));
        gpsMap.put("no_gps", Long.valueOf(gpsHealth.getNo_gps()));
        return gpsMap;
    }

    // Exposes the protected native pointer of a SWIG point array.
    private static class GeoPointArrayWrapper extends RGGeoPoint_tArray {
        /**
         * The subclass can reach the protected static `getCPtr`, which gives the raw pointer
         * needed by `convertToLatLngs`.
         */
        static long toCPtr(RGGeoPoint_tArray array) {
            return RGGeoPoint_tArray.getCPtr(array);
        }

        protected GeoPointArrayWrapper() {
            super(0);
        }
    }

    /**
     * Hands the raw pointer of the point array and the start offset to the native converter, which
     * appends into `list`.
     */
    public static void convertToLatLngs(RGGeoPoint_tArray points, long offSet, ArrayList list) {
        swig_hawiinav_didi.RG_RGGeoPoints2LatLngs(GeoPointArrayWrapper.toCPtr(points), offSet, list);
    }

    /**
     * Parses a traffic-line buffer in native code and returns the native struct. A null or empty
     * buffer gives null. `deleteGuideInfos` is the matching call that hands the struct back for
     * native deletion.
     */
    public static RGNaviGuideInfos_t parseTrafficLines(byte[] buffer) {
        if (buffer == null || buffer.length <= 0) {
            return null;
        }
        return swig_hawiinav_didi.parseNgTrafficLines(buffer, buffer.length);
    }

    public static void deleteGuideInfos(RGNaviGuideInfos_t guideInfos) {
        if (guideInfos != null) {
            swig_hawiinav_didi.deleteRGNaviGuideInfos(guideInfos);
        }
    }

    /**
     * Builds a string from Unicode code points, stopping at the first zero, the array end or
     * `maxLen`; for example, [72, 105, 0, 33] with maxLen 10 gives "Hi". A null or empty array
     * gives null. An invalid code point throws inside the String constructor and is logged, also
     * giving null.
     */
    public static String codePointsToString(int[] chars, int maxLen) {
        if (chars == null) {
            return null;
        }
        try {
            if (chars != null && chars.length != 0) {
                int count = 0;
                for (int i = 0; i < chars.length && i < maxLen && chars[i] != 0; i++) {
                    count++;
                }
                return new String(chars, 0, count);
            }
        } catch (Exception e) {
            LogUtil2.logException(e);
        }
        return null;
    }

    /**
     * Copies exactly `len` bytes, without looking for a terminator. A negative `len` makes the
     * array allocation throw, and that exception is logged and returns null. A null pointer gives
     * null.
     */
    public static byte[] charPointerToBytes(SWIGTYPE_p_unsigned_char p, int len) {
        if (p == null) {
            return null;
        }
        try {
            ng_charArray array = ng_charArray.frompointer(p);
            byte[] ret = new byte[len];
            for (int i = 0; i < len; i++) {
                ret[i] = (byte) (array.getitem(i) & 0xff);
            }
            return ret;
        } catch (Exception e) {
            LogUtil2.logException(e);
            return null;
        }
    }

    /**
     * Decodes at most `len - 1` wide characters, stopping early at a zero; for example, len 4 over
     * A, B, C, D gives "ABC". Element 0 is read before the loop, so one element is read even when
     * `len` is 0 or 1.
     */
    public static String wcharPointerToString(SWIGTYPE_p_unsigned_short p, int len) {
        if (p == null) {
            return null;
        }
        ng_wcharArray array = ng_wcharArray.frompointer(p);
        int curChar = array.getitem(0);
        StringBuffer sb = new StringBuffer(len);
        int i = 1;
        while (curChar != 0 && i < len) {
            sb.append((char) curChar);
            curChar = array.getitem(i);
            i++;
        }
        return sb.toString();
    }

    // Encodes the wide chars little-endian, followed by a two-byte zero terminator.
    public static byte[] wcharPointerToBytes(SWIGTYPE_p_unsigned_short p, int len) {
        // The first pass counts characters up to the first zero or `len - 1`. The second pass
        // writes each one low byte first; for example, "AB" becomes [0x41, 0, 0x42, 0, 0, 0].
        if (p == null) {
            return null;
        }
        ng_wcharArray array = ng_wcharArray.frompointer(p);
        int curChar = array.getitem(0);
        int i = 1;
        int halfLen = 0;
        while (curChar != 0 && i < len) {
            halfLen++;
            curChar = array.getitem(i);
            i++;
        }
        byte[] ret = new byte[(halfLen * 2) + 2];
        int curChar2 = array.getitem(0);
        int charIndex = 1;
        while (charIndex <= halfLen) {
            int idx = (charIndex - 1) * 2;
            ret[idx] = (byte) curChar2;
            ret[idx + 1] = (byte) (curChar2 >> 8);
            curChar2 = array.getitem(charIndex);
            charIndex++;
        }
        int separatorIndex = (charIndex - 1) * 2;
        ret[separatorIndex] = 0;
        ret[separatorIndex + 1] = 0;
        return ret;
    }

    /**
     * Forwards the selection only when `selectType` lies between the NONE and AVOIDJAM_CANCLE enum
     * values inclusive; values outside that range are logged and otherwise ignored.
     */
    public synchronized void chooseRoute(long routeId, int selectType) {
        MainThreadChecker.checkMainThread("nav_sdk");
        HWLog.i("hw", "jni RG_ChooseRoute,routeID :" + routeId + "chooseType=" + selectType);
        if (selectType <= RGSelectRouteTypeEnum.RG_SELECT_ROUTE_TYPE_AVOIDJAM_CANCLE.swigValue() && selectType >= RGSelectRouteTypeEnum.RG_SELECT_ROUTE_TYPE_NONE.swigValue()) {
            swig_hawiinav_didi.RG_ExclusiveSelectRoute(this.handle, new BigInteger(String.valueOf(routeId)), RGSelectRouteTypeEnum.swigToEnum(selectType));
        }
    }

    /**
     * Unlike `chooseRoute`, this applies no range check before `swigToEnum`.
     */
    public synchronized void multiChooseRoute(long routeId, int selectType) {
        MainThreadChecker.checkMainThread("nav_sdk");
        HWLog.i("hw", "jni RG_MultiChooseRoute,routeID :" + routeId);
        swig_hawiinav_didi.RG_NonExclusiveSelectRoute(this.handle, new BigInteger(String.valueOf(routeId)), RGSelectRouteTypeEnum.swigToEnum(selectType));
    }

    /**
     * Reads the text for the AI server through a wide-char pointer-to-pointer and decodes at most
     * `RG_MAX_SIZE_TO_AI_SERVER - 1` characters.
     */
    public synchronized String getTtsToAiServer() {
        MainThreadChecker.checkMainThread("nav_sdk");
        ng_wchar_pp ttsString = new ng_wchar_pp();
        swig_hawiinav_didi.RG_GetTtsToAiServer(this.handle, ttsString.cast());
        return wcharPointerToString(ttsString.value(), swig_hawiinav_didiConstants.RG_MAX_SIZE_TO_AI_SERVER);
    }

    /**
     * Only event type 1 is handled. The JSON must contain "text", "broadcast_type" and
     * "extra_info", and "extra_info" must hold coordinates, speeds, link id, action level, map
     * version and timestamp. Any missing or mistyped key throws JSONException, which is logged,
     * and nothing is sent.
     */
    public synchronized void addSafeNotifyInfo(int eventType, String param1) {
        MainThreadChecker.checkMainThread("nav_sdk");
        if (eventType == 1) {
            RGSafeNotifyInfo_t info = new RGSafeNotifyInfo_t();
            try {
                JSONObject json = new JSONObject(param1);
                info.setTtsContent(json.getString("text"));
                info.setVoiceFlag(RGSafeVoiceFlag.swigToEnum(json.getInt("broadcast_type")));
                JSONObject extraInfo = json.getJSONObject("extra_info");
                RGGeoPoint_LonLat_t geo = new RGGeoPoint_LonLat_t();
                geo.setLng(extraInfo.getDouble("longitude"));
                geo.setLat(extraInfo.getDouble("latitude"));
                info.setGeoPoint(geo);
                info.setAiUsedSpeed((float) extraInfo.getDouble("speed"));
                info.setLimitSpeed(extraInfo.getInt("speed_lmt"));
                info.setLinkId(BigInteger.valueOf(extraInfo.getLong("link_id")));
                info.setInterveneType(RGSafeNotifyTypeEnum.swigToEnum(extraInfo.getInt("action_level")));
                info.setMapVersion(extraInfo.getString("map_version"));
                info.setTimestamp(extraInfo.getInt("strategy_ready_timestamp"));
                swig_hawiinav_didi.RG_AddSafeNotifyInfo(this.handle, info);
            } catch (JSONException e) {
                LogUtil2.logException(e);
            }
        }
    }

    /**
     * Only type 1 queries the engine; any other type returns null.
     */
    public synchronized String getNextActionVoiceContent(int type) {
        MainThreadChecker.checkMainThread("nav_sdk");
        String result = null;
        if (type == 1) {
            ng_wchar_pp voiceContent = new ng_wchar_pp();
            swig_hawiinav_didi.RG_GetNextActionVoiceContent(this.handle, voiceContent.cast());
            result = wcharPointerToString(voiceContent.value(), swig_hawiinav_didiConstants.RG_MAX_SIZE_MSG);
        }
        return result;
    }

    /**
     * Converts the engine's arrival record into `NavArrivedEventBackInfo`. The route id comes from
     * the current route, and the callback type is fixed at 1. The result is null when there is no
     * engine.
     */
    public synchronized NavArrivedEventBackInfo getArrivedInfo() {
        MainThreadChecker.checkMainThread("nav_sdk");
        if (this.handle == null) {
            return null;
        }
        RGBIArrvie_t arrvie_t = new RGBIArrvie_t();
        swig_hawiinav_didi.RG_GetArrvieInfo(this.handle, arrvie_t);
        LatLng originalPoint = new LatLng(0.0d, 0.0d);
        CoordinateUtils.fillLatLng(arrvie_t.getOriginalPoint().getLng(), arrvie_t.getOriginalPoint().getLat(), originalPoint);
        LatLng matchedPoint = new LatLng(0.0d, 0.0d);
        CoordinateUtils.fillLatLng(arrvie_t.getMatchedPoint().getLng(), arrvie_t.getMatchedPoint().getLat(), matchedPoint);
        LatLng destPoint = new LatLng(0.0d, 0.0d);
        CoordinateUtils.fillLatLng(arrvie_t.getDestPoint().getLng(), arrvie_t.getDestPoint().getLat(), destPoint);
        NavArrivedEventBackInfo info = new NavArrivedEventBackInfo();
        info.setOriginalPoint(originalPoint);
        info.setMatchedPoint(matchedPoint);
        info.setDestPoint(destPoint);
        info.setDestNo((int) arrvie_t.getDestNo());
        info.setRouteId(String.valueOf(getCurRouteId()));
        info.setCallBackType(1);
        return info;
    }

    /**
     * Copies the engine's current match into `MatchedRouteInfo`, with the link ids and route id as
     * decimal strings and the source fixed as "gps". The result is null when there is no engine.
     */
    public synchronized MatchedRouteInfo getMatchedRouteInfo() {
        MainThreadChecker.checkMainThread("nav_sdk");
        if (this.handle == null) {
            return null;
        }
        RGMatchedRouteInfo_t info = new RGMatchedRouteInfo_t();
        swig_hawiinav_didi.RG_GetMatchedRouteInfo(this.handle, info);
        String linkId = info.getLinkId().toString();
        String linkIdRaw = info.getLinkIdRaw().toString();
        RGGPSPoint_t gpsPoint = info.getMatchPoint();
        RGMapRoutePoint_t tempPoint = gpsPoint.getRouteMapPos();
        RGGeoPoint_t geoPoint = tempPoint.getGeoPoint();
        int coorIndex = tempPoint.getCoorIdx();
        double shapeOffset = tempPoint.getShapeOffset();
        LatLng tempLatLng = new LatLng(0.0d, 0.0d);
        CoordinateUtils.fillLatLng(geoPoint.getLng(), geoPoint.getLat(), tempLatLng);
        float angle = gpsPoint.getHeading();
        float speed = gpsPoint.getVelocity();
        long time = gpsPoint.getTimestamp();
        float hdop = gpsPoint.getLocationAccuracy();
        MatchedRouteInfo matchedRouteInfo = new MatchedRouteInfo(linkId, linkIdRaw, coorIndex, shapeOffset, tempLatLng, angle, hdop, speed, time, "gps", info.getRouteId().toString());
        return matchedRouteInfo;
    }

    /**
     * Returns the text of the first toast whose kind value equals `type`, decoded until the first
     * zero. There are three outcomes. If the route has no toasts the result is null. If the
     * matching toast has an empty text buffer the result is "". No matching toast or an exception
     * also gives "".
     */
    public synchronized String getToastInfo(long routeId, int type) {
        MainThreadChecker.checkMainThread("nav_sdk");
        try {
            int[] cnt = new int[1];
            RGToastInfo_t_pp infoPtr = new RGToastInfo_t_pp();
            swig_hawiinav_didi.RG_GetToastInfos(this.handle, BigInteger.valueOf(routeId), cnt, infoPtr.cast());
            int infoCount = cnt[0];
            if (infoCount == 0) {
                return null;
            }
            RGToastInfo_tArray infoArray = RGToastInfo_tArray.frompointer(infoPtr.value());
            for (int i = 0; i < infoCount; i++) {
                RGToastInfo_t infoItem = infoArray.getitem(i);
                if (infoItem.getKind().swigValue() == type) {
                    int[] buffer = infoItem.getText();
                    int length = buffer.length;
                    if (length == 0) {
                        return "";
                    }
                    StringBuffer strBuf = new StringBuffer(length);
                    int j = 0;
                    while (j < length && buffer[j] != 0) {
                        strBuf.append((char) buffer[j]);
                        j++;
                    }
                    return strBuf.toString();
                }
            }
        } catch (Exception e) {
            LogUtil2.logException(e);
            return "";
        }
        return "";
    }

    /**
     * Neither synchronized nor main-thread checked. The native call writes into the caller's
     * `etas` and `pDistsToDes` arrays, and its return code is passed back unchanged.
     */
    public synchronized int getEtaToDestination(int destination, int[] etas, int[] pDistsToDes) {
        int nRet;
        nRet = swig_hawiinav_didi.RG_GetEtaEdaToIdxDestination(this.handle, destination, etas, pDistsToDes);
        return nRet;
    }
}
