// Stand-in for the native navigation engine's JNI binding (no native library here): every call
// does nothing and answers zero, false or null, so the SWIG wrappers hold no native objects.
package com.didi.hawiinav.swig;

import java.math.BigInteger;

public class swig_hawiinav_didiJNI {

    public static void ApolloInit() {}
    public static void BridgeInit() {}
    public static int DuplicateCoorIdx_t_endCoorIdx_get(long arg0, DuplicateCoorIdx_t arg1) { return 0; }
    public static void DuplicateCoorIdx_t_endCoorIdx_set(long arg0, DuplicateCoorIdx_t arg1, int arg2) {}
    public static int DuplicateCoorIdx_t_startCoorIdx_get(long arg0, DuplicateCoorIdx_t arg1) { return 0; }
    public static void DuplicateCoorIdx_t_startCoorIdx_set(long arg0, DuplicateCoorIdx_t arg1, int arg2) {}
    public static int GPSLocation_t_coorIndex_get(long arg0, GPSLocation_t arg1) { return 0; }
    public static void GPSLocation_t_coorIndex_set(long arg0, GPSLocation_t arg1, int arg2) {}
    public static float GPSLocation_t_heading_get(long arg0, GPSLocation_t arg1) { return 0; }
    public static void GPSLocation_t_heading_set(long arg0, GPSLocation_t arg1, float arg2) {}
    public static float GPSLocation_t_locationAccuracy_get(long arg0, GPSLocation_t arg1) { return 0; }
    public static void GPSLocation_t_locationAccuracy_set(long arg0, GPSLocation_t arg1, float arg2) {}
    public static byte GPSLocation_t_matchStatus_get(long arg0, GPSLocation_t arg1) { return 0; }
    public static void GPSLocation_t_matchStatus_set(long arg0, GPSLocation_t arg1, byte arg2) {}
    public static long GPSLocation_t_point_get(long arg0, GPSLocation_t arg1) { return 0; }
    public static void GPSLocation_t_point_set(long arg0, GPSLocation_t arg1, long arg2, GeoPoint_t arg3) {}
    public static int GPSLocation_t_shapeOffset_get(long arg0, GPSLocation_t arg1) { return 0; }
    public static void GPSLocation_t_shapeOffset_set(long arg0, GPSLocation_t arg1, int arg2) {}
    public static int GPSLocation_t_source_get(long arg0, GPSLocation_t arg1) { return 0; }
    public static void GPSLocation_t_source_set(long arg0, GPSLocation_t arg1, int arg2) {}
    public static long GPSLocation_t_timestamp_get(long arg0, GPSLocation_t arg1) { return 0; }
    public static void GPSLocation_t_timestamp_set(long arg0, GPSLocation_t arg1, long arg2) {}
    public static float GPSLocation_t_velocity_get(long arg0, GPSLocation_t arg1) { return 0; }
    public static void GPSLocation_t_velocity_set(long arg0, GPSLocation_t arg1, float arg2) {}
    public static long GeoPoint_tArray_cast(long arg0, GeoPoint_tArray arg1) { return 0; }
    public static long GeoPoint_tArray_frompointer(long arg0, GeoPoint_t arg1) { return 0; }
    public static long GeoPoint_tArray_getitem(long arg0, GeoPoint_tArray arg1, int arg2) { return 0; }
    public static void GeoPoint_tArray_setitem(long arg0, GeoPoint_tArray arg1, int arg2, long arg3, GeoPoint_t arg4) {}
    public static int GeoPoint_t_lat_get(long arg0, GeoPoint_t arg1) { return 0; }
    public static void GeoPoint_t_lat_set(long arg0, GeoPoint_t arg1, int arg2) {}
    public static int GeoPoint_t_lng_get(long arg0, GeoPoint_t arg1) { return 0; }
    public static void GeoPoint_t_lng_set(long arg0, GeoPoint_t arg1, int arg2) {}
    public static void LogJavaConfig(int arg0, boolean arg1) {}
    public static void LogJavaInit() {}
    public static int NAVI_LANGUAGE_get() { return 0; }
    public static void NAVI_LANGUAGE_set(int arg0) {}
    public static long Nav_CreatePbParser(byte[] arg0, int arg1, int arg2) { return 0; }
    public static void Nav_DestroyPbParser(long arg0) {}
    public static void Nav_GetPbData(long arg0, long arg1) {}
    public static long RGDILimitSpeedSection_t_beginPos_get(long arg0, RGDILimitSpeedSection_t arg1) { return 0; }
    public static void RGDILimitSpeedSection_t_beginPos_set(long arg0, RGDILimitSpeedSection_t arg1, long arg2, RGMapRoutePoint_t arg3) {}
    public static long RGDILimitSpeedSection_t_endPos_get(long arg0, RGDILimitSpeedSection_t arg1) { return 0; }
    public static void RGDILimitSpeedSection_t_endPos_set(long arg0, RGDILimitSpeedSection_t arg1, long arg2, RGMapRoutePoint_t arg3) {}
    public static int RGDILimitSpeedSection_t_enterTime_get(long arg0, RGDILimitSpeedSection_t arg1) { return 0; }
    public static void RGDILimitSpeedSection_t_enterTime_set(long arg0, RGDILimitSpeedSection_t arg1, int arg2) {}
    public static boolean RGDILimitSpeedSection_t_isOverspeed_get(long arg0, RGDILimitSpeedSection_t arg1) { return false; }
    public static void RGDILimitSpeedSection_t_isOverspeed_set(long arg0, RGDILimitSpeedSection_t arg1, boolean arg2) {}
    public static long RGDILimitSpeedSection_t_limitSpeedValue_get(long arg0, RGDILimitSpeedSection_t arg1) { return 0; }
    public static void RGDILimitSpeedSection_t_limitSpeedValue_set(long arg0, RGDILimitSpeedSection_t arg1, long arg2) {}
    public static long RGDIMarker_tArray_cast(long arg0, RGDIMarker_tArray arg1) { return 0; }
    public static long RGDIMarker_tArray_frompointer(long arg0, RGDIMarker_t arg1) { return 0; }
    public static long RGDIMarker_tArray_getitem(long arg0, RGDIMarker_tArray arg1, int arg2) { return 0; }
    public static void RGDIMarker_tArray_setitem(long arg0, RGDIMarker_tArray arg1, int arg2, long arg3, RGDIMarker_t arg4) {}
    public static int[] RGDIMarker_t_msg_get(long arg0, RGDIMarker_t arg1) { return null; }
    public static void RGDIMarker_t_msg_set(long arg0, RGDIMarker_t arg1, int[] arg2) {}
    public static void RGDIMarker_t_pp_assign(long arg0, RGDIMarker_t_pp arg1, long arg2, RGDIMarker_t arg3) {}
    public static long RGDIMarker_t_pp_cast(long arg0, RGDIMarker_t_pp arg1) { return 0; }
    public static long RGDIMarker_t_pp_frompointer(long arg0) { return 0; }
    public static long RGDIMarker_t_pp_value(long arg0, RGDIMarker_t_pp arg1) { return 0; }
    public static long RGDIMarker_t_targetPos_get(long arg0, RGDIMarker_t arg1) { return 0; }
    public static void RGDIMarker_t_targetPos_set(long arg0, RGDIMarker_t arg1, long arg2, RGMapRoutePoint_t arg3) {}
    public static long RGDIMjo_t_MjoId_get(long arg0, RGDIMjo_t arg1) { return 0; }
    public static void RGDIMjo_t_MjoId_set(long arg0, RGDIMjo_t arg1, long arg2) {}
    public static long RGDIMjo_t_MjoVersion_get(long arg0, RGDIMjo_t arg1) { return 0; }
    public static void RGDIMjo_t_MjoVersion_set(long arg0, RGDIMjo_t arg1, long arg2) {}
    public static long RGDIMjo_t_targetPos_get(long arg0, RGDIMjo_t arg1) { return 0; }
    public static void RGDIMjo_t_targetPos_set(long arg0, RGDIMjo_t arg1, long arg2, RGMapRoutePoint_t arg3) {}
    public static long RGDIPassPointVerify_t_targetPos_get(long arg0, RGDIPassPointVerify_t arg1) { return 0; }
    public static void RGDIPassPointVerify_t_targetPos_set(long arg0, RGDIPassPointVerify_t arg1, long arg2, RGGeoPoint_t arg3) {}
    public static java.math.BigInteger RGDIQRPay_t_linkId_get(long arg0, RGDIQRPay_t arg1) { return null; }
    public static void RGDIQRPay_t_linkId_set(long arg0, RGDIQRPay_t arg1, BigInteger arg2) {}
    public static long RGDIQRPay_t_targetPos_get(long arg0, RGDIQRPay_t arg1) { return 0; }
    public static void RGDIQRPay_t_targetPos_set(long arg0, RGDIQRPay_t arg1, long arg2, RGMapRoutePoint_t arg3) {}
    public static long RGDIRecommendLane_beginPos_get(long arg0, RGDIRecommendLane arg1) { return 0; }
    public static void RGDIRecommendLane_beginPos_set(long arg0, RGDIRecommendLane arg1, long arg2, RGMapRoutePoint_t arg3) {}
    public static long RGDIRecommendLane_endPos_get(long arg0, RGDIRecommendLane arg1) { return 0; }
    public static void RGDIRecommendLane_endPos_set(long arg0, RGDIRecommendLane arg1, long arg2, RGMapRoutePoint_t arg3) {}
    public static String RGDIRecommendLane_recflag_get(long arg0, RGDIRecommendLane arg1) { return null; }
    public static void RGDIRecommendLane_recflag_set(long arg0, RGDIRecommendLane arg1, String arg2) {}
    public static long RGDITrafficImage_tArray_cast(long arg0, RGDITrafficImage_tArray arg1) { return 0; }
    public static long RGDITrafficImage_tArray_frompointer(long arg0, RGDITrafficImage_t arg1) { return 0; }
    public static long RGDITrafficImage_tArray_getitem(long arg0, RGDITrafficImage_tArray arg1, int arg2) { return 0; }
    public static void RGDITrafficImage_tArray_setitem(long arg0, RGDITrafficImage_tArray arg1, int arg2, long arg3, RGDITrafficImage_t arg4) {}
    public static int[] RGDITrafficImage_t_imageSource_get(long arg0, RGDITrafficImage_t arg1) { return null; }
    public static void RGDITrafficImage_t_imageSource_set(long arg0, RGDITrafficImage_t arg1, int[] arg2) {}
    public static int RGDITrafficImage_t_imgInterval_get(long arg0, RGDITrafficImage_t arg1) { return 0; }
    public static void RGDITrafficImage_t_imgInterval_set(long arg0, RGDITrafficImage_t arg1, int arg2) {}
    public static int RGDITrafficImage_t_jamImgUrlCnt_get(long arg0, RGDITrafficImage_t arg1) { return 0; }
    public static void RGDITrafficImage_t_jamImgUrlCnt_set(long arg0, RGDITrafficImage_t arg1, int arg2) {}
    public static long RGDITrafficImage_t_jamImgUrls_get(long arg0, RGDITrafficImage_t arg1) { return 0; }
    public static void RGDITrafficImage_t_jamImgUrls_set(long arg0, RGDITrafficImage_t arg1, long arg2) {}
    public static int RGDITrafficImage_t_jamLength_get(long arg0, RGDITrafficImage_t arg1) { return 0; }
    public static void RGDITrafficImage_t_jamLength_set(long arg0, RGDITrafficImage_t arg1, int arg2) {}
    public static int RGDITrafficImage_t_jamThumbImgUrlCnt_get(long arg0, RGDITrafficImage_t arg1) { return 0; }
    public static void RGDITrafficImage_t_jamThumbImgUrlCnt_set(long arg0, RGDITrafficImage_t arg1, int arg2) {}
    public static String RGDITrafficImage_t_jamVideoImageURL_get(long arg0, RGDITrafficImage_t arg1) { return null; }
    public static void RGDITrafficImage_t_jamVideoImageURL_set(long arg0, RGDITrafficImage_t arg1, String arg2) {}
    public static int RGDITrafficImage_t_jamVideoThumbUrlCnt_get(long arg0, RGDITrafficImage_t arg1) { return 0; }
    public static void RGDITrafficImage_t_jamVideoThumbUrlCnt_set(long arg0, RGDITrafficImage_t arg1, int arg2) {}
    public static long RGDITrafficImage_t_jamVideoThumbUrls_get(long arg0, RGDITrafficImage_t arg1) { return 0; }
    public static void RGDITrafficImage_t_jamVideoThumbUrls_set(long arg0, RGDITrafficImage_t arg1, long arg2) {}
    public static int RGDITrafficImage_t_jamVideoUrlCnt_get(long arg0, RGDITrafficImage_t arg1) { return 0; }
    public static void RGDITrafficImage_t_jamVideoUrlCnt_set(long arg0, RGDITrafficImage_t arg1, int arg2) {}
    public static long RGDITrafficImage_t_jamVideoUrls_get(long arg0, RGDITrafficImage_t arg1) { return 0; }
    public static void RGDITrafficImage_t_jamVideoUrls_set(long arg0, RGDITrafficImage_t arg1, long arg2) {}
    public static long RGDITrafficImage_t_picPos_get(long arg0, RGDITrafficImage_t arg1) { return 0; }
    public static void RGDITrafficImage_t_picPos_set(long arg0, RGDITrafficImage_t arg1, long arg2, RGGeoPoint_t arg3) {}
    public static int RGDITrafficImage_t_priority_get(long arg0, RGDITrafficImage_t arg1) { return 0; }
    public static void RGDITrafficImage_t_priority_set(long arg0, RGDITrafficImage_t arg1, int arg2) {}
    public static int[] RGDITrafficImage_t_roadName_get(long arg0, RGDITrafficImage_t arg1) { return null; }
    public static void RGDITrafficImage_t_roadName_set(long arg0, RGDITrafficImage_t arg1, int[] arg2) {}
    public static int RGDITrafficImage_t_status_get(long arg0, RGDITrafficImage_t arg1) { return 0; }
    public static void RGDITrafficImage_t_status_set(long arg0, RGDITrafficImage_t arg1, int arg2) {}
    public static long RGDITrafficImage_t_thumbUrls_get(long arg0, RGDITrafficImage_t arg1) { return 0; }
    public static void RGDITrafficImage_t_thumbUrls_set(long arg0, RGDITrafficImage_t arg1, long arg2) {}
    public static String RGDITrafficImage_t_uniqueId_get(long arg0, RGDITrafficImage_t arg1) { return null; }
    public static void RGDITrafficImage_t_uniqueId_set(long arg0, RGDITrafficImage_t arg1, String arg2) {}
    public static long RGDITrafficImage_t_urlsHash_get(long arg0, RGDITrafficImage_t arg1) { return 0; }
    public static void RGDITrafficImage_t_urlsHash_set(long arg0, RGDITrafficImage_t arg1, long arg2) {}
    public static int RGDITrafficJamDialog_t_action_get(long arg0, RGDITrafficJamDialog_t arg1) { return 0; }
    public static void RGDITrafficJamDialog_t_action_set(long arg0, RGDITrafficJamDialog_t arg1, int arg2) {}
    public static int RGDITrafficJamDialog_t_eventId_get(long arg0, RGDITrafficJamDialog_t arg1) { return 0; }
    public static void RGDITrafficJamDialog_t_eventId_set(long arg0, RGDITrafficJamDialog_t arg1, int arg2) {}
    public static long RGDITrafficJamDialog_t_info_get(long arg0, RGDITrafficJamDialog_t arg1) { return 0; }
    public static void RGDITrafficJamDialog_t_info_set(long arg0, RGDITrafficJamDialog_t arg1, long arg2, RGDITrafficImage_t arg3) {}
    public static long RGDITrafficJamPOI_t_endPos_get(long arg0, RGDITrafficJamPOI_t arg1) { return 0; }
    public static void RGDITrafficJamPOI_t_endPos_set(long arg0, RGDITrafficJamPOI_t arg1, long arg2, RGMapRoutePoint_t arg3) {}
    public static int[] RGDITrafficJamPOI_t_poiName_get(long arg0, RGDITrafficJamPOI_t arg1) { return null; }
    public static void RGDITrafficJamPOI_t_poiName_set(long arg0, RGDITrafficJamPOI_t arg1, int[] arg2) {}
    public static int RGDITrafficJamPOI_t_poiType_get(long arg0, RGDITrafficJamPOI_t arg1) { return 0; }
    public static void RGDITrafficJamPOI_t_poiType_set(long arg0, RGDITrafficJamPOI_t arg1, int arg2) {}
    public static long RGDITrafficJamPOI_t_startPos_get(long arg0, RGDITrafficJamPOI_t arg1) { return 0; }
    public static void RGDITrafficJamPOI_t_startPos_set(long arg0, RGDITrafficJamPOI_t arg1, long arg2, RGMapRoutePoint_t arg3) {}
    public static long RGDITrafficSectionSegment_t_pp_frompointer(long arg0) { return 0; }
    public static BigInteger RGDITrafficSectionTrack_endPointLinkId_get(long arg0, RGDITrafficSectionTrack arg1) { return null; }
    public static void RGDITrafficSectionTrack_endPointLinkId_set(long arg0, RGDITrafficSectionTrack arg1, BigInteger arg2) {}
    public static long RGDITrafficSectionTrack_endPosForTrack_get(long arg0, RGDITrafficSectionTrack arg1) { return 0; }
    public static void RGDITrafficSectionTrack_endPosForTrack_set(long arg0, RGDITrafficSectionTrack arg1, long arg2, RGMapRoutePoint_t arg3) {}
    public static int RGDITrafficSectionTrack_enterTimeStamp_get(long arg0, RGDITrafficSectionTrack arg1) { return 0; }
    public static void RGDITrafficSectionTrack_enterTimeStamp_set(long arg0, RGDITrafficSectionTrack arg1, int arg2) {}
    public static long RGDITrafficSectionTrack_firstShowBubbleCarPoint_get(long arg0, RGDITrafficSectionTrack arg1) { return 0; }
    public static void RGDITrafficSectionTrack_firstShowBubbleCarPoint_set(long arg0, RGDITrafficSectionTrack arg1, long arg2, RGMapRoutePoint_t arg3) {}
    public static int RGDITrafficSectionTrack_leaveTimeStamp_get(long arg0, RGDITrafficSectionTrack arg1) { return 0; }
    public static void RGDITrafficSectionTrack_leaveTimeStamp_set(long arg0, RGDITrafficSectionTrack arg1, int arg2) {}
    public static long RGDITrafficSectionTrack_passTimeForTrack_get(long arg0, RGDITrafficSectionTrack arg1) { return 0; }
    public static void RGDITrafficSectionTrack_passTimeForTrack_set(long arg0, RGDITrafficSectionTrack arg1, long arg2) {}
    public static BigInteger RGDITrafficSectionTrack_startPointLinkId_get(long arg0, RGDITrafficSectionTrack arg1) { return null; }
    public static void RGDITrafficSectionTrack_startPointLinkId_set(long arg0, RGDITrafficSectionTrack arg1, BigInteger arg2) {}
    public static long RGDITrafficSectionTrack_startPosForTrack_get(long arg0, RGDITrafficSectionTrack arg1) { return 0; }
    public static void RGDITrafficSectionTrack_startPosForTrack_set(long arg0, RGDITrafficSectionTrack arg1, long arg2, RGMapRoutePoint_t arg3) {}
    public static float RGGPSPoint_t_flpBearing_get(long arg0, RGGPSPoint_t arg1) { return 0; }
    public static void RGGPSPoint_t_flpBearing_set(long arg0, RGGPSPoint_t arg1, float arg2) {}
    public static float RGGPSPoint_t_flpConfidence_get(long arg0, RGGPSPoint_t arg1) { return 0; }
    public static void RGGPSPoint_t_flpConfidence_set(long arg0, RGGPSPoint_t arg1, float arg2) {}
    public static int RGGPSPoint_t_flpStatus_get(long arg0, RGGPSPoint_t arg1) { return 0; }
    public static void RGGPSPoint_t_flpStatus_set(long arg0, RGGPSPoint_t arg1, int arg2) {}
    public static int RGGPSPoint_t_gpsProvider_get(long arg0, RGGPSPoint_t arg1) { return 0; }
    public static void RGGPSPoint_t_gpsProvider_set(long arg0, RGGPSPoint_t arg1, int arg2) {}
    public static float RGGPSPoint_t_heading_get(long arg0, RGGPSPoint_t arg1) { return 0; }
    public static void RGGPSPoint_t_heading_set(long arg0, RGGPSPoint_t arg1, float arg2) {}
    public static double RGGPSPoint_t_lat_get(long arg0, RGGPSPoint_t arg1) { return 0; }
    public static void RGGPSPoint_t_lat_set(long arg0, RGGPSPoint_t arg1, double arg2) {}
    public static double RGGPSPoint_t_lng_get(long arg0, RGGPSPoint_t arg1) { return 0; }
    public static void RGGPSPoint_t_lng_set(long arg0, RGGPSPoint_t arg1, double arg2) {}
    public static float RGGPSPoint_t_locationAccuracy_get(long arg0, RGGPSPoint_t arg1) { return 0; }
    public static void RGGPSPoint_t_locationAccuracy_set(long arg0, RGGPSPoint_t arg1, float arg2) {}
    public static long RGGPSPoint_t_routeMapPos_get(long arg0, RGGPSPoint_t arg1) { return 0; }
    public static void RGGPSPoint_t_routeMapPos_set(long arg0, RGGPSPoint_t arg1, long arg2, RGMapRoutePoint_t arg3) {}
    public static int RGGPSPoint_t_source_get(long arg0, RGGPSPoint_t arg1) { return 0; }
    public static void RGGPSPoint_t_source_set(long arg0, RGGPSPoint_t arg1, int arg2) {}
    public static long RGGPSPoint_t_timestamp_get(long arg0, RGGPSPoint_t arg1) { return 0; }
    public static void RGGPSPoint_t_timestamp_set(long arg0, RGGPSPoint_t arg1, long arg2) {}
    public static float RGGPSPoint_t_vdrConf_get(long arg0, RGGPSPoint_t arg1) { return 0; }
    public static void RGGPSPoint_t_vdrConf_set(long arg0, RGGPSPoint_t arg1, float arg2) {}
    public static float RGGPSPoint_t_velocity_get(long arg0, RGGPSPoint_t arg1) { return 0; }
    public static void RGGPSPoint_t_velocity_set(long arg0, RGGPSPoint_t arg1, float arg2) {}
    public static double RGGeoPoint_t_lat_get(long arg0, RGGeoPoint_t arg1) { return 0; }
    public static void RGGeoPoint_t_lat_set(long arg0, RGGeoPoint_t arg1, double arg2) {}
    public static double RGGeoPoint_t_lng_get(long arg0, RGGeoPoint_t arg1) { return 0; }
    public static void RGGeoPoint_t_lng_set(long arg0, RGGeoPoint_t arg1, double arg2) {}
    public static int RGMapRoutePoint_t_coorIdx_get(long arg0, RGMapRoutePoint_t arg1) { return 0; }
    public static void RGMapRoutePoint_t_coorIdx_set(long arg0, RGMapRoutePoint_t arg1, int arg2) {}
    public static long RGMapRoutePoint_t_geoPoint_get(long arg0, RGMapRoutePoint_t arg1) { return 0; }
    public static void RGMapRoutePoint_t_geoPoint_set(long arg0, RGMapRoutePoint_t arg1, long arg2, RGGeoPoint_t arg3) {}
    public static float RGMapRoutePoint_t_shapeOffset_get(long arg0, RGMapRoutePoint_t arg1) { return 0; }
    public static void RGMapRoutePoint_t_shapeOffset_set(long arg0, RGMapRoutePoint_t arg1, float arg2) {}
    public static int RG_AddNewRouteData(long arg0, byte[] arg1, int arg2, int arg3, int arg4, int arg5) { return 0; }
    public static int RG_AddNewRouteDataV2(long arg0, long arg1, int arg2) { return 0; }
    public static int RG_CalculateIntersectionOfCurrentRoute(long arg0, long arg1, RGGeoPoint_t arg2, long arg3, RGGeoPoint_t arg4, long arg5, long arg6, RGMapRoutePoint_t arg7, int[] arg8) { return 0; }
    public static int RG_Clear(long arg0) { return 0; }
    public static int RG_ClearTrafficIconPoints(long arg0, BigInteger arg1) { return 0; }
    public static int RG_CloseCurrentMjo(long arg0) { return 0; }
    public static void RG_Convert2GpsPoint(long arg0, RGGPSPoint_t arg1, float arg2, float arg3, double arg4, double arg5, int arg6, int arg7, int arg8, float arg9, float arg10, float arg11, int arg12, int arg13, int arg14, double arg15, double arg16, float arg17, float arg18, int arg19) {}
    public static long RG_Create(String arg0, int arg1, boolean arg2, String arg3, String arg4) { return 0; }
    public static void RG_Destroy(long arg0) {}
    public static int RG_DistanceBetweenPoints(long arg0, RGGeoPoint_t arg1, long arg2, RGGeoPoint_t arg3) { return 0; }
    public static int RG_DistanceOfTwoRoutePoint(long arg0, long arg1, RGMapRoutePoint_t arg2, long arg3, RGMapRoutePoint_t arg4, int[] arg5) { return 0; }
    public static void RG_DistanceOfTwoRoutePoint_Wrap(long arg0, double arg1, double arg2, int arg3, double arg4, double arg5, double arg6, int arg7, double arg8, int[] arg9) {}
    public static int RG_GetActiveLargeMapDistances(long arg0, int[] arg1, int[] arg2) { return 0; }
    public static BigInteger RG_GetBestRouteId(long arg0) { return null; }
    public static int RG_GetCanRouteBubbleTag(long arg0, BigInteger arg1, int[] arg2, long arg3) { return 0; }
    public static int RG_GetCanRouteIds(long arg0, int[] arg1, long arg2) { return 0; }
    public static BigInteger RG_GetCurRouteId(long arg0) { return null; }
    public static int RG_GetDistanceToTerminalPoint(long arg0, BigInteger arg1, long[] arg2) { return 0; }
    public static int RG_GetEtaEdaToIdxDestination(long arg0, int arg1, int[] arg2, int[] arg3) { return 0; }
    public static int RG_GetEtas(long arg0, BigInteger arg1, int[] arg2, long arg3) { return 0; }
    public static int RG_GetForkPoints(long arg0, BigInteger arg1, int[] arg2, long arg3) { return 0; }
    public static float RG_GetGuessDirVec(long arg0, int arg1, long arg2, RGGPSPoint_t arg3) { return 0; }
    public static int RG_GetLastMatchedSucessPoint(long arg0, BigInteger arg1, long arg2, RGGPSPoint_t arg3) { return 0; }
    public static int RG_GetLinkBriefs(long arg0, BigInteger arg1, int[] arg2, long arg3) { return 0; }
    public static int RG_GetMapPoints(long arg0, BigInteger arg1, int[] arg2, long arg3) { return 0; }
    public static int RG_GetMarkerSections(long arg0, BigInteger arg1, int[] arg2, long arg3) { return 0; }
    public static int RG_GetMarkers(long arg0, BigInteger arg1, int[] arg2, long arg3) { return 0; }
    public static int RG_GetMatchedPoint(long arg0, BigInteger arg1, long arg2, RGGPSPoint_t arg3) { return 0; }
    public static int RG_GetMjoLinkData(long arg0, BigInteger arg1, int[] arg2, long arg3) { return 0; }
    public static int RG_GetNavVersion() { return 0; }
    public static int RG_GetNextActionVoiceContent(long arg0, long arg1) { return 0; }
    public static int RG_GetRoadNames(long arg0, BigInteger arg1, int[] arg2, long arg3) { return 0; }
    public static int RG_GetRouteEventType(long arg0, BigInteger arg1) { return 0; }
    public static int RG_GetRouteJamCost(long arg0, BigInteger arg1, long[] arg2) { return 0; }
    public static int RG_GetRouteSavingTime(long arg0, BigInteger arg1) { return 0; }
    public static int RG_GetRouteTags(long arg0, BigInteger arg1, int[] arg2, long arg3) { return 0; }
    public static int RG_GetRouteType(long arg0, int[] arg1) { return 0; }
    public static int RG_GetToastInfos(long arg0, BigInteger arg1, int[] arg2, long arg3) { return 0; }
    public static int RG_GetTrafficLightIdxOfCurVehicleFront(long arg0, BigInteger arg1) { return 0; }
    public static int RG_GetTrafficLights(long arg0, BigInteger arg1, int[] arg2, long arg3) { return 0; }
    public static int RG_GetTrafficLightsCnt(long arg0, BigInteger arg1, long[] arg2, boolean arg3) { return 0; }
    public static int RG_GetTrafficLines(long arg0, BigInteger arg1, int[] arg2, long arg3) { return 0; }
    public static int RG_GetTrafficTime(long arg0, BigInteger arg1, long[] arg2) { return 0; }
    public static void RG_GetTtsToAiServer(long arg0, long arg1) {}
    public static int RG_GetTunnelGeoPoints(long arg0, BigInteger arg1, int[] arg2, long arg3) { return 0; }
    public static boolean RG_IsFastGuideType(long arg0) { return false; }
    public static int RG_IsHaveMJOEvent(long arg0, BigInteger arg1, boolean[] arg2) { return 0; }
    public static boolean RG_IsVehicleInCurveSegment(long arg0, int[] arg1, int[] arg2) { return false; }
    public static boolean RG_IsVehicleInJamSection(long arg0, long arg1, RGMapRoutePoint_t arg2) { return false; }
    public static void RG_LonLat2Mercator_Wrap(double arg0, double arg1, double[] arg2, double[] arg3) {}
    public static int RG_MannalVoice(long arg0) { return 0; }
    public static void RG_Mercator2LonLat_Wrap(double arg0, double arg1, double[] arg2, double[] arg3) {}
    public static long RG_PG_CreateVPHandler(int arg0) { return 0; }
    public static void RG_PG_DestroyVPHandler(long arg0) {}
    public static int RG_PG_DistanceTwoPoint(long arg0, long arg1, RGMapRoutePoint_t arg2, long arg3, RGGeoPoint_t arg4) { return 0; }
    public static void RG_PG_FindMatchedPoint(int[] arg0, long arg1, long arg2, RGGPSPoint_t arg3) {}
    public static int RG_PG_GetOffsetRate(long arg0, long arg1, RGMapRoutePoint_t arg2, double[] arg3) { return 0; }
    public static int RG_PG_Match(long arg0, long arg1, RGGPSPoint_t arg2, long arg3, RGGPSPoint_t arg4) { return 0; }
    public static void RG_PG_SetMJOMode(long arg0, boolean arg1) {}
    public static void RG_PG_SetRoute(long arg0, long arg1, RGGeoPoint_t arg2, long arg3) {}
    public static int RG_PassViaPoint(long arg0) { return 0; }
    public static void RG_RGGeoPoints2LatLngs(long arg0, long arg1, Object arg2) {}
    public static int RG_SetAccidentDialogState(long arg0, BigInteger arg1, boolean arg2, boolean arg3) { return 0; }
    public static int RG_SetGPSPoint(long arg0, long arg1, RGGPSPoint_t arg2, long arg3, RGGPSPoint_t arg4, int[] arg5) { return 0; }
    public static void RG_SetGPSPointWrap(long arg0, Object arg1, Object arg2, int[] arg3) {}
    public static int RG_SetGpsWeak(long arg0, boolean arg1) { return 0; }
    public static int RG_SetGuideType(long arg0, int arg1) { return 0; }
    public static int RG_SetMjoEnable(long arg0, boolean arg1) { return 0; }
    public static int RG_SetRejectAvoidJam(long arg0, boolean arg1) { return 0; }
    public static int RG_SetRgData(long arg0, byte[] arg1, int arg2, int arg3, int arg4, boolean arg5, BigInteger arg6, long arg7, RGGPSPoint_t arg8, boolean arg9) { return 0; }
    public static int RG_SetRgDataV2(long arg0, long arg1, boolean arg2, BigInteger arg3, long arg4, RGGPSPoint_t arg5, boolean arg6) { return 0; }
    public static int RG_SetTrafficAccidentOption(long arg0, boolean arg1, boolean arg2) { return 0; }
    public static int RG_SetTrafficJamDialogState(long arg0, int arg1, boolean arg2) { return 0; }
    public static void RG_SetTrafficStatus(long arg0, byte[] arg1, int arg2, int arg3) {}
    public static int RG_SetVpAccLimit(int arg0) { return 0; }
    public static int RG_SetVpOutWayDis(int arg0) { return 0; }
    public static int RG_SwitchVoicePkg(long arg0, String arg1) { return 0; }
    public static int RG_TryAppendBigProtobufDataV2(long arg0, long arg1, boolean arg2, BigInteger arg3, long arg4, RGGPSPoint_t arg5, boolean arg6) { return 0; }
    public static int RG_UpdateApolloPara() { return 0; }
    public static int RG_UpdateTrafficEtas(long arg0, BigInteger arg1, int arg2, int[] arg3) { return 0; }
    public static void SetApolloCallBack(long arg0) {}
    public static byte[] cdata(long arg0, int arg1) { return null; }
    public static byte[] cdata_UShort(long arg0, int arg1) { return null; }
    public static void delete_DuplicateCoorIdx_t(long arg0) {}
    public static void delete_GPSLocation_t(long arg0) {}
    public static void delete_GeoPoint_t(long arg0) {}
    public static void delete_GeoPoint_tArray(long arg0) {}
    public static void delete_LinkBrief_t(long arg0) {}
    public static void delete_LinkBrief_tArray(long arg0) {}
    public static void delete_RGDIInfo_t(long arg0) {}
    public static void delete_RGDILane_t(long arg0) {}
    public static void delete_RGDILimitSpeedSection_t(long arg0) {}
    public static void delete_RGDIMarker_t(long arg0) {}
    public static void delete_RGDIMarker_tArray(long arg0) {}
    public static void delete_RGDIMarker_t_pp(long arg0) {}
    public static void delete_RGDIMjo_t(long arg0) {}
    public static void delete_RGDIPassPointVerify_t(long arg0) {}
    public static void delete_RGDIQRPay_t(long arg0) {}
    public static void delete_RGDIRecommendLane(long arg0) {}
    public static void delete_RGDITrafficImage_t(long arg0) {}
    public static void delete_RGDITrafficImage_tArray(long arg0) {}
    public static void delete_RGDITrafficJamDialog_t(long arg0) {}
    public static void delete_RGDITrafficJamPOI_t(long arg0) {}
    public static void delete_RGDITrafficPoint_t(long arg0) {}
    public static void delete_RGDITrafficSectionSegment_t(long arg0) {}
    public static void delete_RGDITrafficSectionSegment_tArray(long arg0) {}
    public static void delete_RGDITrafficSectionSegment_t_pp(long arg0) {}
    public static void delete_RGDITrafficSectionSegments_t(long arg0) {}
    public static void delete_RGDITrafficSectionTrack(long arg0) {}
    public static void delete_RGDITrafficSection_t(long arg0) {}
    public static void delete_RGGPSPoint_t(long arg0) {}
    public static void delete_RGGeoPoint_t(long arg0) {}
    public static void delete_RGMapRoutePoint_t(long arg0) {}
    public static void delete_ng_wcharArray(long arg0) {}
    public static void delete_ng_wcharArrayArray(long arg0) {}
    public static void delete_ng_wchar_pp(long arg0) {}
    public static void delete_rg_api_callback(long arg0) {}
    public static int getPbVersionFromNative() { return 0; }
    public static void memmove(long arg0, byte[] arg1) {}
    public static long new_DuplicateCoorIdx_t() { return 0; }
    public static long new_GPSLocation_t() { return 0; }
    public static long new_GeoPoint_t() { return 0; }
    public static long new_GeoPoint_tArray(int arg0) { return 0; }
    public static long new_LinkBrief_t() { return 0; }
    public static long new_LinkBrief_tArray(int arg0) { return 0; }
    public static long new_RGDIInfo_t() { return 0; }
    public static long new_RGDILane_t() { return 0; }
    public static long new_RGDILimitSpeedSection_t() { return 0; }
    public static long new_RGDIMarker_t() { return 0; }
    public static long new_RGDIMarker_tArray(int arg0) { return 0; }
    public static long new_RGDIMarker_t_pp() { return 0; }
    public static long new_RGDIMjo_t() { return 0; }
    public static long new_RGDIPassPointVerify_t() { return 0; }
    public static long new_RGDIQRPay_t() { return 0; }
    public static long new_RGDIRecommendLane() { return 0; }
    public static long new_RGDITrafficImage_t() { return 0; }
    public static long new_RGDITrafficImage_tArray(int arg0) { return 0; }
    public static long new_RGDITrafficJamDialog_t() { return 0; }
    public static long new_RGDITrafficJamPOI_t() { return 0; }
    public static long new_RGDITrafficPoint_t() { return 0; }
    public static long new_RGDITrafficSectionSegment_t() { return 0; }
    public static long new_RGDITrafficSectionSegment_tArray(int arg0) { return 0; }
    public static long new_RGDITrafficSectionSegment_t_pp() { return 0; }
    public static long new_RGDITrafficSectionSegments_t() { return 0; }
    public static long new_RGDITrafficSectionTrack() { return 0; }
    public static long new_RGDITrafficSection_t() { return 0; }
    public static long new_RGGPSPoint_t() { return 0; }
    public static long new_RGGeoPoint_t() { return 0; }
    public static long new_RGMapRoutePoint_t() { return 0; }
    public static long new_ng_wcharArray(int arg0) { return 0; }
    public static long new_ng_wcharArrayArray(int arg0) { return 0; }
    public static long new_ng_wchar_pp() { return 0; }
    public static long new_rg_api_callback() { return 0; }
    public static long ng_wcharArrayArray_cast(long arg0, ng_wcharArrayArray arg1) { return 0; }
    public static long ng_wcharArrayArray_frompointer(long arg0) { return 0; }
    public static long ng_wcharArrayArray_getitem(long arg0, ng_wcharArrayArray arg1, int arg2) { return 0; }
    public static void ng_wcharArrayArray_setitem(long arg0, ng_wcharArrayArray arg1, int arg2, long arg3) {}
    public static long ng_wcharArray_cast(long arg0, ng_wcharArray arg1) { return 0; }
    public static long ng_wcharArray_frompointer(long arg0) { return 0; }
    public static int ng_wcharArray_getitem(long arg0, ng_wcharArray arg1, int arg2) { return 0; }
    public static void ng_wcharArray_setitem(long arg0, ng_wcharArray arg1, int arg2, int arg3) {}
    public static void ng_wchar_pp_assign(long arg0, ng_wchar_pp arg1, long arg2) {}
    public static long ng_wchar_pp_cast(long arg0, ng_wchar_pp arg1) { return 0; }
    public static long ng_wchar_pp_frompointer(long arg0) { return 0; }
    public static long ng_wchar_pp_value(long arg0, ng_wchar_pp arg1) { return 0; }
    public static long parseNgTrafficLines(byte[] arg0, int arg1) { return 0; }
    public static void rg_api_SetAnalysisLogCallback(long arg0, boolean arg1) {}
    public static void rg_api_SetReadyToAddRouteCallback(long arg0, boolean arg1) {}
    public static void rg_api_SetSimTickCountCallback(boolean arg0) {}
    public static void rg_api_SetSlopeInfoCallback(long arg0, boolean arg1) {}
    public static void rg_api_SetTrafficLightsPosUpdateCallback(long arg0, boolean arg1) {}
    public static void rg_api_SetVDRInfoCallback(long arg0, boolean arg1) {}
    public static void rg_api_SimTickCountIncrease() {}
    public static void setUseStatisticMalloc(boolean arg0, int arg1, int arg2) {}
}
