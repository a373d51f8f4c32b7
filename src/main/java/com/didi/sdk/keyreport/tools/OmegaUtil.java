/*
 * Sends the big-picture window's show, close and request events to the analytics SDK with the
 * caller's attributes.
 */
package com.didi.sdk.keyreport.tools;

import com.didichuxing.omega.sdk.init.OmegaSDK;

import java.util.HashMap;
import java.util.Map;

/**
 * The road-event report's analytics of its big-picture window.
 */
public class OmegaUtil {

    private static void track(String event, HashMap<String, String> attrs) {
        // The attributes are copied into a map of Object values, as trackEvent takes. Null
        // attributes send the event with no parameters.
        Map<String, Object> params = new HashMap<>();
        if (attrs != null) {
            params.putAll(attrs);
        }
        OmegaSDK.trackEvent(event, params);
    }

    public static void map_report_window_bigpic_sw(HashMap<String, String> attrs) {
        track("map_report_window_bigpic_sw", attrs);
    }

    public static void map_report_window_bigpic_close_ck(HashMap<String, String> attrs) {
        track("map_report_window_bigpic_close_ck", attrs);
    }

    public static void map_selfdriving_picreport_window_bigpic_request_bt(HashMap<String, String> attrs) {
        track("map_selfdriving_picreport_window_bigpic_request_bt", attrs);
    }
}
