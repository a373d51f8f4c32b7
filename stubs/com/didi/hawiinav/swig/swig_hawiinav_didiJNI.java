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
    /**
     * In SWIG's array classes, cast returns the array's own native address as a pointer to its
     * first element. This stub returns 0 whatever arg0 holds.
     */
    public static long GeoPoint_tArray_cast(long arg0, GeoPoint_tArray arg1) { return 0; }
    /**
     * SWIG's frompointer wraps an existing element pointer as an array at the same address. Here
     * arg0 is ignored and 0 is returned, so the wrapper built from it has no native memory.
     */
    public static long GeoPoint_tArray_frompointer(long arg0, GeoPoint_t arg1) { return 0; }
    /**
     * SWIG's getitem reads the element at index arg2; this stub returns 0 for any index, negative
     * or past the end included.
     */
    public static long GeoPoint_tArray_getitem(long arg0, GeoPoint_tArray arg1, int arg2) { return 0; }
    /**
     * SWIG's setitem stores the element at index arg2; this stub stores nothing, so a later
     * getitem still answers 0.
     */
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
    /**
     * SWIG's generated cdata copies arg1 bytes starting at native address arg0 into a new Java
     * array; this stub ignores both arguments and returns null, so callers that read the bytes get
     * null, not an array.
     */
    public static byte[] cdata(long arg0, int arg1) { return null; }
    /**
     * Like cdata above, this returns null for every address and length, so no native data reaches
     * the caller.
     */
    public static byte[] cdata_UShort(long arg0, int arg1) { return null; }
    /**
     * SWIG's delete_ functions free the native struct at arg0. Every delete_ function in this stub
     * does nothing, which matches the zero pointers that the new_ functions here hand out.
     */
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
    /**
     * SWIG's memmove copies the Java array into native memory at address arg0; this stub copies
     * nothing, so nothing written this way can be read back.
     */
    public static void memmove(long arg0, byte[] arg1) {}
    /**
     * SWIG's new_ functions allocate a native struct and return its address. Every new_ function
     * in this stub returns 0 instead, so a wrapper built from one holds pointer 0, and all later
     * field reads through it give the zero results above.
     */
    public static long new_DuplicateCoorIdx_t() { return 0; }
    public static long new_GPSLocation_t() { return 0; }
    public static long new_GeoPoint_t() { return 0; }
    /**
     * The element count arg0 is ignored here. SWIG would allocate that many elements; this stub
     * allocates nothing and returns 0.
     */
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
    /**
     * SWIG would allocate an array of arg0 wide characters; here the count is ignored and 0 is
     * returned.
     */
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
    /**
     * For any index, this stub returns character code 0, where SWIG returns the element stored at
     * arg2.
     */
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
    public static long LinkBrief_tArray_cast(long arg0, LinkBrief_tArray arg1) { return 0; }
    public static long LinkBrief_tArray_frompointer(long arg0, LinkBrief_t arg1) { return 0; }
    public static long LinkBrief_tArray_getitem(long arg0, LinkBrief_tArray arg1, int arg2) { return 0; }
    public static void LinkBrief_tArray_setitem(long arg0, LinkBrief_tArray arg1, int arg2, long arg3, LinkBrief_t arg4) { }
    public static int LinkBrief_t_begin_get(long arg0, LinkBrief_t arg1) { return 0; }
    public static void LinkBrief_t_begin_set(long arg0, LinkBrief_t arg1, int arg2) { }
    public static int LinkBrief_t_direction_get(long arg0, LinkBrief_t arg1) { return 0; }
    public static void LinkBrief_t_direction_set(long arg0, LinkBrief_t arg1, int arg2) { }
    public static long LinkBrief_t_dist_vec_get(long arg0, LinkBrief_t arg1) { return 0; }
    public static void LinkBrief_t_dist_vec_set(long arg0, LinkBrief_t arg1, long arg2) { }
    public static double LinkBrief_t_distance_get(long arg0, LinkBrief_t arg1) { return 0; }
    public static void LinkBrief_t_distance_set(long arg0, LinkBrief_t arg1, double arg2) { }
    public static int LinkBrief_t_dupCoorIndexCnt_get(long arg0, LinkBrief_t arg1) { return 0; }
    public static void LinkBrief_t_dupCoorIndexCnt_set(long arg0, LinkBrief_t arg1, int arg2) { }
    public static long LinkBrief_t_dupCoorIndexs_get(long arg0, LinkBrief_t arg1) { return 0; }
    public static void LinkBrief_t_dupCoorIndexs_set(long arg0, LinkBrief_t arg1, long arg2, DuplicateCoorIdx_t arg3) { }
    public static int LinkBrief_t_endCoorIdx_get(long arg0, LinkBrief_t arg1) { return 0; }
    public static void LinkBrief_t_endCoorIdx_set(long arg0, LinkBrief_t arg1, int arg2) { }
    public static int LinkBrief_t_end_get(long arg0, LinkBrief_t arg1) { return 0; }
    public static void LinkBrief_t_end_set(long arg0, LinkBrief_t arg1, int arg2) { }
    public static long LinkBrief_t_geosPerLinkCnt_get(long arg0, LinkBrief_t arg1) { return 0; }
    public static void LinkBrief_t_geosPerLinkCnt_set(long arg0, LinkBrief_t arg1, long arg2) { }
    public static long LinkBrief_t_geosPerLink_get(long arg0, LinkBrief_t arg1) { return 0; }
    public static void LinkBrief_t_geosPerLink_set(long arg0, LinkBrief_t arg1, long arg2, RGGeoPoint_t arg3) { }
    public static boolean LinkBrief_t_isMainRoad_get(long arg0, LinkBrief_t arg1) { return false; }
    public static void LinkBrief_t_isMainRoad_set(long arg0, LinkBrief_t arg1, boolean arg2) { }
    public static boolean LinkBrief_t_isMainsideConnectLink_get(long arg0, LinkBrief_t arg1) { return false; }
    public static void LinkBrief_t_isMainsideConnectLink_set(long arg0, LinkBrief_t arg1, boolean arg2) { }
    public static boolean LinkBrief_t_isRoutePlan_get(long arg0, LinkBrief_t arg1) { return false; }
    public static void LinkBrief_t_isRoutePlan_set(long arg0, LinkBrief_t arg1, boolean arg2) { }
    public static long LinkBrief_t_kind_get(long arg0, LinkBrief_t arg1) { return 0; }
    public static void LinkBrief_t_kind_set(long arg0, LinkBrief_t arg1, long arg2) { }
    public static BigInteger LinkBrief_t_linkId_get(long arg0, LinkBrief_t arg1) { return null; }
    public static void LinkBrief_t_linkId_set(long arg0, LinkBrief_t arg1, BigInteger arg2) { }
    public static long LinkBrief_t_nextLinkIdsCnt_get(long arg0, LinkBrief_t arg1) { return 0; }
    public static void LinkBrief_t_nextLinkIdsCnt_set(long arg0, LinkBrief_t arg1, long arg2) { }
    public static long LinkBrief_t_nextLinkIds_get(long arg0, LinkBrief_t arg1) { return 0; }
    public static void LinkBrief_t_nextLinkIds_set(long arg0, LinkBrief_t arg1, long arg2) { }
    public static long LinkBrief_t_roadName_get(long arg0, LinkBrief_t arg1) { return 0; }
    public static void LinkBrief_t_roadName_set(long arg0, LinkBrief_t arg1, long arg2) { }
    public static int LinkBrief_t_slope_get(long arg0, LinkBrief_t arg1) { return 0; }
    public static long LinkBrief_t_speedLimit_get(long arg0, LinkBrief_t arg1) { return 0; }
    public static void LinkBrief_t_speedLimit_set(long arg0, LinkBrief_t arg1, long arg2) { }
    public static int LinkBrief_t_startCoorIdx_get(long arg0, LinkBrief_t arg1) { return 0; }
    public static void LinkBrief_t_startCoorIdx_set(long arg0, LinkBrief_t arg1, int arg2) { }
    public static long LinkBrief_t_width_get(long arg0, LinkBrief_t arg1) { return 0; }
    public static void LinkBrief_t_width_set(long arg0, LinkBrief_t arg1, long arg2) { }
    public static int RGDIInfo_t_condCnt_get(long arg0, RGDIInfo_t arg1) { return 0; }
    public static void RGDIInfo_t_condCnt_set(long arg0, RGDIInfo_t arg1, int arg2) { }
    public static long RGDIInfo_t_diCond_get(long arg0, RGDIInfo_t arg1) { return 0; }
    public static int RGDIInfo_t_distanceOfVehicleToEndTarget_get(long arg0, RGDIInfo_t arg1) { return 0; }
    public static void RGDIInfo_t_distanceOfVehicleToEndTarget_set(long arg0, RGDIInfo_t arg1, int arg2) { }
    public static int RGDIInfo_t_distanceOfVehicleToTarget_get(long arg0, RGDIInfo_t arg1) { return 0; }
    public static void RGDIInfo_t_distanceOfVehicleToTarget_set(long arg0, RGDIInfo_t arg1, int arg2) { }
    public static int RGDIInfo_t_hideTypeEnum_get(long arg0, RGDIInfo_t arg1) { return 0; }
    public static long RGDIInfo_t_infoDICamera_V2_get(long arg0, RGDIInfo_t arg1) { return 0; }
    public static long RGDIInfo_t_infoDICamera_get(long arg0, RGDIInfo_t arg1) { return 0; }
    public static long RGDIInfo_t_infoDIDest_get(long arg0, RGDIInfo_t arg1) { return 0; }
    public static long RGDIInfo_t_infoDIEnlargeMap_get(long arg0, RGDIInfo_t arg1) { return 0; }
    public static long RGDIInfo_t_infoDIHighWayFacilityInfo_get(long arg0, RGDIInfo_t arg1) { return 0; }
    public static long RGDIInfo_t_infoDIHint_get(long arg0, RGDIInfo_t arg1) { return 0; }
    public static long RGDIInfo_t_infoDIIllegalPark_get(long arg0, RGDIInfo_t arg1) { return 0; }
    public static long RGDIInfo_t_infoDIIntersection_get(long arg0, RGDIInfo_t arg1) { return 0; }
    public static long RGDIInfo_t_infoDIJunction_get(long arg0, RGDIInfo_t arg1) { return 0; }
    public static long RGDIInfo_t_infoDILane_get(long arg0, RGDIInfo_t arg1) { return 0; }
    public static void RGDIInfo_t_infoDILane_set(long arg0, RGDIInfo_t arg1, long arg2, RGDILane_t arg3) { }
    public static long RGDIInfo_t_infoDILimitSpeedSection_get(long arg0, RGDIInfo_t arg1) { return 0; }
    public static void RGDIInfo_t_infoDILimitSpeedSection_set(long arg0, RGDIInfo_t arg1, long arg2, RGDILimitSpeedSection_t arg3) { }
    public static long RGDIInfo_t_infoDIMarker_get(long arg0, RGDIInfo_t arg1) { return 0; }
    public static void RGDIInfo_t_infoDIMarker_set(long arg0, RGDIInfo_t arg1, long arg2, RGDIMarker_t arg3) { }
    public static long RGDIInfo_t_infoDIMjo_get(long arg0, RGDIInfo_t arg1) { return 0; }
    public static void RGDIInfo_t_infoDIMjo_set(long arg0, RGDIInfo_t arg1, long arg2, RGDIMjo_t arg3) { }
    public static long RGDIInfo_t_infoDIPassPointVerify_get(long arg0, RGDIInfo_t arg1) { return 0; }
    public static void RGDIInfo_t_infoDIPassPointVerify_set(long arg0, RGDIInfo_t arg1, long arg2, RGDIPassPointVerify_t arg3) { }
    public static long RGDIInfo_t_infoDISA_get(long arg0, RGDIInfo_t arg1) { return 0; }
    public static long RGDIInfo_t_infoDISafeNotify_get(long arg0, RGDIInfo_t arg1) { return 0; }
    public static long RGDIInfo_t_infoDITollgate_get(long arg0, RGDIInfo_t arg1) { return 0; }
    public static long RGDIInfo_t_infoDITrafficAccidentDialog_get(long arg0, RGDIInfo_t arg1) { return 0; }
    public static long RGDIInfo_t_infoDITrafficIconPoint_get(long arg0, RGDIInfo_t arg1) { return 0; }
    public static long RGDIInfo_t_infoDITrafficPoint_get(long arg0, RGDIInfo_t arg1) { return 0; }
    public static void RGDIInfo_t_infoDITrafficPoint_set(long arg0, RGDIInfo_t arg1, long arg2, RGDITrafficPoint_t arg3) { }
    public static long RGDIInfo_t_infoDITrafficSection_get(long arg0, RGDIInfo_t arg1) { return 0; }
    public static void RGDIInfo_t_infoDITrafficSection_set(long arg0, RGDIInfo_t arg1, long arg2, RGDITrafficSection_t arg3) { }
    public static long RGDIInfo_t_infoDITunnel_get(long arg0, RGDIInfo_t arg1) { return 0; }
    public static long RGDIInfo_t_infoDIVdrToast_get(long arg0, RGDIInfo_t arg1) { return 0; }
    public static long RGDIInfo_t_infoDIVecEnlargeMap_get(long arg0, RGDIInfo_t arg1) { return 0; }
    public static long RGDIInfo_t_infoDIWarningSign_get(long arg0, RGDIInfo_t arg1) { return 0; }
    public static int RGDIInfo_t_infoKind_get(long arg0, RGDIInfo_t arg1) { return 0; }
    public static long RGDIInfo_t_infoQRPay_get(long arg0, RGDIInfo_t arg1) { return 0; }
    public static void RGDIInfo_t_infoQRPay_set(long arg0, RGDIInfo_t arg1, long arg2, RGDIQRPay_t arg3) { }
    public static long RGDIInfo_t_infoSpeedIcon_get(long arg0, RGDIInfo_t arg1) { return 0; }
    public static long RGDIInfo_t_infoStreetViewOfDest_get(long arg0, RGDIInfo_t arg1) { return 0; }
    public static long RGDIInfo_t_infoTrafficJamDialog_get(long arg0, RGDIInfo_t arg1) { return 0; }
    public static void RGDIInfo_t_infoTrafficJamDialog_set(long arg0, RGDIInfo_t arg1, long arg2, RGDITrafficJamDialog_t arg3) { }
    public static int RGDIInfo_t_timeOfVehicleToEndTarget_get(long arg0, RGDIInfo_t arg1) { return 0; }
    public static void RGDIInfo_t_timeOfVehicleToEndTarget_set(long arg0, RGDIInfo_t arg1, int arg2) { }
    public static int RGDIInfo_t_timeOfVehicleToTarget_get(long arg0, RGDIInfo_t arg1) { return 0; }
    public static void RGDIInfo_t_timeOfVehicleToTarget_set(long arg0, RGDIInfo_t arg1, int arg2) { }
    public static long RGDIInfo_t_trafficSectionSegments_get(long arg0, RGDIInfo_t arg1) { return 0; }
    public static void RGDIInfo_t_trafficSectionSegments_set(long arg0, RGDIInfo_t arg1, long arg2, RGDITrafficSectionSegments_t arg3) { }
    public static String RGDILane_t_arrow_get(long arg0, RGDILane_t arg1) { return null; }
    public static void RGDILane_t_arrow_set(long arg0, RGDILane_t arg1, String arg2) { }
    public static int RGDILane_t_emptyCount_get(long arg0, RGDILane_t arg1) { return 0; }
    public static void RGDILane_t_emptyCount_set(long arg0, RGDILane_t arg1, int arg2) { }
    public static int RGDILane_t_eventId_get(long arg0, RGDILane_t arg1) { return 0; }
    public static void RGDILane_t_eventId_set(long arg0, RGDILane_t arg1, int arg2) { }
    public static String RGDILane_t_flag_get(long arg0, RGDILane_t arg1) { return null; }
    public static void RGDILane_t_flag_set(long arg0, RGDILane_t arg1, String arg2) { }
    public static boolean RGDILane_t_hasRecommend_get(long arg0, RGDILane_t arg1) { return false; }
    public static void RGDILane_t_hasRecommend_set(long arg0, RGDILane_t arg1, boolean arg2) { }
    public static BigInteger RGDILane_t_linkId_get(long arg0, RGDILane_t arg1) { return null; }
    public static void RGDILane_t_linkId_set(long arg0, RGDILane_t arg1, BigInteger arg2) { }
    public static String RGDILane_t_property_get(long arg0, RGDILane_t arg1) { return null; }
    public static void RGDILane_t_property_set(long arg0, RGDILane_t arg1, String arg2) { }
    public static String RGDILane_t_recflag_get(long arg0, RGDILane_t arg1) { return null; }
    public static void RGDILane_t_recflag_set(long arg0, RGDILane_t arg1, String arg2) { }
    public static long RGDILane_t_recommendInfo_get(long arg0, RGDILane_t arg1) { return 0; }
    public static void RGDILane_t_recommendInfo_set(long arg0, RGDILane_t arg1, long arg2, RGDIRecommendLane arg3) { }
    public static int RGDILane_t_recommendState_get(long arg0, RGDILane_t arg1) { return 0; }
    public static long RGDILane_t_targetPos_get(long arg0, RGDILane_t arg1) { return 0; }
    public static void RGDILane_t_targetPos_set(long arg0, RGDILane_t arg1, long arg2, RGMapRoutePoint_t arg3) { }
    public static int RGDILane_t_totalCount_get(long arg0, RGDILane_t arg1) { return 0; }
    public static void RGDILane_t_totalCount_set(long arg0, RGDILane_t arg1, int arg2) { }
    public static int[] RGDITrafficPoint_t_msg_get(long arg0, RGDITrafficPoint_t arg1) { return null; }
    public static void RGDITrafficPoint_t_msg_set(long arg0, RGDITrafficPoint_t arg1, int[] arg2) { }
    public static long RGDITrafficPoint_t_targetPos_get(long arg0, RGDITrafficPoint_t arg1) { return 0; }
    public static void RGDITrafficPoint_t_targetPos_set(long arg0, RGDITrafficPoint_t arg1, long arg2, RGMapRoutePoint_t arg3) { }
    public static int RGDITrafficPoint_t_type_get(long arg0, RGDITrafficPoint_t arg1) { return 0; }
    public static long RGDITrafficSectionSegment_tArray_cast(long arg0, RGDITrafficSectionSegment_tArray arg1) { return 0; }
    public static long RGDITrafficSectionSegment_tArray_frompointer(long arg0, RGDITrafficSectionSegment_t arg1) { return 0; }
    public static long RGDITrafficSectionSegment_tArray_getitem(long arg0, RGDITrafficSectionSegment_tArray arg1, int arg2) { return 0; }
    public static void RGDITrafficSectionSegment_tArray_setitem(long arg0, RGDITrafficSectionSegment_tArray arg1, int arg2, long arg3, RGDITrafficSectionSegment_t arg4) { }
    public static long RGDITrafficSectionSegment_t_accidentInfo_get(long arg0, RGDITrafficSectionSegment_t arg1) { return 0; }
    public static int RGDITrafficSectionSegment_t_currentJamType_get(long arg0, RGDITrafficSectionSegment_t arg1) { return 0; }
    public static float RGDITrafficSectionSegment_t_endOffsetRate_get(long arg0, RGDITrafficSectionSegment_t arg1) { return 0; }
    public static void RGDITrafficSectionSegment_t_endOffsetRate_set(long arg0, RGDITrafficSectionSegment_t arg1, float arg2) { }
    public static long RGDITrafficSectionSegment_t_endPos_get(long arg0, RGDITrafficSectionSegment_t arg1) { return 0; }
    public static void RGDITrafficSectionSegment_t_endPos_set(long arg0, RGDITrafficSectionSegment_t arg1, long arg2, RGMapRoutePoint_t arg3) { }
    public static long RGDITrafficSectionSegment_t_jamCauseContent_get(long arg0, RGDITrafficSectionSegment_t arg1) { return 0; }
    public static long RGDITrafficSectionSegment_t_jamImageInfo_get(long arg0, RGDITrafficSectionSegment_t arg1) { return 0; }
    public static void RGDITrafficSectionSegment_t_jamImageInfo_set(long arg0, RGDITrafficSectionSegment_t arg1, long arg2, RGDITrafficImage_t arg3) { }
    public static long RGDITrafficSectionSegment_t_poiInfo_get(long arg0, RGDITrafficSectionSegment_t arg1) { return 0; }
    public static void RGDITrafficSectionSegment_t_poiInfo_set(long arg0, RGDITrafficSectionSegment_t arg1, long arg2, RGDITrafficJamPOI_t arg3) { }
    public static void RGDITrafficSectionSegment_t_pp_assign(long arg0, RGDITrafficSectionSegment_t_pp arg1, long arg2, RGDITrafficSectionSegment_t arg3) { }
    public static long RGDITrafficSectionSegment_t_pp_cast(long arg0, RGDITrafficSectionSegment_t_pp arg1) { return 0; }
    public static long RGDITrafficSectionSegment_t_pp_value(long arg0, RGDITrafficSectionSegment_t_pp arg1) { return 0; }
    public static float RGDITrafficSectionSegment_t_startOffsetRate_get(long arg0, RGDITrafficSectionSegment_t arg1) { return 0; }
    public static void RGDITrafficSectionSegment_t_startOffsetRate_set(long arg0, RGDITrafficSectionSegment_t arg1, float arg2) { }
    public static long RGDITrafficSectionSegment_t_startPos_get(long arg0, RGDITrafficSectionSegment_t arg1) { return 0; }
    public static void RGDITrafficSectionSegment_t_startPos_set(long arg0, RGDITrafficSectionSegment_t arg1, long arg2, RGMapRoutePoint_t arg3) { }
    public static int RGDITrafficSectionSegments_t_count_get(long arg0, RGDITrafficSectionSegments_t arg1) { return 0; }
    public static void RGDITrafficSectionSegments_t_count_set(long arg0, RGDITrafficSectionSegments_t arg1, int arg2) { }
    public static int RGDITrafficSectionSegments_t_eventId_get(long arg0, RGDITrafficSectionSegments_t arg1) { return 0; }
    public static void RGDITrafficSectionSegments_t_eventId_set(long arg0, RGDITrafficSectionSegments_t arg1, int arg2) { }
    public static int RGDITrafficSectionSegments_t_leftDistance_get(long arg0, RGDITrafficSectionSegments_t arg1) { return 0; }
    public static void RGDITrafficSectionSegments_t_leftDistance_set(long arg0, RGDITrafficSectionSegments_t arg1, int arg2) { }
    public static int RGDITrafficSectionSegments_t_leftTime_get(long arg0, RGDITrafficSectionSegments_t arg1) { return 0; }
    public static void RGDITrafficSectionSegments_t_leftTime_set(long arg0, RGDITrafficSectionSegments_t arg1, int arg2) { }
    public static long RGDITrafficSectionSegments_t_segments_get(long arg0, RGDITrafficSectionSegments_t arg1) { return 0; }
    public static void RGDITrafficSectionSegments_t_segments_set(long arg0, RGDITrafficSectionSegments_t arg1, long arg2, RGDITrafficSectionSegment_t arg3) { }
    public static long RGDITrafficSection_t_accidentInfo_get(long arg0, RGDITrafficSection_t arg1) { return 0; }
    public static int RGDITrafficSection_t_currentJamType_get(long arg0, RGDITrafficSection_t arg1) { return 0; }
    public static int RGDITrafficSection_t_dataFlag_get(long arg0, RGDITrafficSection_t arg1) { return 0; }
    public static void RGDITrafficSection_t_dataFlag_set(long arg0, RGDITrafficSection_t arg1, int arg2) { }
    public static long RGDITrafficSection_t_endPos_get(long arg0, RGDITrafficSection_t arg1) { return 0; }
    public static void RGDITrafficSection_t_endPos_set(long arg0, RGDITrafficSection_t arg1, long arg2, RGMapRoutePoint_t arg3) { }
    public static int RGDITrafficSection_t_eventId_get(long arg0, RGDITrafficSection_t arg1) { return 0; }
    public static void RGDITrafficSection_t_eventId_set(long arg0, RGDITrafficSection_t arg1, int arg2) { }
    public static long RGDITrafficSection_t_flexibleEndPos_get(long arg0, RGDITrafficSection_t arg1) { return 0; }
    public static void RGDITrafficSection_t_flexibleEndPos_set(long arg0, RGDITrafficSection_t arg1, long arg2, RGMapRoutePoint_t arg3) { }
    public static boolean RGDITrafficSection_t_hasJamCause_get(long arg0, RGDITrafficSection_t arg1) { return false; }
    public static void RGDITrafficSection_t_hasJamCause_set(long arg0, RGDITrafficSection_t arg1, boolean arg2) { }
    public static boolean RGDITrafficSection_t_hasJamImage_get(long arg0, RGDITrafficSection_t arg1) { return false; }
    public static void RGDITrafficSection_t_hasJamImage_set(long arg0, RGDITrafficSection_t arg1, boolean arg2) { }
    public static boolean RGDITrafficSection_t_hasPoi_get(long arg0, RGDITrafficSection_t arg1) { return false; }
    public static void RGDITrafficSection_t_hasPoi_set(long arg0, RGDITrafficSection_t arg1, boolean arg2) { }
    public static long RGDITrafficSection_t_jamCauseInfo_get(long arg0, RGDITrafficSection_t arg1) { return 0; }
    public static boolean RGDITrafficSection_t_jamDialogState_get(long arg0, RGDITrafficSection_t arg1) { return false; }
    public static void RGDITrafficSection_t_jamDialogState_set(long arg0, RGDITrafficSection_t arg1, boolean arg2) { }
    public static long RGDITrafficSection_t_jamImageInfo_get(long arg0, RGDITrafficSection_t arg1) { return 0; }
    public static void RGDITrafficSection_t_jamImageInfo_set(long arg0, RGDITrafficSection_t arg1, long arg2, RGDITrafficImage_t arg3) { }
    public static long RGDITrafficSection_t_jamImageUrlHash_get(long arg0, RGDITrafficSection_t arg1) { return 0; }
    public static void RGDITrafficSection_t_jamImageUrlHash_set(long arg0, RGDITrafficSection_t arg1, long arg2) { }
    public static int RGDITrafficSection_t_leftDistance_get(long arg0, RGDITrafficSection_t arg1) { return 0; }
    public static void RGDITrafficSection_t_leftDistance_set(long arg0, RGDITrafficSection_t arg1, int arg2) { }
    public static int RGDITrafficSection_t_leftTime_get(long arg0, RGDITrafficSection_t arg1) { return 0; }
    public static void RGDITrafficSection_t_leftTime_set(long arg0, RGDITrafficSection_t arg1, int arg2) { }
    public static long RGDITrafficSection_t_passTime_get(long arg0, RGDITrafficSection_t arg1) { return 0; }
    public static void RGDITrafficSection_t_passTime_set(long arg0, RGDITrafficSection_t arg1, long arg2) { }
    public static long RGDITrafficSection_t_poiInfo_get(long arg0, RGDITrafficSection_t arg1) { return 0; }
    public static void RGDITrafficSection_t_poiInfo_set(long arg0, RGDITrafficSection_t arg1, long arg2, RGDITrafficJamPOI_t arg3) { }
    public static int RGDITrafficSection_t_roadType_get(long arg0, RGDITrafficSection_t arg1) { return 0; }
    public static long RGDITrafficSection_t_startPos_get(long arg0, RGDITrafficSection_t arg1) { return 0; }
    public static void RGDITrafficSection_t_startPos_set(long arg0, RGDITrafficSection_t arg1, long arg2, RGMapRoutePoint_t arg3) { }
    public static int RGDITrafficSection_t_totalDistance_get(long arg0, RGDITrafficSection_t arg1) { return 0; }
    public static void RGDITrafficSection_t_totalDistance_set(long arg0, RGDITrafficSection_t arg1, int arg2) { }
    public static long RGDITrafficSection_t_trafficSectionTrackData_get(long arg0, RGDITrafficSection_t arg1) { return 0; }
    public static void RGDITrafficSection_t_trafficSectionTrackData_set(long arg0, RGDITrafficSection_t arg1, long arg2, RGDITrafficSectionTrack arg3) { }
    public static int RGDITrafficSection_t_trafficStatus_get(long arg0, RGDITrafficSection_t arg1) { return 0; }
    public static int RG_GetLastMatchedDisplayDestinationItem(long arg0, long arg1, RGDIInfo_t arg2) { return 0; }
    public static int RG_GetLastMatchedDisplayIntersectionItem(long arg0, long arg1, RGDIInfo_t arg2) { return 0; }
    public static int RG_GetNextMatchedDisplayIntersectionItem(long arg0, long arg1, RGDIInfo_t arg2) { return 0; }
    public static int RG_GetPreviousMatchedDisplayIntersectionItem(long arg0, long arg1, RGDIInfo_t arg2) { return 0; }
    /**
     * SWIG routes this call to the native implementation of the callback. This stub skips that and
     * returns 0 for every argument; the SwigExplicit variant below does the same.
     */
    public static int rg_api_callback_RGCallback_AnalysisLog(long arg0, rg_api_callback arg1, byte[] arg2, long arg3, long arg4, byte[] arg5, long arg6) { return 0; }
    public static int rg_api_callback_RGCallback_AnalysisLogSwigExplicitrg_api_callback(long arg0, rg_api_callback arg1, byte[] arg2, long arg3, long arg4, byte[] arg5, long arg6) { return 0; }
    public static int rg_api_callback_RGCallback_OnTrafficLightsPosUpdated(long arg0, rg_api_callback arg1, int arg2) { return 0; }
    public static int rg_api_callback_RGCallback_OnTrafficLightsPosUpdatedSwigExplicitrg_api_callback(long arg0, rg_api_callback arg1, int arg2) { return 0; }
    public static int rg_api_callback_RGCallback_ReadyToAddRoute(long arg0, rg_api_callback arg1, int arg2, byte[] arg3, boolean arg4) { return 0; }
    public static int rg_api_callback_RGCallback_ReadyToAddRouteSwigExplicitrg_api_callback(long arg0, rg_api_callback arg1, int arg2, byte[] arg3, boolean arg4) { return 0; }
    /**
     * SWIG's change_ownership decides whether native code or Java owns the director object. This
     * stub ignores the call.
     */
    public static void rg_api_callback_change_ownership(rg_api_callback arg0, long arg1, boolean arg2) { }
    /**
     * SWIG's director_connect links the Java callback object to its native director so the engine
     * can call back into Java. This stub links nothing, so none of the overridden RGCallback
     * methods is ever called from native code.
     */
    public static void rg_api_callback_director_connect(rg_api_callback arg0, long arg1, boolean arg2, boolean arg3) { }
    public static void rg_api_setcallback(long arg0, long arg1, rg_api_callback arg2) { }
    public static void LinkBrief_t_slope_set(long arg0, LinkBrief_t arg1, int arg2) { }
    public static void RGDIInfo_t_diCond_set(long arg0, RGDIInfo_t arg1, long arg2, RGDICond_t arg3) { }
    public static void RGDIInfo_t_hideTypeEnum_set(long arg0, RGDIInfo_t arg1, int arg2) { }
    public static void RGDIInfo_t_infoDICamera_V2_set(long arg0, RGDIInfo_t arg1, long arg2, RGDICamera_V2_t arg3) { }
    public static void RGDIInfo_t_infoDICamera_set(long arg0, RGDIInfo_t arg1, long arg2, RGDICamera_t arg3) { }
    public static void RGDIInfo_t_infoDIDest_set(long arg0, RGDIInfo_t arg1, long arg2, RGDIDestination_t arg3) { }
    public static void RGDIInfo_t_infoDIEnlargeMap_set(long arg0, RGDIInfo_t arg1, long arg2, RGDIEnlargeMap_t arg3) { }
    public static void RGDIInfo_t_infoDIHighWayFacilityInfo_set(long arg0, RGDIInfo_t arg1, long arg2, RGDIHighWayFacilityInfo_t arg3) { }
    public static void RGDIInfo_t_infoDIHint_set(long arg0, RGDIInfo_t arg1, long arg2, RGDIHint_t arg3) { }
    public static void RGDIInfo_t_infoDIIllegalPark_set(long arg0, RGDIInfo_t arg1, long arg2, RGDIIllegalPark_t arg3) { }
    public static void RGDIInfo_t_infoDIIntersection_set(long arg0, RGDIInfo_t arg1, long arg2, RGDIIntersection_t arg3) { }
    public static void RGDIInfo_t_infoDIJunction_set(long arg0, RGDIInfo_t arg1, long arg2, RGDIJunction_t arg3) { }
    public static void RGDIInfo_t_infoDISA_set(long arg0, RGDIInfo_t arg1, long arg2, RGDISA_t arg3) { }
    public static void RGDIInfo_t_infoDISafeNotify_set(long arg0, RGDIInfo_t arg1, long arg2, RGDISafeNotify_t arg3) { }
    public static void RGDIInfo_t_infoDITollgate_set(long arg0, RGDIInfo_t arg1, long arg2, RGDITollgate_t arg3) { }
    public static void RGDIInfo_t_infoDITrafficAccidentDialog_set(long arg0, RGDIInfo_t arg1, long arg2, RGDITrafficAccidentDialog_t arg3) { }
    public static void RGDIInfo_t_infoDITrafficIconPoint_set(long arg0, RGDIInfo_t arg1, long arg2, RGTrafficIconPoint_t arg3) { }
    public static void RGDIInfo_t_infoDITunnel_set(long arg0, RGDIInfo_t arg1, long arg2, RGDITunnel_t arg3) { }
    public static void RGDIInfo_t_infoDIVdrToast_set(long arg0, RGDIInfo_t arg1, long arg2, RGDIVdrToast_t arg3) { }
    public static void RGDIInfo_t_infoDIVecEnlargeMap_set(long arg0, RGDIInfo_t arg1, long arg2, RGDIVecEnlargeMap_t arg3) { }
    public static void RGDIInfo_t_infoDIWarningSign_set(long arg0, RGDIInfo_t arg1, long arg2, RGDIWarningSign_t arg3) { }
    public static void RGDIInfo_t_infoKind_set(long arg0, RGDIInfo_t arg1, int arg2) { }
    public static void RGDIInfo_t_infoSpeedIcon_set(long arg0, RGDIInfo_t arg1, long arg2, RGDISpeedIcon_t arg3) { }
    public static void RGDIInfo_t_infoStreetViewOfDest_set(long arg0, RGDIInfo_t arg1, long arg2, RGDIStreetViewOfDest_t arg3) { }
    public static void RGDILane_t_recommendState_set(long arg0, RGDILane_t arg1, int arg2) { }
    public static void RGDITrafficPoint_t_type_set(long arg0, RGDITrafficPoint_t arg1, int arg2) { }
    public static void RGDITrafficSectionSegment_t_accidentInfo_set(long arg0, RGDITrafficSectionSegment_t arg1, long arg2, RGTrafficIconPoint_t arg3) { }
    public static void RGDITrafficSectionSegment_t_currentJamType_set(long arg0, RGDITrafficSectionSegment_t arg1, int arg2) { }
    public static void RGDITrafficSectionSegment_t_jamCauseContent_set(long arg0, RGDITrafficSectionSegment_t arg1, long arg2, RGDITrafficJamCauseToSDK_t arg3) { }
    public static void RGDITrafficSection_t_accidentInfo_set(long arg0, RGDITrafficSection_t arg1, long arg2, RGTrafficIconPoint_t arg3) { }
    public static void RGDITrafficSection_t_currentJamType_set(long arg0, RGDITrafficSection_t arg1, int arg2) { }
    public static void RGDITrafficSection_t_jamCauseInfo_set(long arg0, RGDITrafficSection_t arg1, long arg2, RGDITrafficJamCause_t arg3) { }
    public static void RGDITrafficSection_t_roadType_set(long arg0, RGDITrafficSection_t arg1, int arg2) { }
    public static void RGDITrafficSection_t_trafficStatus_set(long arg0, RGDITrafficSection_t arg1, int arg2) { }
    public static void RG_AddSafeNotifyInfo(long arg0, long arg1, RGSafeNotifyInfo_t arg2) { }
    public static int RG_ClearTemporaryVoice(long arg0, int arg1) { return 0; }
    public static int RG_ExclusiveSelectRoute(long arg0, BigInteger arg1, int arg2) { return 0; }
    public static int RG_GetArrvieInfo(long arg0, long arg1, RGBIArrvie_t arg2) { return 0; }
    public static int RG_GetCurActiveDisplayItem(long arg0, int arg1, int arg2, long arg3, RGDIInfo_t arg4) { return 0; }
    public static int RG_GetCurActiveDisplayItemCnt(long arg0, int arg1) { return 0; }
    public static int RG_GetGpsHealth(long arg0, long arg1, GpsHealth_t arg2) { return 0; }
    public static int RG_GetMatchedRouteInfo(long arg0, long arg1, RGMatchedRouteInfo_t arg2) { return 0; }
    public static int RG_GetTrafficInfo(long arg0, BigInteger arg1, long arg2, RGTrafficInfo_t arg3) { return 0; }
    public static int RG_InsertTemporaryVoice(long arg0, long arg1, RGTemporaryVoice_t arg2) { return 0; }
    public static int RG_NonExclusiveSelectRoute(long arg0, BigInteger arg1, int arg2) { return 0; }
    public static int RG_NotifyAppAction(long arg0, int arg1) { return 0; }
    public static int RG_OpeningVoice(long arg0, long arg1, RGGPSPoint_t arg2, int arg3) { return 0; }
    public static int RG_SetAvoidJamType(long arg0, int arg1) { return 0; }
    public static int RG_SetBriefVoiceInfo(long arg0, int arg1, String arg2) { return 0; }
    public static int RG_SetCameraDisplayStyle(long arg0, int arg1) { return 0; }
    public static int RG_SetCommonParams(long arg0, long arg1, RGNaviCommonParams_t arg2) { return 0; }
    public static int RG_SetDayNightMode(long arg0, int arg1) { return 0; }
    public static int RG_SetFunctionControlParams(long arg0, long arg1, RGFunctionControlParams_t arg2) { return 0; }
    public static int RG_SetRouteRequestOption(long arg0, long arg1, RGRouteRequestOption_t arg2) { return 0; }
    public static int RG_SetTrafficAccidentConfig(long arg0, long arg1, RGAccidentConfig_t arg2) { return 0; }
    public static int RG_SetTrafficIconPoints(long arg0, BigInteger arg1, int arg2, long arg3, RGTrafficIconPoint_t arg4) { return 0; }
    public static int RG_SetVPMode(long arg0, int arg1) { return 0; }
    public static int RG_SetVoiceAssistantState(long arg0, int arg1) { return 0; }
    public static void RG_SetVoiceOnLineComposeInfo(long arg0, long arg1, RGVoiceOnLineComposePara_t arg2) { }
    public static int RG_UpdateOnlyEtas(long arg0, int arg1, long arg2, RGTrafficEtasInfo_t arg3) { return 0; }
    public static int RG_VoicePlayFinish(long arg0, String arg1, int arg2) { return 0; }
    public static void deleteRGNaviGuideInfos(long arg0, RGNaviGuideInfos_t arg1) { }
    public static int rg_api_callback_RGCallback_BehaviorHappen(long arg0, rg_api_callback arg1, long arg2, RGBIInfo_t arg3) { return 0; }
    public static int rg_api_callback_RGCallback_BehaviorHappenSwigExplicitrg_api_callback(long arg0, rg_api_callback arg1, long arg2, RGBIInfo_t arg3) { return 0; }
    public static int rg_api_callback_RGCallback_DisplayHappen(long arg0, rg_api_callback arg1, long arg2, RGDIInfo_t arg3, byte[] arg4, int arg5) { return 0; }
    public static int rg_api_callback_RGCallback_DisplayHappenSwigExplicitrg_api_callback(long arg0, rg_api_callback arg1, long arg2, RGDIInfo_t arg3, byte[] arg4, int arg5) { return 0; }
    public static int rg_api_callback_RGCallback_OnDiscardRoute(long arg0, rg_api_callback arg1, int arg2) { return 0; }
    public static int rg_api_callback_RGCallback_OnDiscardRouteSwigExplicitrg_api_callback(long arg0, rg_api_callback arg1, int arg2) { return 0; }
    public static int rg_api_callback_RGCallback_SlopeInfo(long arg0, rg_api_callback arg1, long arg2, RGSlopeInfo_t arg3) { return 0; }
    public static int rg_api_callback_RGCallback_SlopeInfoSwigExplicitrg_api_callback(long arg0, rg_api_callback arg1, long arg2, RGSlopeInfo_t arg3) { return 0; }
    public static int rg_api_callback_RGCallback_VDRInfo(long arg0, rg_api_callback arg1, long arg2, VDRLinkInfo_t arg3, int arg4) { return 0; }
    public static int rg_api_callback_RGCallback_VDRInfoSwigExplicitrg_api_callback(long arg0, rg_api_callback arg1, long arg2, VDRLinkInfo_t arg3, int arg4) { return 0; }
    public static int rg_api_callback_RGCallback_VoiceHappen(long arg0, rg_api_callback arg1, long arg2, byte[] arg3, int arg4, int arg5, int arg6, long arg7, RGVoicePlayOption_t arg8) { return 0; }
    public static int rg_api_callback_RGCallback_VoiceHappenSwigExplicitrg_api_callback(long arg0, rg_api_callback arg1, long arg2, byte[] arg3, int arg4, int arg5, int arg6, long arg7, RGVoicePlayOption_t arg8) { return 0; }
}
