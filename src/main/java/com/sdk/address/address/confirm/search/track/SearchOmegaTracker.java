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
