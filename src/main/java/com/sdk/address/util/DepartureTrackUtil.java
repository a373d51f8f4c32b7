/*
 * Logs departure-confirmation page events to OmegaSDK. paramMap copies caller, entrance page and
 * product id from PoiSelectParam, or nothing when it is null. putPoi adds a place's id and name
 * under a start or end prefix. trackResetTipClose is the only event sent with no parameters.
 */
package com.sdk.address.util;

import com.didichuxing.omega.sdk.init.OmegaSDK;
import com.sdk.poibase.PoiSelectParam;
import com.sdk.poibase.model.RpcPoi;

import java.util.HashMap;
import java.util.Map;

/**
 * 上车点确认页的埋点：打开、返回、取消、确认、重置与离开。
 */
public final class DepartureTrackUtil {

    private DepartureTrackUtil() {
    }

    public static void trackPageShow(PoiSelectParam param) {
        OmegaSDK.trackEvent("departure_confirm_sw", paramMap(param));
    }

    public static void trackBackClick(boolean fromTitle, PoiSelectParam param) {
        Map<String, Object> params = paramMap(param);
        // The boolean is logged as 1 or 0.
        params.put("from_title", fromTitle ? 1 : 0);
        OmegaSDK.trackEvent("departure_confirm_back_ck", params);
    }

    public static void trackCancelClick(PoiSelectParam param) {
        OmegaSDK.trackEvent("departure_confirm_cancel_ck", paramMap(param));
    }

    /**
     * operation and absorb are logged exactly as given.
     */
    public static void trackConfirmClick(PoiSelectParam param, RpcPoi start, RpcPoi end, String operation, String absorb) {
        Map<String, Object> params = paramMap(param);
        // The prefix "start" gives the keys start_poi_id and start_name.
        putPoi(params, "start", start);
        putPoi(params, "end", end);
        params.put("operation", operation);
        params.put("absorb", absorb);
        OmegaSDK.trackEvent("departure_confirm_ck", params);
    }

    public static void trackResetClick(PoiSelectParam param) {
        OmegaSDK.trackEvent("departure_confirm_reset_ck", paramMap(param));
    }

    public static void trackResetTipClose() {
        OmegaSDK.trackEvent("departure_confirm_reset_tip_close");
    }

    public static void trackPageExit(PoiSelectParam param, RpcPoi start, RpcPoi end) {
        Map<String, Object> params = paramMap(param);
        putPoi(params, "start", start);
        putPoi(params, "end", end);
        OmegaSDK.trackEvent("departure_confirm_exit", params);
    }

    private static Map<String, Object> paramMap(PoiSelectParam param) {
        Map<String, Object> params = new HashMap<>();
        if (param != null) {
            params.put("caller_id", param.callerId);
            params.put("entrance_page_id", param.entrancePageId);
            params.put("product_id", param.productid);
        }
        return params;
    }

    /**
     * Skipped when the place or its base_info is null, so the event is still sent without those
     * keys.
     */
    private static void putPoi(Map<String, Object> params, String prefix, RpcPoi poi) {
        if (poi != null && poi.base_info != null) {
            params.put(prefix + "_poi_id", poi.base_info.poi_id);
            params.put(prefix + "_name", poi.base_info.displayname);
        }
    }
}
