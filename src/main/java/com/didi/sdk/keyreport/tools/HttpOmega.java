package com.didi.sdk.keyreport.tools;

import com.didichuxing.omega.sdk.init.OmegaSDK;

import java.util.HashMap;
import java.util.Map;

/**
 * Tracks the report services' failed answers and request errors, by path.
 */
public final class HttpOmega {

    private HttpOmega() {
    }

    /** The service answered, but with an error or an empty result. */
    public static void trackMapHttpResRetFail(String path) {
        Map<String, Object> params = new HashMap<>();
        params.put("path", path);
        OmegaSDK.trackEvent("map_report_http_ret_fail", params);
    }

    /** The request failed before an answer came. */
    public static void trackMapHttpResException(String path, Exception e) {
        Map<String, Object> params = new HashMap<>();
        params.put("path", path);
        params.put("exception", e == null ? "" : String.valueOf(e.getMessage()));
        OmegaSDK.trackEvent("map_report_http_exception", params);
    }
}
