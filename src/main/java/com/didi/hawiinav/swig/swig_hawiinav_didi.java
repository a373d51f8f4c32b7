/*
 * Static Java entry points for a native route-guidance engine, each forwarding its arguments to
 * the matching native method in swig_hawiinav_didiJNI. Wrapper objects are turned into raw long
 * addresses with getCPtr, and enum wrappers into ints with swigValue. Most calls take a
 * SWIGTYPE_p_void handle from RG_Create, Nav_CreatePbParser or RG_PG_CreateVPHandler and pass it
 * through until the matching destroy call. Results come back as int, boolean, float or BigInteger
 * return values, or through out-parameters: one-element arrays, caller-allocated proxy structs, or
 * pointer-to-pointer wrappers. The class holds no fields, so all state lives on the native side,
 * and calls without a handle act on native state that no single handle owns.
 */
package com.didi.hawiinav.swig;

import java.math.BigInteger;

/**
 * Implementing the constants interface makes its constants reachable through this class name. The
 * class has only static methods and no instance state.
 */
public class swig_hawiinav_didi implements swig_hawiinav_didiConstants {
  /**
   * Takes no handle, so whatever it sets up is shared native state rather than part of any engine
   * created by RG_Create.
   */
  public static void BridgeInit() {
    swig_hawiinav_didiJNI.BridgeInit();
  }

  /**
   * _points is a raw native address passed as a plain long, not a wrapper. _result is declared
   * Object, so the compiler cannot check it against what the native side writes into.
   */
  public static void RG_RGGeoPoints2LatLngs(long _points, long _num, Object _result) {
    swig_hawiinav_didiJNI.RG_RGGeoPoints2LatLngs(_points, _num, _result);
  }

  /**
   * No arguments and no handle; any effect is on native logging state shared by the whole process.
   */
  public static void LogJavaInit() {
    swig_hawiinav_didiJNI.LogJavaInit();
  }

  /**
   * Like BridgeInit, this call has no handle and no return value, so the Java side cannot tell
   * whether it succeeded.
   */
  public static void ApolloInit() {
    swig_hawiinav_didiJNI.ApolloInit();
  }

  /**
   * The callback arrives as a raw long address rather than a wrapper, so the caller is responsible
   * for handing over a valid native pointer.
   */
  public static void SetApolloCallBack(long mApolloCallback) {
    swig_hawiinav_didiJNI.SetApolloCallBack(mApolloCallback);
  }

  /**
   * All three values reach native code unchanged; there is no handle, so the setting is not tied
   * to any engine instance.
   */
  public static void setUseStatisticMalloc(boolean useStatisticMalloc, int version, int report_period) {
    swig_hawiinav_didiJNI.setUseStatisticMalloc(useStatisticMalloc, version, report_period);
  }

  /**
   * Returns the native int as is, with no mapping on the Java side.
   */
  public static int getPbVersionFromNative() {
    return swig_hawiinav_didiJNI.getPbVersionFromNative();
  }

  /**
   * Reduces src to its address and returns the byte array the native side builds; the meaning of
   * offset is defined only there.
   */
  public static byte[] cdata(SWIGTYPE_p_void src, int offset) {
    return swig_hawiinav_didiJNI.cdata(SWIGTYPE_p_void.getCPtr(src), offset);
  }

  /**
   * The bytes go to the native memory behind pv, so the caller must make sure that region can take
   * the whole array.
   */
  public static void memmove(SWIGTYPE_p_void pv, byte[] bytes) {
    swig_hawiinav_didiJNI.memmove(SWIGTYPE_p_void.getCPtr(pv), bytes);
  }

  /**
   * Same pattern as cdata, but for an unsigned-short pointer; the result is still a byte array.
   */
  public static byte[] cdata_UShort(SWIGTYPE_p_unsigned_short src, int offset) {
    return swig_hawiinav_didiJNI.cdata_UShort(SWIGTYPE_p_unsigned_short.getCPtr(src), offset);
  }

  /**
   * A zero native address is turned into null, so callers must test for null before using the
   * handle. For example, a return of 0 gives null, while any nonzero value is wrapped as a new
   * SWIGTYPE_p_void holding that address.
   */
  public static SWIGTYPE_p_void RG_Create(String dataPath, int model, boolean isVoiceEnabled, String packageName, String dataPathFromJava) {
    long cPtr = swig_hawiinav_didiJNI.RG_Create(dataPath, model, isVoiceEnabled, packageName, dataPathFromJava);
    return (cPtr == 0) ? null : new SWIGTYPE_p_void(cPtr, false);
  }

  /**
   * dirPath is passed through as a Java String; the int result comes straight from native code.
   */
  public static int RG_SwitchVoicePkg(SWIGTYPE_p_void rgModule, String dirPath) {
    return swig_hawiinav_didiJNI.RG_SwitchVoicePkg(SWIGTYPE_p_void.getCPtr(rgModule), dirPath);
  }

  /**
   * swigValue() is called on the enum before the native call, so a null eRGVoicePlayMode throws
   * NullPointerException in Java.
   */
  public static int RG_SetBriefVoiceInfo(SWIGTYPE_p_void rgModel, RGVoicePlayModeEnum eRGVoicePlayMode, String strVoicePlayInfo) {
    return swig_hawiinav_didiJNI.RG_SetBriefVoiceInfo(SWIGTYPE_p_void.getCPtr(rgModel), eRGVoicePlayMode.swigValue(), strVoicePlayInfo);
  }

  /**
   * As with the play-mode call, a null eRGVoicePlayState fails in Java with NullPointerException
   * before native code runs.
   */
  public static int RG_VoicePlayFinish(SWIGTYPE_p_void rgModel, String strVoicePlayInfo, RGVoicePlayStateEnum eRGVoicePlayState) {
    return swig_hawiinav_didiJNI.RG_VoicePlayFinish(SWIGTYPE_p_void.getCPtr(rgModel), strVoicePlayInfo, eRGVoicePlayState.swigValue());
  }

  /**
   * buffer, offset and dataLen are passed unchanged, with no check against buffer.length. A zero
   * address is returned as null, as with RG_Create.
   */
  public static SWIGTYPE_p_void Nav_CreatePbParser(byte[] buffer, int offset, int dataLen) {
    long cPtr = swig_hawiinav_didiJNI.Nav_CreatePbParser(buffer, offset, dataLen);
    return (cPtr == 0) ? null : new SWIGTYPE_p_void(cPtr, false);
  }

  /**
   * Hands the parser's address back to native code; do not use the wrapper in later V2 calls after
   * this.
   */
  public static void Nav_DestroyPbParser(SWIGTYPE_p_void parser) {
    swig_hawiinav_didiJNI.Nav_DestroyPbParser(SWIGTYPE_p_void.getCPtr(parser));
  }

  /**
   * Returns nothing in Java; any result is written through the pointer-to-pointer behind ppPbData.
   */
  public static void Nav_GetPbData(SWIGTYPE_p_void parser, SWIGTYPE_p_p__RGPbData_t ppPbData) {
    swig_hawiinav_didiJNI.Nav_GetPbData(SWIGTYPE_p_void.getCPtr(parser), SWIGTYPE_p_p__RGPbData_t.getCPtr(ppPbData));
  }

  /**
   * Wraps the native result in a proxy built with false as its second argument, or returns null
   * for a zero address. deleteRGNaviGuideInfos takes that proxy back to native code.
   */
  public static RGNaviGuideInfos_t parseNgTrafficLines(byte[] inBuf, int intLen) {
    long cPtr = swig_hawiinav_didiJNI.parseNgTrafficLines(inBuf, intLen);
    return (cPtr == 0) ? null : new RGNaviGuideInfos_t(cPtr, false);
  }

  /**
   * Passes both the raw address and the proxy itself, as SWIG does, so the proxy stays reachable
   * while the native call runs.
   */
  public static void deleteRGNaviGuideInfos(RGNaviGuideInfos_t outRGNaviGuideInfos) {
    swig_hawiinav_didiJNI.deleteRGNaviGuideInfos(RGNaviGuideInfos_t.getCPtr(outRGNaviGuideInfos),outRGNaviGuideInfos);
  }    
  
  /**
   * cb is passed both as its address and as the Java object, so the callback proxy stays reachable
   * for the length of this call.
   */
  public static void rg_api_setcallback(SWIGTYPE_p_void rgModel, rg_api_callback cb) {
    swig_hawiinav_didiJNI.rg_api_setcallback(SWIGTYPE_p_void.getCPtr(rgModel), rg_api_callback.getCPtr(cb), cb);
  }

  /**
   * The boolean is forwarded unchanged and switches one native callback for the engine behind
   * rgModel.
   */
  public static void rg_api_SetTrafficLightsPosUpdateCallback(SWIGTYPE_p_void rgModel, boolean bUseCallback) {
    swig_hawiinav_didiJNI.rg_api_SetTrafficLightsPosUpdateCallback(SWIGTYPE_p_void.getCPtr(rgModel), bUseCallback);
    }

	/**
	 * Same on/off pattern as the traffic-light callback switch, applied to a different native
	 * callback.
	 */
	public static void rg_api_SetReadyToAddRouteCallback(SWIGTYPE_p_void rgModel, boolean bUseCallback) {
		  swig_hawiinav_didiJNI.rg_api_SetReadyToAddRouteCallback(SWIGTYPE_p_void.getCPtr(rgModel), bUseCallback);
	  }
	
  /**
   * Same on/off pattern; the flag only reaches native code through this call.
   */
  public static void rg_api_SetAnalysisLogCallback(SWIGTYPE_p_void rgModel, boolean bUseCallback) {
    swig_hawiinav_didiJNI.rg_api_SetAnalysisLogCallback(SWIGTYPE_p_void.getCPtr(rgModel), bUseCallback);
  }
  /**
   * Same switch pattern, with the flag named bUseVDRInfo.
   */
  public static void rg_api_SetVDRInfoCallback(SWIGTYPE_p_void rgModel, boolean bUseVDRInfo) {
	    swig_hawiinav_didiJNI.rg_api_SetVDRInfoCallback(SWIGTYPE_p_void.getCPtr(rgModel), bUseVDRInfo);
  }

  /**
   * @param bEnable is Enable Slope Info Callback
   */
  public static void rg_api_SetSlopeInfoCallback(SWIGTYPE_p_void rgModel, boolean bEnable) {
	  // Forwards the flag unchanged for the engine behind rgModel.
	  swig_hawiinav_didiJNI.rg_api_SetSlopeInfoCallback(SWIGTYPE_p_void.getCPtr(rgModel), bEnable);
  }

  /**
   * Takes no handle, so the simulated tick setting is not tied to any one engine.
   */
  public static void rg_api_SetSimTickCountCallback(boolean bEnableSimTickCount) {
    swig_hawiinav_didiJNI.rg_api_SetSimTickCountCallback(bEnableSimTickCount);
  }
  
  /**
   * No arguments and no return value; each call is one forward to the native counter step.
   */
  public static void rg_api_SimTickCountIncrease() {
    swig_hawiinav_didiJNI.rg_api_SimTickCountIncrease();
  }

  /**
   * Writes a native global through its SWIG-generated _set accessor, so the value is shared by
   * every engine handle.
   */
  public static void setNAVI_LANGUAGE(int language) {
    swig_hawiinav_didiJNI.NAVI_LANGUAGE_set(language);
  }

  /**
   * Reads the same native global that setNAVI_LANGUAGE writes.
   */
  public static int getNAVI_LANGUAGE() {
    return swig_hawiinav_didiJNI.NAVI_LANGUAGE_get();
  }

  /**
   * Returns void, so lon and lat, which need at least one element each, are the only way the
   * converted values come back.
   */
  public static void RG_Mercator2LonLat_Wrap(double mcX,double mcY,double[] lon, double[] lat){
    swig_hawiinav_didiJNI.RG_Mercator2LonLat_Wrap(mcX,mcY,lon,lat);
  }

  /**
   * The inverse pattern: mcX and mcY are the out-parameters here and need at least one element
   * each.
   */
  public static void RG_LonLat2Mercator_Wrap(double lon,double lat,double[] mcX,double[] mcY){
    swig_hawiinav_didiJNI.RG_LonLat2Mercator_Wrap(lon,lat,mcX,mcY);
  }

  /**
   * Returns void, so this method gives the caller no success or failure signal.
   */
  public static void RG_SetTrafficStatus(SWIGTYPE_p_void rgModel,byte[] buffer, int offset, int dataLen) {
    swig_hawiinav_didiJNI.RG_SetTrafficStatus(SWIGTYPE_p_void.getCPtr(rgModel),buffer, offset, dataLen );
  }

  /**
   * routeID is a BigInteger, the type SWIG uses for unsigned 64-bit values, so ids above
   * Long.MAX_VALUE survive the trip. gpsPoint goes both as an address and as the proxy, which
   * keeps it reachable during the call.
   */
  public static int RG_SetRgData(SWIGTYPE_p_void rgModel,byte[] buffer, int offset, int dataLen,int strategy,boolean isNavigation,BigInteger routeID,RGGPSPoint_t gpsPoint,boolean isInactive) {
    return swig_hawiinav_didiJNI.RG_SetRgData(SWIGTYPE_p_void.getCPtr(rgModel),buffer, offset, dataLen,strategy,isNavigation,routeID, RGGPSPoint_t.getCPtr(gpsPoint),gpsPoint,isInactive);
  }

  /**
   * Raw-buffer form of adding a route; RG_AddNewRouteDataV2 takes a parser handle instead.
   */
  public static int RG_AddNewRouteData(SWIGTYPE_p_void rgModel,byte[] buffer, int offset, int dataLen,int strategy,int role) {
    return swig_hawiinav_didiJNI.RG_AddNewRouteData(SWIGTYPE_p_void.getCPtr(rgModel),buffer, offset, dataLen,strategy,role);
  }

  /**
   * After this call the rgModel wrapper still holds its old address, so it must not be passed to
   * other methods again.
   */
  public static void RG_Destroy(SWIGTYPE_p_void rgModel) {
    swig_hawiinav_didiJNI.RG_Destroy(SWIGTYPE_p_void.getCPtr(rgModel));
  }

  /**
   * Unlike RG_Destroy, this returns an int result from native code and takes only the handle.
   */
  public static int RG_Clear(SWIGTYPE_p_void rgModel) {
    return swig_hawiinav_didiJNI.RG_Clear(SWIGTYPE_p_void.getCPtr(rgModel));
  }

  /**
   * The route id comes back as a BigInteger so that the full unsigned 64-bit range is kept.
   */
  public static BigInteger RG_GetBestRouteId(SWIGTYPE_p_void rgModel) {
    return swig_hawiinav_didiJNI.RG_GetBestRouteId(SWIGTYPE_p_void.getCPtr(rgModel));
  }

  public static BigInteger RG_GetCurRouteId(SWIGTYPE_p_void rgModel) {
    return swig_hawiinav_didiJNI.RG_GetCurRouteId(SWIGTYPE_p_void.getCPtr(rgModel));
  }

  /**
   * routeSize is a one-element out array for the count; routeIds is a pointer-to-pointer wrapper
   * whose target the native side sets. Java does not check either of them.
   */
  public static int RG_GetCanRouteIds(SWIGTYPE_p_void rgModel,int[] routeSize,SWIGTYPE_p_p_unsigned_long_long routeIds) {
    return swig_hawiinav_didiJNI.RG_GetCanRouteIds(SWIGTYPE_p_void.getCPtr(rgModel),routeSize,SWIGTYPE_p_p_unsigned_long_long.getCPtr(routeIds));
  }

  /**
   * Same count-plus-pointer-to-pointer pattern, scoped to one routeId: roadCount receives the
   * number of entries and roadNames the native array.
   */
  public static int RG_GetRoadNames(SWIGTYPE_p_void rgModel,BigInteger routeId,int[] roadCount,SWIGTYPE_p_p__RGRoadName_t roadNames) {
    return swig_hawiinav_didiJNI.RG_GetRoadNames(SWIGTYPE_p_void.getCPtr(rgModel),routeId,roadCount,SWIGTYPE_p_p__RGRoadName_t.getCPtr(roadNames));
  }

  /**
   * Same pattern as RG_GetRoadNames, for link briefs.
   */
  public static int RG_GetLinkBriefs(SWIGTYPE_p_void rgModel,BigInteger routeId,int[] linkCount,SWIGTYPE_p_p__LinkBrief_t linkBriefs) {
    return swig_hawiinav_didiJNI.RG_GetLinkBriefs(SWIGTYPE_p_void.getCPtr(rgModel),routeId,linkCount,SWIGTYPE_p_p__LinkBrief_t.getCPtr(linkBriefs));
  }

  /**
   * Same pattern, for traffic lines of the given route.
   */
  public static int RG_GetTrafficLines(SWIGTYPE_p_void rgModel,BigInteger routeId,int[] lineCount, SWIGTYPE_p_p__RGTrafficLine_t lines) {
    return swig_hawiinav_didiJNI.RG_GetTrafficLines(SWIGTYPE_p_void.getCPtr(rgModel),routeId,lineCount,SWIGTYPE_p_p__RGTrafficLine_t.getCPtr(lines));
  }

  /**
   * Same pattern: count receives the number of points behind mapPoints.
   */
  public static int RG_GetMapPoints(SWIGTYPE_p_void rgModel,BigInteger routeId,int[] count,SWIGTYPE_p_p__RGGeoPoint_t mapPoints) {
    return swig_hawiinav_didiJNI.RG_GetMapPoints(SWIGTYPE_p_void.getCPtr(rgModel),routeId,count,SWIGTYPE_p_p__RGGeoPoint_t.getCPtr(mapPoints));
  }

  /**
   * Same pattern, for traffic-light route points.
   */
  public static int RG_GetTrafficLights(SWIGTYPE_p_void rgModel,BigInteger routeId,int[] count,SWIGTYPE_p_p__RGMapRoutePoint_t trafficLightPoints) {
    return swig_hawiinav_didiJNI.RG_GetTrafficLights(SWIGTYPE_p_void.getCPtr(rgModel),routeId,count,SWIGTYPE_p_p__RGMapRoutePoint_t.getCPtr(trafficLightPoints));
  }

  /**
   * Returns the index directly instead of through an out array.
   */
  public static int RG_GetTrafficLightIdxOfCurVehicleFront(SWIGTYPE_p_void rgModel,BigInteger routeId) {
    return swig_hawiinav_didiJNI.RG_GetTrafficLightIdxOfCurVehicleFront(SWIGTYPE_p_void.getCPtr(rgModel),routeId);
  }

  /**
   * Same count-plus-pointer pattern, for markers.
   */
  public static int RG_GetMarkers(SWIGTYPE_p_void rgModel,BigInteger routeId,int[] count,SWIGTYPE_p_p__RGDIMarker_t markers) {
    return swig_hawiinav_didiJNI.RG_GetMarkers(SWIGTYPE_p_void.getCPtr(rgModel),routeId,count,SWIGTYPE_p_p__RGDIMarker_t.getCPtr(markers));
  }

  /**
   * point is a caller-allocated proxy; its address and the object itself are both passed.
   */
  public static int RG_GetMatchedPoint(SWIGTYPE_p_void rgModel,BigInteger routeId,RGGPSPoint_t point) {
    return swig_hawiinav_didiJNI.RG_GetMatchedPoint(SWIGTYPE_p_void.getCPtr(rgModel),routeId, RGGPSPoint_t.getCPtr(point), point);
  }

  public static int RG_GetRouteTags(SWIGTYPE_p_void rgModel,BigInteger routeId,int[] count, SWIGTYPE_p_p__RGRouteTag_t tags) {
    return swig_hawiinav_didiJNI.RG_GetRouteTags(SWIGTYPE_p_void.getCPtr(rgModel),routeId,count,SWIGTYPE_p_p__RGRouteTag_t.getCPtr(tags));
  }

  /**
   * Same arguments as RG_NonExclusiveSelectRoute; only the native entry point differs. A null
   * selectRouteType throws in Java.
   */
  public static int RG_ExclusiveSelectRoute(SWIGTYPE_p_void rgModel,BigInteger routeId,RGSelectRouteTypeEnum selectRouteType) {
    return swig_hawiinav_didiJNI.RG_ExclusiveSelectRoute(SWIGTYPE_p_void.getCPtr(rgModel), routeId, selectRouteType.swigValue());
  }

  /**
   * Same count-plus-pointer pattern, for MJO link models.
   */
  public static int RG_GetMjoLinkData(SWIGTYPE_p_void rgModel,BigInteger routeId,int[] count,SWIGTYPE_p_p__RGMJOLinkModel_t mjoLinks) {
    return swig_hawiinav_didiJNI.RG_GetMjoLinkData(SWIGTYPE_p_void.getCPtr(rgModel),routeId,count,SWIGTYPE_p_p__RGMJOLinkModel_t.getCPtr(mjoLinks));
  }

  /**
   * Same count-plus-pointer pattern, for tunnel geometry.
   */
  public static int RG_GetTunnelGeoPoints(SWIGTYPE_p_void rgModel,BigInteger routeId,int[] count,SWIGTYPE_p_p__TunnelGeoInfo_t tunnelGeoPoint) {
    return swig_hawiinav_didiJNI.RG_GetTunnelGeoPoints(SWIGTYPE_p_void.getCPtr(rgModel),routeId,count,SWIGTYPE_p_p__TunnelGeoInfo_t.getCPtr(tunnelGeoPoint));
  }

  /**
   * Takes route data from a parser handle instead of a raw byte range, so the parser from
   * Nav_CreatePbParser must still be live when this is called.
   */
  public static int RG_SetRgDataV2(SWIGTYPE_p_void rgModel, SWIGTYPE_p_void pbParser, boolean isNavigation, BigInteger routeID, RGGPSPoint_t gpsPoint,boolean isInactive) {
    return swig_hawiinav_didiJNI.RG_SetRgDataV2(SWIGTYPE_p_void.getCPtr(rgModel),SWIGTYPE_p_void.getCPtr(pbParser),isNavigation,routeID,RGGPSPoint_t.getCPtr(gpsPoint),gpsPoint,isInactive);
  }

  /**
   * Same signature as RG_SetRgDataV2 but a separate native entry point; the same parser-lifetime
   * rule applies.
   */
  public static int RG_TryAppendBigProtobufDataV2(SWIGTYPE_p_void rgModel, SWIGTYPE_p_void pbParser, boolean isNavigation, BigInteger routeID, RGGPSPoint_t gpsPoint,boolean isInactive) {
    return swig_hawiinav_didiJNI.RG_TryAppendBigProtobufDataV2(SWIGTYPE_p_void.getCPtr(rgModel),SWIGTYPE_p_void.getCPtr(pbParser),isNavigation,routeID,RGGPSPoint_t.getCPtr(gpsPoint),gpsPoint,isInactive);
  }

  /**
   * Parser-based counterpart of RG_AddNewRouteData, without the role argument.
   */
  public static int RG_AddNewRouteDataV2(SWIGTYPE_p_void rgModel,SWIGTYPE_p_void pbParser,int strategy) {
    return swig_hawiinav_didiJNI.RG_AddNewRouteDataV2(SWIGTYPE_p_void.getCPtr(rgModel),SWIGTYPE_p_void.getCPtr(pbParser),strategy);
  }

  /**
   * Two GPS proxies are passed, each as address plus object, and isUsefulGPS is a one-element out
   * array.
   */
  public static int RG_SetGPSPoint(SWIGTYPE_p_void rgModel, RGGPSPoint_t point, RGGPSPoint_t filterGpsPoint, int[] isUsefulGPS) {
    return swig_hawiinav_didiJNI.RG_SetGPSPoint(SWIGTYPE_p_void.getCPtr(rgModel),RGGPSPoint_t.getCPtr(point),point,RGGPSPoint_t.getCPtr(filterGpsPoint),filterGpsPoint,isUsefulGPS);
  }

  /**
   * Returns void, so gps is the output. The eighteen scalar arguments go through in this exact
   * order, and many share a type (float, double or int), so swapped arguments would still compile.
   */
  public static void RG_Convert2GpsPoint(RGGPSPoint_t gps, float speed, float bearing, double lat, double lon, int time, int accuracy, int numOfSV, float altitude, float accumulatedDelta, float speedError, int bearingE3, int timeLag, int locationSource, double rawLat, double rawLon, float heading, float speedGps, int wifiProviderType) {
    swig_hawiinav_didiJNI.RG_Convert2GpsPoint(RGGPSPoint_t.getCPtr(gps),gps,speed,bearing,lat,lon,time,accuracy,numOfSV,altitude,accumulatedDelta,speedError,bearingE3,timeLag,locationSource,rawLat,rawLon,heading,speedGps,wifiProviderType);
  }

  /**
   * Arguments are forwarded in the order written, with dist1 coming after lng2, and the result
   * arrives only through distance[0].
   */
  public static void RG_DistanceOfTwoRoutePoint_Wrap(SWIGTYPE_p_void handle,double lat1, double lng1, int linkIdx1,
                                                     double lat2, double lng2, double dist1, int linkIdx2, double dist2,
                                                     int[] distance){
    swig_hawiinav_didiJNI.RG_DistanceOfTwoRoutePoint_Wrap(SWIGTYPE_p_void.getCPtr(handle),lat1,lng1,linkIdx1,lat2,lng2,dist1,linkIdx2,dist2,distance);
  }


  /**
   * Takes only the handle; the name is used as it stands.
   */
  public static int RG_MannalVoice(SWIGTYPE_p_void rgModel) {
    return swig_hawiinav_didiJNI.RG_MannalVoice(SWIGTYPE_p_void.getCPtr(rgModel));
  }

  /**
   * Combines a GPS proxy with an enum; a null eRGVISentenceScence throws before the native call.
   */
  public static int RG_OpeningVoice(SWIGTYPE_p_void rgModel,RGGPSPoint_t point, RGVISentenceScenceEnum eRGVISentenceScence) {
    return swig_hawiinav_didiJNI.RG_OpeningVoice(SWIGTYPE_p_void.getCPtr(rgModel),RGGPSPoint_t.getCPtr(point),point,eRGVISentenceScence.swigValue());
  }

  /**
   * The kind enum is reduced to its int with swigValue() before being passed.
   */
  public static int RG_GetCurActiveDisplayItemCnt(SWIGTYPE_p_void rgModel,RGDIKindEnum eRGDIKind) {
    return swig_hawiinav_didiJNI.RG_GetCurActiveDisplayItemCnt(SWIGTYPE_p_void.getCPtr(rgModel),eRGDIKind.swigValue());
  }

  /**
   * diIndex reaches native code unchecked; diInfo is the caller-allocated struct that receives the
   * item.
   */
  public static int RG_GetCurActiveDisplayItem(SWIGTYPE_p_void rgModel,RGDIKindEnum eDIKind,int diIndex,RGDIInfo_t diInfo) {
    return swig_hawiinav_didiJNI.RG_GetCurActiveDisplayItem(SWIGTYPE_p_void.getCPtr(rgModel),eDIKind.swigValue(),diIndex, RGDIInfo_t.getCPtr(diInfo),diInfo);
  }

  /**
   * VPMode_t is an enum wrapper here, converted with swigValue().
   */
  public static int RG_SetVPMode(SWIGTYPE_p_void rgModel,VPMode_t vPMode) {
    return swig_hawiinav_didiJNI.RG_SetVPMode(SWIGTYPE_p_void.getCPtr(rgModel),vPMode.swigValue());
  }

  public static int RG_PassViaPoint(SWIGTYPE_p_void rgModel) {
    return swig_hawiinav_didiJNI.RG_PassViaPoint(SWIGTYPE_p_void.getCPtr(rgModel));
  }

  /**
   * outDIItem is caller-allocated and filled natively. The three methods that follow share this
   * shape and differ only in which native entry point they call.
   */
  public static int RG_GetLastMatchedDisplayIntersectionItem(SWIGTYPE_p_void rgModel,RGDIInfo_t outDIItem) {
    return swig_hawiinav_didiJNI.RG_GetLastMatchedDisplayIntersectionItem(SWIGTYPE_p_void.getCPtr(rgModel),RGDIInfo_t.getCPtr(outDIItem),outDIItem);
  }

  public static int RG_GetNextMatchedDisplayIntersectionItem(SWIGTYPE_p_void rgModel,RGDIInfo_t outDIItem) {
    return swig_hawiinav_didiJNI.RG_GetNextMatchedDisplayIntersectionItem(SWIGTYPE_p_void.getCPtr(rgModel),RGDIInfo_t.getCPtr(outDIItem),outDIItem);
  }

  public static int RG_GetPreviousMatchedDisplayIntersectionItem(SWIGTYPE_p_void rgModel,RGDIInfo_t outDIItem) {
    return swig_hawiinav_didiJNI.RG_GetPreviousMatchedDisplayIntersectionItem(SWIGTYPE_p_void.getCPtr(rgModel),RGDIInfo_t.getCPtr(outDIItem),outDIItem);
  }

  public static int RG_GetLastMatchedDisplayDestinationItem(SWIGTYPE_p_void rgModel,RGDIInfo_t outDIItem) {
    return swig_hawiinav_didiJNI.RG_GetLastMatchedDisplayDestinationItem(SWIGTYPE_p_void.getCPtr(rgModel),RGDIInfo_t.getCPtr(outDIItem),outDIItem);
  }

  /**
   * No handle, so this limit is not scoped to any engine created by RG_Create.
   */
  public static int RG_SetVpAccLimit(int accLimit) {
    return swig_hawiinav_didiJNI.RG_SetVpAccLimit(accLimit);
  }

  /**
   * Also handle-free, like RG_SetVpAccLimit.
   */
  public static int RG_SetVpOutWayDis(int outWayDis) {
    return swig_hawiinav_didiJNI.RG_SetVpOutWayDis(outWayDis);
  }

  /**
   * Same count-plus-pointer pattern as traffic lights, using the same RGMapRoutePoint pointer
   * type.
   */
  public static int RG_GetForkPoints(SWIGTYPE_p_void rgModel,BigInteger routeId,int[] count,SWIGTYPE_p_p__RGMapRoutePoint_t forkPoints) {
    return swig_hawiinav_didiJNI.RG_GetForkPoints(SWIGTYPE_p_void.getCPtr(rgModel),routeId,count,SWIGTYPE_p_p__RGMapRoutePoint_t.getCPtr(forkPoints));
  }

  /**
   * RouteType is a one-element out array; this call takes no routeId.
   */
  public static int RG_GetRouteType(SWIGTYPE_p_void rgModel,int[] RouteType) {
    return swig_hawiinav_didiJNI.RG_GetRouteType(SWIGTYPE_p_void.getCPtr(rgModel),RouteType);
  }

  /**
   * Same arguments as RG_ExclusiveSelectRoute, routed to a different native function.
   */
  public static int RG_NonExclusiveSelectRoute(SWIGTYPE_p_void rgModel,BigInteger routeId,RGSelectRouteTypeEnum selectRouteType) {
    return swig_hawiinav_didiJNI.RG_NonExclusiveSelectRoute(SWIGTYPE_p_void.getCPtr(rgModel),routeId,selectRouteType.swigValue());
  }

  /**
   * Same count-plus-pointer pattern, for remaining time and distance entries.
   */
  public static int RG_GetEtas(SWIGTYPE_p_void rgModel, BigInteger routeId,int[] count, SWIGTYPE_p_p__RGRemainTime_t remainTimeDist) {
    return swig_hawiinav_didiJNI.RG_GetEtas(SWIGTYPE_p_void.getCPtr(rgModel),routeId,count,SWIGTYPE_p_p__RGRemainTime_t.getCPtr(remainTimeDist));
  }

  public static int RG_GetMarkerSections(SWIGTYPE_p_void rgModel, BigInteger routeId,int[] count, SWIGTYPE_p_p__RGMarkerSection_t markerSections) {
    return swig_hawiinav_didiJNI.RG_GetMarkerSections(SWIGTYPE_p_void.getCPtr(rgModel),routeId,count,SWIGTYPE_p_p__RGMarkerSection_t.getCPtr(markerSections));
  }

  public static int RG_SetRejectAvoidJam(SWIGTYPE_p_void rgModel,boolean isAvoidJam) {
    return swig_hawiinav_didiJNI.RG_SetRejectAvoidJam(SWIGTYPE_p_void.getCPtr(rgModel),isAvoidJam);
  }

  /**
   * Two route-point proxies plus a one-element distance out array; the int return is separate from
   * the distance.
   */
  public static int RG_DistanceOfTwoRoutePoint(SWIGTYPE_p_void rgModel,RGMapRoutePoint_t point1, RGMapRoutePoint_t point2, int[] distance) {
    return swig_hawiinav_didiJNI.RG_DistanceOfTwoRoutePoint(SWIGTYPE_p_void.getCPtr(rgModel),RGMapRoutePoint_t.getCPtr(point1),point1,RGMapRoutePoint_t.getCPtr(point2),point2,distance);
  }

  /**
   * No handle: the distance is computed from the two geo points alone and returned as an int.
   */
  public static int RG_DistanceBetweenPoints(RGGeoPoint_t p1, RGGeoPoint_t p2) {
    return swig_hawiinav_didiJNI.RG_DistanceBetweenPoints(RGGeoPoint_t.getCPtr(p1),p1,RGGeoPoint_t.getCPtr(p2),p2);
  }

  /**
   * Handle-free logging configuration, forwarded unchanged.
   */
  public static void LogJavaConfig(int logLevel, boolean isLogoutOnline) {
    swig_hawiinav_didiJNI.LogJavaConfig(logLevel, isLogoutOnline);
  }

  public static int RG_UpdateApolloPara() {
    return swig_hawiinav_didiJNI.RG_UpdateApolloPara();
  }	

	/**
	 * type is a plain int here, not an enum wrapper.
	 */
	public static int RG_SetGuideType(SWIGTYPE_p_void rg_module, int type) {
		return swig_hawiinav_didiJNI.RG_SetGuideType(SWIGTYPE_p_void.getCPtr(rg_module),type);
	}

  public static int RG_GetNavVersion() {
    return swig_hawiinav_didiJNI.RG_GetNavVersion();
  }	  
  
  /**
   * count and the single points proxy are forwarded side by side; Java does not relate count to
   * what points covers.
   */
  public static int RG_SetTrafficIconPoints(SWIGTYPE_p_void rg_module, BigInteger routeId, int count, RGTrafficIconPoint_t points) {
	  return swig_hawiinav_didiJNI.RG_SetTrafficIconPoints(SWIGTYPE_p_void.getCPtr(rg_module), routeId, count, RGTrafficIconPoint_t.getCPtr(points), points);
  }
  
  public static int RG_ClearTrafficIconPoints(SWIGTYPE_p_void rg_module, BigInteger routeId) {
	  return swig_hawiinav_didiJNI.RG_ClearTrafficIconPoints(SWIGTYPE_p_void.getCPtr(rg_module), routeId);
  }
  
  /**
   * count is passed separately from etas, so Java does not check it against etas.length.
   */
  public static int RG_UpdateTrafficEtas(SWIGTYPE_p_void rg_module, BigInteger routeId, int count, int[] etas) {
	  return swig_hawiinav_didiJNI.RG_UpdateTrafficEtas(SWIGTYPE_p_void.getCPtr(rg_module), routeId, count, etas);
  }
  
  public static int RG_SetAvoidJamType(SWIGTYPE_p_void rg_module, RGAvoidJamTypeEnum type) {
	  return swig_hawiinav_didiJNI.RG_SetAvoidJamType(SWIGTYPE_p_void.getCPtr(rg_module), type.swigValue());
    }
  
  /**
   * trafficTime is a long[] out-parameter; only its first element is meaningful to the caller.
   */
  public static int RG_GetTrafficTime(SWIGTYPE_p_void rg_module, BigInteger routeId, long[] trafficTime) {
	  return swig_hawiinav_didiJNI.RG_GetTrafficTime(SWIGTYPE_p_void.getCPtr(rg_module), routeId, trafficTime);
  }

  /**
   * routeRequestOption is passed as address plus proxy to keep it reachable during the call.
   */
  public static int RG_SetRouteRequestOption(SWIGTYPE_p_void rg_module, RGRouteRequestOption_t routeRequestOption) {
	  return swig_hawiinav_didiJNI.RG_SetRouteRequestOption(SWIGTYPE_p_void.getCPtr(rg_module), RGRouteRequestOption_t.getCPtr(routeRequestOption), routeRequestOption);
  }

/**
 * get arrvie info
 */
  public static int RG_GetArrvieInfo(SWIGTYPE_p_void rg_module, RGBIArrvie_t bIArrvie) {
	  return swig_hawiinav_didiJNI.RG_GetArrvieInfo(SWIGTYPE_p_void.getCPtr(rg_module), RGBIArrvie_t.getCPtr(bIArrvie), bIArrvie);
  }
/**
 * 获取当前导航匹配的路线信息
 */
  public static int RG_GetMatchedRouteInfo(SWIGTYPE_p_void rg_module, RGMatchedRouteInfo_t matchedRouteInfo) {
	  return swig_hawiinav_didiJNI.RG_GetMatchedRouteInfo(SWIGTYPE_p_void.getCPtr(rg_module), RGMatchedRouteInfo_t.getCPtr(matchedRouteInfo), matchedRouteInfo);
  }

  /**
   * Same count-plus-pointer pattern, using toast_size as the count array.
   */
  public static int RG_GetToastInfos(SWIGTYPE_p_void rg_module, BigInteger routeid, int[] toast_size, SWIGTYPE_p_p__RGToastInfo_t toastinfo) {
	  return swig_hawiinav_didiJNI.RG_GetToastInfos(SWIGTYPE_p_void.getCPtr(rg_module), routeid, toast_size, SWIGTYPE_p_p__RGToastInfo_t.getCPtr(toastinfo));
  }

  /**
   * trafficInfo is a caller-allocated struct filled for routeId.
   */
  public static int RG_GetTrafficInfo(SWIGTYPE_p_void rg_module, BigInteger routeId, RGTrafficInfo_t trafficInfo) {
	  return swig_hawiinav_didiJNI.RG_GetTrafficInfo(SWIGTYPE_p_void.getCPtr(rg_module), routeId, RGTrafficInfo_t.getCPtr(trafficInfo), trafficInfo);
  }

  public static int RG_SetCameraDisplayStyle(SWIGTYPE_p_void rgModel,RGCameraDisplayStyle style) {
    return swig_hawiinav_didiJNI.RG_SetCameraDisplayStyle(SWIGTYPE_p_void.getCPtr(rgModel),style.swigValue());
  }

  public static int RG_SetDayNightMode(SWIGTYPE_p_void rgModel,RGZoneDayNightMode dayNightMode) {
    return swig_hawiinav_didiJNI.RG_SetDayNightMode(SWIGTYPE_p_void.getCPtr(rgModel),dayNightMode.swigValue());
  }

	/**
	 * gpsHealth is a caller-allocated proxy passed as address plus object.
	 */
	public static int RG_GetGpsHealth(SWIGTYPE_p_void rgModel, GpsHealth_t gpsHealth) {
  return swig_hawiinav_didiJNI.RG_GetGpsHealth(SWIGTYPE_p_void.getCPtr(rgModel), GpsHealth_t.getCPtr(gpsHealth),gpsHealth);
}

	/**
	 * The only method here returning a float; npoints is forwarded unchanged.
	 */
	public static float RG_GetGuessDirVec(SWIGTYPE_p_void rgModel, int npoints, RGGPSPoint_t end) {
		return swig_hawiinav_didiJNI.RG_GetGuessDirVec(SWIGTYPE_p_void.getCPtr(rgModel),npoints, RGGPSPoint_t.getCPtr(end),end);
	}

	public static int RG_SetMjoEnable(SWIGTYPE_p_void rgModel, boolean isEnable) {
    return swig_hawiinav_didiJNI.RG_SetMjoEnable(SWIGTYPE_p_void.getCPtr(rgModel),isEnable);
  }	  

	public static int RG_CloseCurrentMjo(SWIGTYPE_p_void rgModel) {
    return swig_hawiinav_didiJNI.RG_CloseCurrentMjo(SWIGTYPE_p_void.getCPtr(rgModel));
  }	
  
  public static int RG_NotifyAppAction(SWIGTYPE_p_void rgModel, RGAppActionType eActType){
	  return swig_hawiinav_didiJNI.RG_NotifyAppAction(SWIGTYPE_p_void.getCPtr(rgModel), eActType.swigValue());
  }
  
  /**
   * distance is a long[] out array; the int return is separate from it.
   */
  public static int RG_GetDistanceToTerminalPoint(SWIGTYPE_p_void rgModel, BigInteger routeID, long[] distance){
	  return swig_hawiinav_didiJNI.RG_GetDistanceToTerminalPoint(SWIGTYPE_p_void.getCPtr(rgModel), routeID, distance);
  }

  /**
   * The boolean chooses which count native code writes into trafficLightlCount[0].
   */
  public static int RG_GetTrafficLightsCnt(SWIGTYPE_p_void rgModel, BigInteger routeID, long[] trafficLightlCount, boolean isRemainTrafficLightsCount){
	  return swig_hawiinav_didiJNI.RG_GetTrafficLightsCnt(SWIGTYPE_p_void.getCPtr(rgModel), routeID, trafficLightlCount, isRemainTrafficLightsCount);
  }
  
  public static int RG_GetRouteJamCost(SWIGTYPE_p_void rgModel, BigInteger routeID, long[] jamCost){
	  return swig_hawiinav_didiJNI.RG_GetRouteJamCost(SWIGTYPE_p_void.getCPtr(rgModel), routeID, jamCost);
  }
  
	/**
	 * The answer arrives in isHaveMJOEvent[0]; the int return is a separate value.
	 */
	public static int RG_IsHaveMJOEvent(SWIGTYPE_p_void rgModel, BigInteger routeID, boolean[] isHaveMJOEvent){
		return swig_hawiinav_didiJNI.RG_IsHaveMJOEvent(SWIGTYPE_p_void.getCPtr(rgModel), routeID, isHaveMJOEvent);
	}    
	
	public static int RG_SetVoiceAssistantState(SWIGTYPE_p_void rgModel, RGVoiceAssistantStateEnum eVoiceAssistantState){
		return swig_hawiinav_didiJNI.RG_SetVoiceAssistantState(SWIGTYPE_p_void.getCPtr(rgModel), eVoiceAssistantState.swigValue());		
	}

	/**
	 * ttsData is a pointer-to-pointer to unsigned shorts; cdata_UShort is the byte-copy helper for
	 * that element type.
	 */
	public static int RG_GetNextActionVoiceContent(SWIGTYPE_p_void rgModel,SWIGTYPE_p_p_unsigned_short ttsData) {
    return swig_hawiinav_didiJNI.RG_GetNextActionVoiceContent(SWIGTYPE_p_void.getCPtr(rgModel), SWIGTYPE_p_p_unsigned_short.getCPtr(ttsData));
  }

	/**
	 * nEta and nEda are both one-element out arrays, filled for index nIdx.
	 */
	public static int RG_GetEtaEdaToIdxDestination(SWIGTYPE_p_void rgModel, int nIdx, int[] nEta, int[] nEda) {
	return swig_hawiinav_didiJNI.RG_GetEtaEdaToIdxDestination(SWIGTYPE_p_void.getCPtr(rgModel), nIdx, nEta, nEda);
}

	public static int RG_GetRouteSavingTime(SWIGTYPE_p_void rgModel, BigInteger routeID) {
    return swig_hawiinav_didiJNI.RG_GetRouteSavingTime(SWIGTYPE_p_void.getCPtr(rgModel), routeID);
  }

	public static int RG_GetRouteEventType(SWIGTYPE_p_void rgModel,BigInteger route_id) {
    return swig_hawiinav_didiJNI.RG_GetRouteEventType(SWIGTYPE_p_void.getCPtr(rgModel),route_id);
  }

	/**
	 * Returns the native boolean directly.
	 */
	public static boolean RG_IsFastGuideType(SWIGTYPE_p_void rgModel) {
    return swig_hawiinav_didiJNI.RG_IsFastGuideType(SWIGTYPE_p_void.getCPtr(rgModel));
  }

	public static void RG_AddSafeNotifyInfo(SWIGTYPE_p_void rgModel, RGSafeNotifyInfo_t safeNotifyInfo) {
    swig_hawiinav_didiJNI.RG_AddSafeNotifyInfo(SWIGTYPE_p_void.getCPtr(rgModel),RGSafeNotifyInfo_t.getCPtr(safeNotifyInfo),safeNotifyInfo);
  }

	public static void RG_SetVoiceOnLineComposeInfo(SWIGTYPE_p_void rgModel, RGVoiceOnLineComposePara_t para) {
    swig_hawiinav_didiJNI.RG_SetVoiceOnLineComposeInfo(SWIGTYPE_p_void.getCPtr(rgModel),RGVoiceOnLineComposePara_t.getCPtr(para),para);
  }	  

	/**
	 * Void, so the output comes back only through ttsData.
	 */
	public static void RG_GetTtsToAiServer(SWIGTYPE_p_void rgModel, SWIGTYPE_p_p_unsigned_short ttsData) {
    swig_hawiinav_didiJNI.RG_GetTtsToAiServer(SWIGTYPE_p_void.getCPtr(rgModel),SWIGTYPE_p_p_unsigned_short.getCPtr(ttsData));
  }	

	/**
	 * id_size is forwarded alongside etas_info, with no Java check between them.
	 */
	public static int RG_UpdateOnlyEtas(SWIGTYPE_p_void rgModel,int id_size,RGTrafficEtasInfo_t etas_info) {
    return swig_hawiinav_didiJNI.RG_UpdateOnlyEtas(SWIGTYPE_p_void.getCPtr(rgModel),id_size,RGTrafficEtasInfo_t.getCPtr(etas_info),etas_info);
  }

	public static int RG_GetLastMatchedSucessPoint(SWIGTYPE_p_void rgModel,BigInteger routeId,RGGPSPoint_t point){
	    return swig_hawiinav_didiJNI.RG_GetLastMatchedSucessPoint(SWIGTYPE_p_void.getCPtr(rgModel), routeId,RGGPSPoint_t.getCPtr(point),point);
	}

	/**
	 * routeId is a long here rather than a BigInteger. outArrCount is the out array for how many
	 * entries native code put behind outArr.
	 */
	public static int RG_CalculateIntersectionOfCurrentRoute(SWIGTYPE_p_void rgModel,RGGeoPoint_t s,RGGeoPoint_t e,long routeId,RGMapRoutePoint_t outArr,int[] outArrCount){
    return swig_hawiinav_didiJNI.RG_CalculateIntersectionOfCurrentRoute(SWIGTYPE_p_void.getCPtr(rgModel), RGGeoPoint_t.getCPtr(s),s, RGGeoPoint_t.getCPtr(e),e,routeId,RGMapRoutePoint_t.getCPtr(outArr),outArr,outArrCount);
	}

	/**
	 * Same count-plus-pointer pattern, with unsigned-char entries.
	 */
	public static int RG_GetCanRouteBubbleTag(SWIGTYPE_p_void rgModel, BigInteger routeId, int[] jamTag_size, SWIGTYPE_p_p_unsigned_char jamTag){
	  return swig_hawiinav_didiJNI.RG_GetCanRouteBubbleTag(SWIGTYPE_p_void.getCPtr(rgModel), routeId, jamTag_size, SWIGTYPE_p_p_unsigned_char.getCPtr(jamTag));
	}

  public static int RG_SetAccidentDialogState(SWIGTYPE_p_void rgModel, BigInteger routeId, boolean isFront, boolean isShow){
    return swig_hawiinav_didiJNI.RG_SetAccidentDialogState(SWIGTYPE_p_void.getCPtr(rgModel), routeId, isFront, isShow);
  }

  public static int RG_SetTrafficJamDialogState(SWIGTYPE_p_void rgModel, int distari, boolean isShow){
    return swig_hawiinav_didiJNI.RG_SetTrafficJamDialogState(SWIGTYPE_p_void.getCPtr(rgModel),distari, isShow);
  }

  public static int RG_SetTrafficAccidentOption(SWIGTYPE_p_void rgModel, boolean enableTrafficAccident, boolean enableVoice) {
	  return swig_hawiinav_didiJNI.RG_SetTrafficAccidentOption(SWIGTYPE_p_void.getCPtr(rgModel), enableTrafficAccident, enableVoice);
  }
  
  /**
   * The config proxy is passed as address plus object, like the other struct setters.
   */
  public static int RG_SetTrafficAccidentConfig(SWIGTYPE_p_void rgModel, RGAccidentConfig_t accidentConfig) {
    return swig_hawiinav_didiJNI.RG_SetTrafficAccidentConfig(
        SWIGTYPE_p_void.getCPtr(rgModel),
        RGAccidentConfig_t.getCPtr(accidentConfig),
        accidentConfig
        );
  }	  

	public static int RG_SetGpsWeak(SWIGTYPE_p_void rgModel, boolean supportAssistedGps) {
    return swig_hawiinav_didiJNI.RG_SetGpsWeak(SWIGTYPE_p_void.getCPtr(rgModel),supportAssistedGps);
  }

	public static int RG_SetCommonParams(SWIGTYPE_p_void rgModel, RGNaviCommonParams_t params) {
		return swig_hawiinav_didiJNI.RG_SetCommonParams(SWIGTYPE_p_void.getCPtr(rgModel), RGNaviCommonParams_t.getCPtr(params), params);
	}

	public static int RG_SetFunctionControlParams(SWIGTYPE_p_void rgModel, RGFunctionControlParams_t params) {
    return swig_hawiinav_didiJNI.RG_SetFunctionControlParams(SWIGTYPE_p_void.getCPtr(rgModel),RGFunctionControlParams_t.getCPtr(params),params);
  }

  /**
   * Returns the boolean directly, and output receives a route point as a side result.
   */
  public static boolean RG_IsVehicleInJamSection(SWIGTYPE_p_void rgModel, RGMapRoutePoint_t output) {
    return swig_hawiinav_didiJNI.RG_IsVehicleInJamSection(SWIGTYPE_p_void.getCPtr(rgModel),RGMapRoutePoint_t.getCPtr(output),output);
  }      

  /**
   * start and end are one-element out arrays that go with the boolean result.
   */
  public static boolean RG_IsVehicleInCurveSegment(SWIGTYPE_p_void rgModel, int[] start, int[] end) {
    return swig_hawiinav_didiJNI.RG_IsVehicleInCurveSegment(SWIGTYPE_p_void.getCPtr(rgModel),start, end);
  }        

  /**
   * distances and count are both passed unchecked; the caller sizes distances.
   */
  public static int RG_GetActiveLargeMapDistances(SWIGTYPE_p_void rgModel, int[] distances, int[] count) {
    return swig_hawiinav_didiJNI.RG_GetActiveLargeMapDistances(SWIGTYPE_p_void.getCPtr(rgModel),distances, count);
  }

	public static int RG_InsertTemporaryVoice(SWIGTYPE_p_void rgModel, RGTemporaryVoice_t data) {
		return swig_hawiinav_didiJNI.RG_InsertTemporaryVoice(SWIGTYPE_p_void.getCPtr(rgModel), RGTemporaryVoice_t.getCPtr(data), data);
	}

	/**
	 * type is converted with swigValue(), so null throws before native code runs.
	 */
	public static int RG_ClearTemporaryVoice(SWIGTYPE_p_void rgModel, RGTemporaryVoiceTypeEnum type) {
		return swig_hawiinav_didiJNI.RG_ClearTemporaryVoice(SWIGTYPE_p_void.getCPtr(rgModel), type.swigValue());
	}
  /**
   * Builds a separate matcher handle that does not need an RG_Create engine; a zero address
   * becomes null.
   */
  public static SWIGTYPE_p_void RG_PG_CreateVPHandler(int inAccLimit) {
    long cPtr = swig_hawiinav_didiJNI.RG_PG_CreateVPHandler(inAccLimit);
    return (cPtr == 0) ? null : new SWIGTYPE_p_void(cPtr, false);
  }

  /**
   * Counterpart of RG_PG_CreateVPHandler; the wrapper keeps its address after this call.
   */
  public static void RG_PG_DestroyVPHandler(SWIGTYPE_p_void handle) {
    swig_hawiinav_didiJNI.RG_PG_DestroyVPHandler(SWIGTYPE_p_void.getCPtr(handle));
  }

  /**
   * geoPoints is one proxy and pointNum a separate count; Java does not check them against each
   * other.
   */
  public static void RG_PG_SetRoute(SWIGTYPE_p_void handle, RGGeoPoint_t geoPoints, long pointNum) {
    swig_hawiinav_didiJNI.RG_PG_SetRoute(SWIGTYPE_p_void.getCPtr(handle), RGGeoPoint_t.getCPtr(geoPoints), geoPoints, pointNum);
  }

  /**
   * Unlike the other RG_PG_ methods, this takes no handle; outIdx and arrLen are forwarded as
   * given.
   */
  public static void RG_PG_FindMatchedPoint(int[] outIdx, long arrLen, RGGPSPoint_t inSrc) {
    swig_hawiinav_didiJNI.RG_PG_FindMatchedPoint(outIdx, arrLen, RGGPSPoint_t.getCPtr(inSrc), inSrc);
  }

  /**
   * outValue[0] receives the result value, alongside the int return.
   */
  public static int RG_PG_GetOffsetRate(SWIGTYPE_p_void handle, RGMapRoutePoint_t inSrc, double[] outValue) {
    return swig_hawiinav_didiJNI.RG_PG_GetOffsetRate(SWIGTYPE_p_void.getCPtr(handle), RGMapRoutePoint_t.getCPtr(inSrc), inSrc, outValue);
  }

  /**
   * currentPoint and nextMatchPoint both go as address plus proxy.
   */
  public static int RG_PG_Match(SWIGTYPE_p_void handle, RGGPSPoint_t currentPoint, RGGPSPoint_t nextMatchPoint) {
    return swig_hawiinav_didiJNI.RG_PG_Match(SWIGTYPE_p_void.getCPtr(handle), RGGPSPoint_t.getCPtr(currentPoint), currentPoint, RGGPSPoint_t.getCPtr(nextMatchPoint), nextMatchPoint);
  }

  public static void RG_PG_SetMJOMode(SWIGTYPE_p_void handle, boolean isHD) {
    swig_hawiinav_didiJNI.RG_PG_SetMJOMode(SWIGTYPE_p_void.getCPtr(handle), isHD);
  }

	/**
	 * Mixes a route point and a geo point, each passed as address plus object.
	 */
	public static int RG_PG_DistanceTwoPoint(SWIGTYPE_p_void handle,
			RGMapRoutePoint_t point, RGGeoPoint_t target) {
    return swig_hawiinav_didiJNI.RG_PG_DistanceTwoPoint(SWIGTYPE_p_void.getCPtr(handle), RGMapRoutePoint_t.getCPtr(point), point, RGGeoPoint_t.getCPtr(target), target);
	}

	/**
	 * inputPoint and outputPoint are declared Object, so their types are checked only on the
	 * native side; outIsAvailable is a one-element out array.
	 */
	public static void RG_SetGPSPointWrap(SWIGTYPE_p_void rgModel,Object inputPoint, Object outputPoint, int[] outIsAvailable) {
		swig_hawiinav_didiJNI.RG_SetGPSPointWrap(SWIGTYPE_p_void.getCPtr(rgModel),inputPoint, outputPoint, outIsAvailable);
	}
}
