/*
 * Builds key-value maps from call arguments and from values read off OmegaExtParams, DeviceInfo,
 * NavigationState and HawaiiApolloConfig, and sends them as named analytics events through the
 * Omega SDK. Most methods are stateless: each allocates a fresh map and hands it to
 * Omega.trackEvent, either directly or through trackEventWithParams, while trackBindCarResult
 * sends through NavConfig.trackOmegaEvent instead. Shared static state is limited to two fields: a
 * tag-to-string map and a counter of consecutive car-binding failures. putExtraParam writes the
 * map, the multiroute-change report reads it, and clearExtraParams empties it. Several methods
 * send nothing unless a config switch, a non-null trace id or a value range check lets them
 * through.
 */
package com.didi.hawiinav.common.utils;

import com.didi.hawaii.utils.HWSystem;
import com.didi.hawiinav.core.BindCarInfo;
import com.didi.hawiinav.outer.navigation.NavigationState;
import com.didi.map.NavConfig;
import com.didi.map.outer.model.LatLng;
import com.didi.navi.outer.navigation.DeviceInfo;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.omega.sdk.Omega;

import java.util.HashMap;
import java.util.Map;

public class HawaiiOmegaTracker {
    
    /**
     * Static tag-to-value store shared by every caller of this class; values stay until
     * clearExtraParams runs, so counts put before one report are still present for the next unless
     * cleared.
     */
    private static HashMap<String, String> extraParams = new HashMap<>();
    public static void buildEventStatusParams(long eventId, int type_status) {
        HashMap params = new HashMap();
        params.put("event_id", eventId);
        params.put("screen_orientation", OmegaExtParams.getScreenOrientation());
        params.put("navigation_type", OmegaExtParams.getNavigationType());
        params.put("trip_id", OmegaExtParams.getTripId());
        params.put("type_status", type_status);
    }

    /**
     * Reads order, driver and page values from OmegaExtParams at call time, so they reflect
     * whatever that class holds when the event fires.
     */
    public static void trackMjoShow(long mjo_id, String linkId) {
        HashMap<String, Object> param = new HashMap<>();
        param.put("order_id", OmegaExtParams.getOrderId());
        param.put("driver_id", OmegaExtParams.getDriverId());
        param.put("page_type", OmegaExtParams.getSourcePage());
        param.put("mjo_id", mjo_id);
        param.put("linkId", linkId);
        Omega.trackEvent("map_navi_hmi_mjo_show", param);
    }

    public static void trackTtlTrafficRequest(String routeId, String roadInfo) {
        HashMap<String, Object> param = new HashMap<>();
        param.put("tripid", OmegaExtParams.getTripId());
        param.put("routeid", routeId);
        Omega.trackEvent("map_selfdriving_ttltraffic_request_bt", param);
    }

    public static void trackTtlTrafficResponse(String routeId, String roadInfo) {
        HashMap<String, Object> param = new HashMap<>();
        param.put("tripid", OmegaExtParams.getTripId());
        param.put("routeid", routeId);
        Omega.trackEvent("map_selfdriving_ttltraffic_response_bt", param);
    }

    public static void trackMjoShowSuccess(long mjo_id) {
        HashMap<String, Object> param = new HashMap<>();
        param.put("order_id", OmegaExtParams.getOrderId());
        param.put("driver_id", OmegaExtParams.getDriverId());
        param.put("page_type", OmegaExtParams.getSourcePage());
        param.put("mjo_id", mjo_id);
        Omega.trackEvent("map_navi_hmi_mjo_showsuccess", param);
    }

    public static void trackMjoBack(long mjo_id, int back_type) {
        HashMap<String, Object> param = new HashMap<>();
        param.put("order_id", OmegaExtParams.getOrderId());
        param.put("driver_id", OmegaExtParams.getDriverId());
        param.put("page_type", OmegaExtParams.getSourcePage());
        param.put("back_type", back_type);
        param.put("mjo_id", mjo_id);
        Omega.trackEvent("map_navi_hmi_mjo_back", param);
    }

    public static void trackMjoError(long mjo_id, String linkId, int err_code) {
        HashMap<String, Object> param = new HashMap<>();
        param.put("order_id", OmegaExtParams.getOrderId());
        param.put("driver_id", OmegaExtParams.getDriverId());
        param.put("page_type", OmegaExtParams.getSourcePage());
        param.put("mjo_id", mjo_id);
        param.put("linkId", linkId);
        param.put("err_code", err_code);
        Omega.trackEvent("map_navi_hmi_mjo_error", param);
    }

    /**
     * Single funnel for parameterless events; the parameterized overload below plays the same role
     * for the report methods that build their own maps.
     */
    public static void trackEvent(String event) {
        Omega.trackEvent(event);
    }

    public static void trackEventWithParams(String event, Map<String, Object> paramsMap) {
        Omega.trackEvent(event, paramsMap);
    }

    public static void reportSessionIdInvalid(int type, String value) {
        HashMap<String, Object> param = new HashMap<>();
        param.put("type", type);
        param.put("value", value);
        trackEventWithParams("hawaii_sessionId_not_valid", param);
    }

    public static void reportHeartRateError() {
        trackEvent("hawaii_ios_rainbow_heartRate_error");
    }

    /**
     * The switch type is sent as its decimal string, so 3 becomes "3", while the event id comes
     * from DeviceInfo rather than from the caller.
     */
    public static void trackDispSwitch(int switchType, String orderId) {
        HashMap<String, Object> param = new HashMap<>();
        param.put("EventID", DeviceInfo.getEventId());
        param.put("type", "" + switchType);
        param.put("info", orderId);
        trackEventWithParams("map_trigger_disp_sw", param);
    }

    public static void reportOutwayCorrection() {
        trackEvent("hawaii_sdk_nav_outway_correction");
    }

    /**
     * The state code is sent as its decimal string under the startnavlocate key.
     */
    public static void reportStartNavLocateState(int type) {
        HashMap<String, Object> param = new HashMap<>();
        param.put("startnavlocate", type+"");
        trackEventWithParams("omega_track_startnavlocate_state", param);
    }

    public static void reportLocationListenerNotWorking() {
        trackEvent("omega_didilocationlistener_not_work");
    }

    public static void reportNavStartFail(String message) {
        HashMap<String, Object> param = new HashMap<>();
        param.put("message", message);
        trackEventWithParams("nav_start_fail", param);
    }

    /**
     * The point is written latitude first as "lat,lng", and both the GPS time and the phone clock
     * are sent as strings; curPoint must not be null since its fields are read directly.
     */
    public static void reportOutwaySuccess(String routeId, LatLng curPoint, long curGpsTime) {
        HashMap param = new HashMap();
        param.put("route_id", routeId);
        param.put("curpoint", curPoint.latitude + "," + curPoint.longitude);
        param.put("last_gps_time", curGpsTime+"");
        param.put("phone_time", HWSystem.currentTime() + "");
        trackEventWithParams("hawaii_routesearch_outway_success", param);
    }

    /**
     * The order id goes under the EventID key and the switch type is sent as an int, unlike
     * trackDispSwitch which sends it as a string.
     */
    public static void trackNaviVoice(String orderId, String tts, int switchType) {
        HashMap<String, Object> param = new HashMap<>();
        param.put("EventID", orderId);
        param.put("TTS", tts);
        param.put("type", switchType);
        trackEventWithParams("map_send_navi_voice_sw", param);
    }

    /**
     * Sends only when the TTS reporting switch in HawaiiApolloConfig is on; otherwise the call
     * does nothing.
     */
    public static void reportTts(String tts) {
        if ( HawaiiApolloConfig.isPlayTts() )
        {
            HashMap<String, Object> param = new HashMap<>();
            param.put("tts", tts);
            trackEventWithParams("hawaii_navi_play_tts", param);
        }
    }

    public static void reportLinePointsUpdate(String test) {
        HashMap<String, Object> param = new HashMap<>();
        param.put("test", test);
        trackEventWithParams("boHasUpdateLinePoints", param);
    }

    /**
     * Reports only the two known event names, and only when the ratio eda/eta falls outside a
     * band; any other event name returns without sending anything.
     */
    public static void reportEtaEdaError(int eta, int eda, String errorEvent) {
        if (errorEvent.equals("hawaii_sdk_first_etaeda_error")) {
            double etaedaratio;
            // A zero eta maps to Float.MAX_VALUE instead of dividing by zero, which lands above
            // the upper bound and so is always reported.
            float tempEtaEda = eta == 0 ? (Float.MAX_VALUE) : (float) eda / eta;
            // Math.max of a float and its widened double is just that value, so the test is ratio
            // <= 1.0 or ratio >= 33.0; with eta 100, eda 50 gives 0.5 and is reported, eda 500
            // gives 5 and returns, and eda 4000 gives 40 and is reported.
            if (Math.max(tempEtaEda, etaedaratio = (double)tempEtaEda) <= 1.0 || etaedaratio >= 33.0) {
            } else return;
        } else {
            if (errorEvent.equals("hawaii_sdk_nav_etaeda_error")) {
                double etaedaratio;
                // Here a negative eta is also treated like zero, mapping to Float.MAX_VALUE and
                // thus being reported.
                float tempEtaEda = eta <= 0 ? (Float.MAX_VALUE) : (float) eda / eta;
                // The lower bound for this event is 0.01 instead of 1.0: with eta 1000, eda 5
                // gives 0.005 and is reported, while eda 500 gives 0.5 and returns.
                if (Math.max(tempEtaEda, etaedaratio = (double)tempEtaEda) <= 0.01 || etaedaratio >= 33.0) {
                } else return;
            } else {
                return;
            }
        }

        // Reached only by ratios outside the band; both numbers are sent as decimal strings.
        HashMap<String, Object> param = new HashMap<>();
        param.put("eta", eta+"");
        param.put("eda", eda+"");
        trackEventWithParams(errorEvent, param);
    }

    public static void putExtraParam(String tag, String value) {
        extraParams.put(tag, value);
    }

    /**
     * A missing tag reads as "0", so counters that were never put report as zero instead of null.
     */
    public static String getExtraParam(String tag) {
        String value = extraParams.get(tag);
        if (value == null) {
            value = "0";
        }

        return value;
    }

    public static void clearExtraParams() {
        extraParams.clear();
    }

    public static void trackMultirouteChanged(String order_id, String type, String datatime, String mainroute_id, String options_id1, String options_id2) {
        HashMap<String, Object> param = new HashMap<>();
        param.put("orderid", order_id);
        param.put("type", type);
        param.put("datatime", datatime);
        param.put("main_route_id", mainroute_id);
        param.put("option_route_id1", options_id1);
        param.put("option_route_id2", options_id2);
        // The three click counters come from the shared extra-param store, so they carry whatever
        // was put there since the last clearExtraParams.
        param.put("click_route_times", getExtraParam("click_route_times"));
        param.put("click_bubble_times", getExtraParam("click_bubble_times"));
        param.put("click_banner_times", getExtraParam("click_banner_times"));
        trackEventWithParams("multiroute_changed_event_counts", param);
    }

    public static void reportNavException(String message) {
        HashMap<String, Object> param = new HashMap<>();
        param.put("message", message);
        trackEventWithParams("nav_exception_debug", param);
    }

    public static void reportGpsDelayed(String orderId, int gpsLostCount) {
        HashMap<String, Object> paramsMap = new HashMap();
        paramsMap.put("count", String.valueOf(gpsLostCount));
        paramsMap.put("orderId", orderId);
        trackEventWithParams("hawaii_gps_delayed_count", paramsMap);
    }

    public static void reportVersionComparison(int navVersion, int JavaVersion)
    {
        HashMap<String, Object> param = new HashMap<>();
        param.put("navVersion", navVersion);
        param.put("JavaVersion", JavaVersion);
        trackEventWithParams("hawaii_sdk_nav_version_comp", param);
    }

    /**
     * The event fires only when DeviceInfo has a trace id; a null id sends nothing, and the same
     * gate applies to the matching end event below.
     */
    public static void trackJawTimeoutStart() {
        if (DeviceInfo.getTraceId() != null) {
            HashMap<String, Object> param = new HashMap<>();
            param.put("trace_id", DeviceInfo.getTraceId());
            trackEventWithParams("hawaii_navi_jaw_network_timeout_start", param);
        }
    }

    public static void trackJawTimeoutEnd() {
        if (DeviceInfo.getTraceId() != null) {
            HashMap<String, Object> param = new HashMap();
            param.put("trace_id", DeviceInfo.getTraceId());
            trackEventWithParams("hawaii_navi_jaw_network_timeout_end", param);
        }
    }

    /**
     * Library load status is sent only when the HawaiiApolloConfig switch for it is on.
     */
    public static void trackLibLoadStatus(String soName, String callPoint, String status) {
        if (HawaiiApolloConfig.isTrackLoadLib()) {
            HashMap<String, Object> params = new HashMap();
            params.put("soName", soName);
            params.put("loadLocation", callPoint);
            params.put("status", status);
            Omega.trackEvent("map_navigation_load_lib_status", params);
        }
    }

    /**
     * Entries of exHashMap go in first, so the four coordinate keys written after them overwrite
     * any same-named entries; a null exHashMap is skipped, but both points must be non-null.
     */
    public static void trackEraseFail(LatLng oraLatLng, LatLng matchLatLng, HashMap exHashMap) {
        Map OmegaExParam = new HashMap();
        if (exHashMap != null) {
            OmegaExParam.putAll(exHashMap);
        }
        OmegaExParam.put("ora_driver_lng", oraLatLng.longitude);
        OmegaExParam.put("ora_driver_lat", oraLatLng.latitude);
        OmegaExParam.put("route_lng", matchLatLng.longitude);
        OmegaExParam.put("route_lat", matchLatLng.latitude);
        Omega.trackEvent("com_home_sctx_passenger_EraseFail",OmegaExParam);
    }

    /**
     * Number of failed bindings in a row, reported with each failure and reset to zero by the next
     * success; it lives for the life of the process.
     */
    private static int bindFailCount = 0;

    /**
     * A null info changes nothing, not even the counter; a failed binding increments the counter
     * before sending, so three failures in a row report counts 1, 2 and 3, and a success between
     * them restarts the next failure at 1.
     */
    public static void trackBindCarResult(String currentRouteID, BindCarInfo info) {
        if (info != null) {
            if (!info.bindSuccess) {
                ++bindFailCount;
                LatLng oraLatLng = new LatLng(info.originalPoint);
                LatLng matchLatLng = new LatLng(info.matchedPoint);
                Map<String, Object> OmegaExParam = new HashMap<>();
                // Extra params from DeviceInfo go in before the binding keys, so any same-named
                // keys are overwritten by the values set below.
                if (DeviceInfo.getExtraOmegaParams() != null && DeviceInfo.getExtraOmegaParams().size() > 0) {
                    OmegaExParam.putAll(DeviceInfo.getExtraOmegaParams());
                }
                OmegaExParam.put("route_id", currentRouteID);
                OmegaExParam.put("bindcar_lng_before", oraLatLng.longitude);
                OmegaExParam.put("bindcar_lat_before", oraLatLng.latitude);
                OmegaExParam.put("bindcar_lng_after", matchLatLng.longitude);
                OmegaExParam.put("bindcar_lat_after", matchLatLng.latitude);
                OmegaExParam.put("continuous_failed_count", bindFailCount);
                // The error code is sent as a fixed 0, and the timestamp is the HWSystem clock at
                // the moment of the call.
                OmegaExParam.put("error_code", 0);
                OmegaExParam.put("timestamp", HWSystem.currentTime());
                // Goes through NavConfig.trackOmegaEvent rather than calling Omega directly like
                // the other methods.
                NavConfig.trackOmegaEvent("com_map_BindSuccessOrFail_sw_roam", OmegaExParam);
            } else {
                bindFailCount = 0;
            }

        }
    }

    /**
     * Yaw主辅路切换埋点
     * @param orderId
     * @param confidence
     * @param navi_type
     * @param route_id
     * @param yaw_type
     */
    public static void trackYawMainToSide(String orderId, double confidence,
    int navi_type, String route_id, int yaw_type) {
        HashMap<String, Object> param = new HashMap<>();
        param.put("orderid", orderId);
        param.put("confidence", String.valueOf(confidence));
        // The type is always "1" here, and the confidence is sent as its decimal string form.
        param.put("type", String.valueOf(1));
        param.put("navi_type", navi_type);
        param.put("dia_version", HawaiiApolloConfig.getDiaVersion());
        param.put("route_id", route_id);
        param.put("trace_id", NavigationState.getTraceId());
        param.put("yaw_type", yaw_type);
        Omega.trackEvent("map_navi_yaw_maintoside", param);
    }

    /**
     * Yaw主辅路切换埋点
     * @param orderId
     * @param tripId
     * @param confidence
     * @param navi_type
     * @param route_id
     * @param yaw_type
     */
    public static void trackYawMainToSideEx(String orderId, String tripId, double confidence,
                                          int navi_type, String route_id, int yaw_type) {
        HashMap<String, Object> param = new HashMap<>();
        param.put("orderid", orderId);

        param.put("tripid", tripId);

        param.put("confidence", String.valueOf(confidence));
        param.put("type", String.valueOf(1));

        // Codes 0 to 4 map to named navigation types; 3 and any code outside 0 to 4 both yield
        // "other_navi".
        String navi_type_str = "other_navi";
        if(navi_type == 0) {
            navi_type_str = "order_navi";
        } else if(navi_type == 1) {
            navi_type_str = "hot_navi";
        } else if(navi_type == 2) {
            navi_type_str = "driverself_navi";
        } else if(navi_type == 3) {
            navi_type_str = "other_navi";
        } else if(navi_type == 4) {
            navi_type_str = "passengerself_navi";
        }

        param.put("navi_type", navi_type_str);
        param.put("dia_version", HawaiiApolloConfig.getDiaVersion());
        param.put("route_id", route_id);
        param.put("trace_id", NavigationState.getTraceId());
        param.put("yaw_type", yaw_type);
        Omega.trackEvent("pub_map_navi_yaw_maintoside_ex", param);
    }

    /**
     * Yaw逆行提示埋点
     * @param orderId
     * @param tips_type
     * @param route_id_last
     * @param route_id_new
     */
    public static void trackYawRetrograde(String orderId, int tips_type, String route_id_last,
     String route_id_new) {
        HashMap<String, Object> param = new HashMap<>();
        param.put("tips_type", tips_type);
        // is_tips_show is always sent as 1.
        param.put("is_tips_show", 1);
        param.put("order_id", orderId);
        param.put("route_id_last", route_id_last);
        param.put("route_id_new", route_id_new);
        Omega.trackEvent("map_navi_yaw_retrograde", param);
    }

    public static void trackGpsHealth(String routeId, Map<String, Long> gpsHealthParams) {
        HashMap<String, Object> param = new HashMap<>();
        // The caller's map is copied first, so a last_routeid key in it is replaced by routeId;
        // the map must not be null, since HashMap.putAll rejects null.
        param.putAll(gpsHealthParams);
        param.put("last_routeid", routeId);
        Omega.trackEvent("map_navi_gps_health", param);
    }

    public static void trackGpsStatusPolicy(int tipsType, DIDILocation gpsLocation, String routeId) {
        HashMap param = new HashMap();
        param.put("status_type", tipsType);
        // Without a location the event carries only the status type and route id; the point is
        // written longitude first as "lng,lat".
        if (gpsLocation != null) {
            param.put("gps_pt", gpsLocation.getLongitude() + "," + gpsLocation.getLatitude());
            param.put("gps_time", gpsLocation.getTime());
        }
        param.put("route_id", routeId);
        Omega.trackEvent("map_navi_gps_status_policy", param);
    }

    public static void trackGpsStatusTips(int tipsType, long timeNs, String orderId, String routeId, LatLng vehiclePt) {
        HashMap param = new HashMap();
        param.put("tips_type", tipsType);
        // A negative duration is left out of the event entirely instead of being sent.
        if (timeNs >= 0L) {
            param.put("tips_duration", timeNs);
        }
        param.put("order_id", orderId);
        param.put("route_id", routeId);
        // Also written longitude first, unlike reportOutwaySuccess which puts latitude first.
        if (vehiclePt != null) {
            param.put("vehicle_pt", vehiclePt.longitude + "," + vehiclePt.latitude);
        }
        Omega.trackEvent("map_navi_gps_status_tips", param);
    }

    public static void trackMultirouteLabel(String orderId, String scence, String routes) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("orderId", orderId);
        params.put("scence", scence);
        params.put("routes", routes);
        Omega.trackEvent("map_navi_multiroute_label", params);
    }

    /**
     * The URL order id is sent under mission_id, and the current HWSystem time is added at call
     * time.
     */
    public static void trackVerificationFilter(String routeId, long url_order_id, int filter_route_id, String filter_type, int alt_count) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("route_id", routeId);
        params.put("mission_id", url_order_id);
        params.put("filter", filter_route_id);
        params.put("filter_type", filter_type);
        params.put("alternative", alt_count);
        params.put("time", HWSystem.currentTime());
        Omega.trackEvent("map_verification_filter_sdk", params);
    }

    /**
     * The odd value is sent as clickType and the route id list as refer.
     */
    public static void trackLightChooseRoute(String orderid, String driverId, String routeId, int odd, String routeIdList) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("order_id", orderid);
        params.put("driver_id", driverId);
        params.put("route_id", routeId);
        params.put("clickType", odd);
        params.put("refer", routeIdList);
        Omega.trackEvent("map_hmi_light_choose_route", params);
    }

    public static void trackPackageSingle(String packageName, String version) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("pkg", packageName);
        params.put("version", version);
        Omega.trackEvent("tech_hawaii_navi_single", params);
    }

    public static void trackInternalRouteIcon(String tripId) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("passenger_id", OmegaExtParams.getPassengerId());
        params.put("tripid", tripId);
        Omega.trackEvent("pub_map_selfdriving_innavi_internalrouteicon_sw", params);
    }

    public static void trackChargeBubble(int naviType, String tripId) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("passenger_id", OmegaExtParams.getPassengerId());
        params.put("tripid", tripId);
        String navi_type = "navi";
        // Only code 5 is labelled "light"; every other code reports "navi".
        if(naviType == 5) {
            navi_type = "light";
        }
        params.put("navi_type", navi_type);
        Omega.trackEvent("pub_map_selfdriving_innavi_chargebubble_sw", params);
    }

    /**
     * 事件埋点
     * @param ev
     * @param isDid
     * @param isStart
     * @param targetPoint
     * @param orderId
     * @param roadName
     */
    public static void trackArrowEvent(String ev, boolean isDid, boolean isStart,
    LatLng targetPoint, String orderId, String roadName) {
        HashMap params = new HashMap();
        // Booleans are sent as strings: state is "1" when isDid is true, and navi_type is "1" for
        // a start and "2" otherwise.
        params.put("state", isDid ? "1" : "0");
        params.put("navi_type", isStart ? "1" : "2");
        // A null target point sends empty strings for both coordinates instead of numbers.
        params.put("arrow_lng", targetPoint == null ? "" : targetPoint.longitude);
        params.put("arrow_lat", targetPoint == null ? "" : targetPoint.latitude);
        params.put("order_id", orderId);
        params.put("link_id", roadName);
        params.put("auto_arrived", "0");
        Omega.trackEvent(ev, params);
    }

    public static void trackPackageEnd(String tripId) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("tripId", tripId);
        Omega.trackEvent("tech_hawaii_navi_package_end", params);
    }

    public static void trackPackageCostTime(String tripId, long costTimeMs, int type) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("tripId", tripId);
        params.put("cost_time", costTimeMs);
        params.put("type", type);
        Omega.trackEvent("tech_hawaii_navi_pkg_cost_time", params);
    }

    public static void trackDeviResult(String orderId, String routeId) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("order_id", orderId);
        params.put("route_id", routeId);
        params.put("map_type", "didi");
        // The same map is sent under two event names, one after the other, so each call yields two
        // events; the light variant below does the same.
        Omega.trackEvent("map_d_localnavi_deviresucs_sw", params);
        Omega.trackEvent("map_d_localnavi_devireceivesucs_sw", params);
    }

    public static void trackLightDeviResult(String orderId, String routeId) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("order_id", orderId);
        params.put("route_id", routeId);
        Omega.trackEvent("map_d_locallightnavi_deviresucs_sw", params);
        Omega.trackEvent("map_d_locallightnavi_devireceivesucs_sw", params);
    }
}
