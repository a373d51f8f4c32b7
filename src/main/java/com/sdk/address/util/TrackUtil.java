/*
 * Reports select-page events to the tracking SDK: page show and exit, cancel and back taps, city
 * search input and city choice. Each event starts from the same base attributes, taken from the
 * PoiSelectParam, and then adds its own. Every event is sent and also written to the address log.
 */
package com.sdk.address.util;

import com.didichuxing.omega.sdk.init.OmegaSDK;
import com.sdk.poibase.PoiSelectParam;
import com.sdk.poibase.model.RpcPoi;

import java.util.HashMap;
import java.util.Map;

/**
 * 选点页的埋点：页面展示与退出、取消与返回、城市搜索与选城
 */
public final class TrackUtil {

    private static final String TAG = "TrackUtil";

    private TrackUtil() {
    }

    public static void trackPageShow(PoiSelectParam param) {
        send("map_didisix_poiselect_page_sw", baseAttrs(param));
    }

    public static void trackPageExit(PoiSelectParam param, RpcPoi startPoi, RpcPoi selectedPoi) {
        Map<String, Object> attrs = baseAttrs(param);
        // Either place may be null or lack base_info; its id is then sent as an empty string.
        attrs.put("start_poi_id", startPoi != null && startPoi.base_info != null ? startPoi.base_info.poi_id : "");
        attrs.put("select_poi_id", selectedPoi != null && selectedPoi.base_info != null ? selectedPoi.base_info.poi_id : "");
        // This depends only on selectedPoi being non-null, so a selected place without base_info
        // gives is_selected 1 with an empty select_poi_id.
        attrs.put("is_selected", selectedPoi != null ? 1 : 0);
        send("map_didisix_poiselect_page_exit", attrs);
    }

    public static void trackCancelClick(PoiSelectParam param) {
        send("map_didisix_poiselect_cancel_ck", baseAttrs(param));
    }

    public static void trackBackClick(PoiSelectParam param) {
        send("map_didisix_poiselect_back_ck", baseAttrs(param));
    }

    public static void trackCitySearchInput(PoiSelectParam param, String query) {
        Map<String, Object> attrs = baseAttrs(param);
        attrs.put("query", query);
        send("map_didisix_poiselect_city_query", attrs);
    }

    public static void trackCitySelected(PoiSelectParam param, String cityName, String query) {
        Map<String, Object> attrs = baseAttrs(param);
        attrs.put("city_name", cityName);
        attrs.put("query", query);
        send("map_didisix_poiselect_city_ck", attrs);
    }

    /**
     * A null param gives an empty map, so the event still goes out without caller, entrance and
     * address type. Each call returns a new mutable map, so callers can add their own keys.
     */
    private static Map<String, Object> baseAttrs(PoiSelectParam param) {
        Map<String, Object> attrs = new HashMap<>();
        if (param != null) {
            attrs.put("caller_id", param.callerId);
            attrs.put("entrance_page_id", param.entrancePageId);
            attrs.put("address_type", param.addressType);
        }
        return attrs;
    }

    private static void send(String key, Map<String, Object> attrs) {
        OmegaSDK.trackEvent(key, attrs);
        // Each event is also written to the address log under this class's tag, with its key and
        // attributes.
        AddressLog.log(TAG, "key=" + key + " attrs=" + attrs);
    }
}
