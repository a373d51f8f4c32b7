package com.sdk.address.address.confirm.search.track;

import com.didichuxing.omega.sdk.init.OmegaSDK;
import com.sdk.address.util.AddressLog;
import com.sdk.poibase.PoiSelectParam;

import java.util.HashMap;
import java.util.Map;

/**
 * 搜索确认页的展示与停留时长上报
 */
public class SearchOmegaTracker {
    private static final String TAG = "SearchOmegaTracker";

    public static final SearchOmegaTracker INSTANCE = new SearchOmegaTracker();

    private SearchOmegaTracker() {
    }

    public void trackPageShow(PoiSelectParam param) {
        send("map_didisix_search_confirm_page_sw", baseAttrs(param));
    }

    public void trackPageDuration(PoiSelectParam param, long duration) {
        Map<String, Object> attrs = baseAttrs(param);
        attrs.put("duration", duration);
        send("map_didisix_search_confirm_page_duration", attrs);
    }

    /** Event of the confirm button after the pin was dragged on the map. */
    public static String onMapComfirmClick() {
        return "map_didisix_search_confirm_drag_confirm_ck";
    }

    /** Event of the confirm button on a point picked from the search results. */
    public static String onSugPageReGoMapConfirmClick() {
        return "map_didisix_search_confirm_sug_confirm_ck";
    }

    /** A confirm: the target the page was opened for and the point confirmed. */
    public static void track(PoiSelectParam param, String eventKey, String targetPoiId, String targetName,
                             String poiId, String poiName, String searchId) {
        Map<String, Object> attrs = baseAttrs(param);
        attrs.put("target_poi_id", targetPoiId);
        attrs.put("target_displayname", targetName);
        attrs.put("poi_id", poiId);
        attrs.put("displayname", poiName);
        attrs.put("search_id", searchId);
        send(eventKey, attrs);
    }

    /** The pin settled on an address: which one, its place among the recommendations, and how. */
    public static void trackAddressPickComplete(PoiSelectParam param, String poiId, String displayName,
                                                String recommendIndex, String operation, String absorb, String searchId) {
        Map<String, Object> attrs = baseAttrs(param);
        attrs.put("poi_id", poiId);
        attrs.put("displayname", displayName);
        attrs.put("rec_index", recommendIndex);
        attrs.put("operation", operation);
        attrs.put("absorb", absorb);
        attrs.put("search_id", searchId);
        send("map_didisix_search_confirm_pick_complete", attrs);
    }

    /**
     * The search-record tip bar above the result list: shown (with whether it takes clicks) and
     * clicked, each with the query it was shown for.
     */
    public static class SearchRecordStore {

        public static void saveTipToggle(PoiSelectParam param, String query, boolean clickable) {
            Map<String, Object> attrs = baseAttrs(param);
            attrs.put("query", query);
            attrs.put("clickable", clickable ? 1 : 0);
            send("map_didisix_search_record_tip_sw", attrs);
        }

        public static void trackTipClick(PoiSelectParam param, String query) {
            Map<String, Object> attrs = baseAttrs(param);
            attrs.put("query", query);
            send("map_didisix_search_record_tip_ck", attrs);
        }
    }

    private static Map<String, Object> baseAttrs(PoiSelectParam param) {
        Map<String, Object> attrs = new HashMap<>();
        if (param != null) {
            attrs.put("caller_id", param.callerId);
            attrs.put("address_type", param.addressType);
        }
        return attrs;
    }

    private static void send(String key, Map<String, Object> attrs) {
        OmegaSDK.trackEvent(key, attrs);
        AddressLog.log(TAG, "key" + key + "--attrs=" + attrs);
    }
}
