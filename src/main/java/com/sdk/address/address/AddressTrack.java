/*
 * Static helpers that send analytics events through OmegaSDK.trackEvent. Each show and click pair
 * shares an event stem, ending in "_sw" for show and "_ck" for click. Most methods pass their
 * single int as a "type" parameter through trackType, while the common-address click sends fields
 * from PoiSelectParam instead.
 */
package com.sdk.address.address;

import com.didichuxing.omega.sdk.init.OmegaSDK;
import com.sdk.poibase.PoiSelectParam;

import java.util.HashMap;
import java.util.Map;

/**
 * 地址页的埋点：常用地址入口、纠错上报入口与原因、地址数据加载异常。
 * type 为上报入口的来源：1 列表底部按钮。
 */
public final class AddressTrack {

    private AddressTrack() {
    }

    public static void trackCommonAddressClick(PoiSelectParam param) {
        Map<String, Object> params = new HashMap<>();
        // With a null param, the event is still sent, with an empty parameter map.
        if (param != null) {
            params.put("caller_id", param.callerId);
            params.put("entrance_page_id", param.entrancePageId);
            params.put("address_type", param.addressType);
        }
        OmegaSDK.trackEvent("poi_common_address_ck", params);
    }

    public static void trackError(String message) {
        Map<String, Object> params = new HashMap<>();
        params.put("error", message);
        OmegaSDK.trackEvent("poi_address_error", params);
    }

    public static void trackReportClick() {
        // The only event sent without a parameter map.
        OmegaSDK.trackEvent("poi_report_ck");
    }

    public static void trackReportReasonClick(int reason) {
        // The reason code goes under the "type" key, like the entrance types.
        trackType("poi_report_reason_ck", reason);
    }

    public static void trackSugReportShow(int type) {
        trackType("poi_sug_report_sw", type);
    }

    public static void trackSugReportClick(int type) {
        trackType("poi_sug_report_ck", type);
    }

    public static void trackRecReportShow(int type) {
        trackType("poi_rec_report_sw", type);
    }

    public static void trackRecReportClick(int type) {
        trackType("poi_rec_report_ck", type);
    }

    public static void trackSugWrongReportShow(int type) {
        trackType("poi_sug_wrong_report_sw", type);
    }

    public static void trackSugWrongReportClick(int type) {
        trackType("poi_sug_wrong_report_ck", type);
    }

    public static void trackRecWrongReportShow(int type) {
        trackType("poi_rec_wrong_report_sw", type);
    }

    public static void trackRecWrongReportClick(int type) {
        trackType("poi_rec_wrong_report_ck", type);
    }

    public static void trackReportButtonShowSug(int type) {
        trackType("poi_report_button_sug_sw", type);
    }

    public static void trackReportButtonClickSug(int type) {
        trackType("poi_report_button_sug_ck", type);
    }

    public static void trackReportButtonShowRec(int type) {
        trackType("poi_report_button_rec_sw", type);
    }

    public static void trackReportButtonClickRec(int type) {
        trackType("poi_report_button_rec_ck", type);
    }

    /**
     * Builds a map with one entry, so each event carries only the given int under "type".
     */
    private static void trackType(String event, int type) {
        Map<String, Object> params = new HashMap<>();
        params.put("type", type);
        OmegaSDK.trackEvent(event, params);
    }
}
