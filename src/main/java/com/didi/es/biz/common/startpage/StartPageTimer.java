/*
 * Measures app launch phases in static fields and reports them as one tracking event.
 * markLaunchStart must come before markAppInitDone and reportLaunchTime, and markMainPageStart
 * before markMainPageDone, because each duration is the current time minus the earlier mark. For
 * example, a launch mark at 1000 ms and init done at 1800 ms store 800. The enabled flag only
 * gates reporting; the marks still record.
 */
package com.didi.es.biz.common.startpage;

import com.didi.es.psngr.esbase.activity.ActivityTracker;
import com.didi.es.psngr.esbase.tracking.EventTracker;
import com.didi.es.psngr.esbase.util.AppInfoUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class StartPageTimer {

    private static boolean enabled = true;

    private static long launchStartTime;
    private static long appInitTime;
    private static long mainPageInitTime;
    private static long mainPageStartTime;

    public static void setEnabled(boolean enabled) {
        StartPageTimer.enabled = enabled;
    }

    public static void markLaunchStart() {
        launchStartTime = System.currentTimeMillis();
    }

    public static void markAppInitDone() {
        appInitTime = System.currentTimeMillis() - launchStartTime;
    }

    public static void markMainPageStart() {
        mainPageStartTime = System.currentTimeMillis();
    }

    public static void markMainPageDone() {
        mainPageInitTime = System.currentTimeMillis() - mainPageStartTime;
    }

    /**
     * Sends network type, total time since the launch mark, and the two phase durations as a JSON
     * string.
     */
    public static void reportLaunchTime() {
        if (!enabled) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("nt", AppInfoUtil.getNetworkType(ActivityTracker.getInstance().getApplication()));
        params.put("app_launch_total", System.currentTimeMillis() - launchStartTime);
        params.put("mainevents", buildTimingJson());
        EventTracker.trackWithParams("app_launch_time", params);
    }

    /**
     * Builds the phase durations as a JSON string; on JSONException it returns an empty string.
     */
    private static String buildTimingJson() {
        JSONObject object = new JSONObject();
        try {
            object.put("app_init_time", appInitTime);
            object.put("main_page_init_time", mainPageInitTime);
            return object.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }
}
