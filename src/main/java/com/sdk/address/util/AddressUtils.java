/*
 * Logs one poi_select_started event per call, tagged with the Activity's runtime simple class
 * name, so each subclass is reported under its own name.
 */
package com.sdk.address.util;

import android.app.Activity;

import com.didichuxing.omega.sdk.init.OmegaSDK;

import java.util.HashMap;
import java.util.Map;

/**
 * 地址页的进入：选点页每次显示时记一条事件。
 */
public final class AddressUtils {

    private AddressUtils() {
    }

    public static void onPoiSelectStarted(Activity activity) {
        Map<String, Object> params = new HashMap<>();
        params.put("page", activity.getClass().getSimpleName());
        OmegaSDK.trackEvent("poi_select_started", params);
    }
}
