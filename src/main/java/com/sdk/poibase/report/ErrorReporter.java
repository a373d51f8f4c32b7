/*
 * The private constructor leaves only static use. The message overload builds a new map per call
 * with the single key msg and sends it as a tech_poi_base_error event.
 */
package com.sdk.poibase.report;

import com.didi.map.synctrip.sdk.routedata.HttpErrorReporter;
import com.didichuxing.omega.sdk.init.OmegaSDK;

import java.util.HashMap;
import java.util.Map;

/**
 * 地点库的异常上报：接口失败交给 HttpErrorReporter，本地异常记一条事件。
 */
public final class ErrorReporter {

    private ErrorReporter() {
    }

    public static void report(String apiName, boolean isReach, int errno, Exception e) {
        HttpErrorReporter.reportHttpFailure(apiName, isReach, errno, e);
    }

    public static void report(String message) {
        Map<String, Object> params = new HashMap<>();
        params.put("msg", message);
        OmegaSDK.trackEvent("tech_poi_base_error", params);
    }
}
