/*
 * Logs one poi_page_sw event per call, with the given page id as its only parameter.
 */
package com.sdk.address.util;

import com.didichuxing.omega.sdk.init.OmegaSDK;

import java.util.HashMap;
import java.util.Map;

/**
 * 地址页打开的埋点，pageId 区分页面（101 上车点确认页）。
 */
public final class ActionTracker {

    private ActionTracker() {
    }

    public static void trackPageShow(int pageId) {
        Map<String, Object> params = new HashMap<>();
        params.put("page_id", pageId);
        OmegaSDK.trackEvent("poi_page_sw", params);
    }
}
