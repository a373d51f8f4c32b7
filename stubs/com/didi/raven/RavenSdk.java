// Stand-in for the Raven monitoring SDK: keeps each app id's settings and logs each tracked event,
// error and request with them instead of uploading it.
package com.didi.raven;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * One shared instance keeps its own copy of each app id's settings, or an empty map for null.
 * Every track call writes one debug line with that app's settings; a request line shows its time
 * as end minus start.
 */
public class RavenSdk {
    private static final String TAG = "RavenSdk";
    private static final RavenSdk INSTANCE = new RavenSdk();
    private final Map<String, Map<String, String>> configs = new HashMap<>();

    public static RavenSdk getInstance() {
        return INSTANCE;
    }

    public synchronized void setConfig(String appId, Map<String, String> config) {
        configs.put(appId, config == null ? new HashMap<String, String>() : new HashMap<>(config));
    }

    public void trackEvent(String appId, String eventId, Map params) {
        log(appId, "event " + eventId + " " + params);
    }

    public void trackError(String appId, String name, String message) {
        log(appId, "error " + name + ": " + message);
    }

    public void trackError(String appId, String name, Map params) {
        log(appId, "error " + name + " " + params);
    }

    public void trackError(String appId, String name, Throwable error, Map params) {
        log(appId, "error " + name + ": " + error + " " + params);
    }

    public void trackRequest(String appId, String url, String method, Object request, Object response,
                             long startTime, long endTime, int errorCode) {
        log(appId, "request " + url + " " + method + " " + request + " -> " + response
                + " in " + (endTime - startTime) + " ms, code " + errorCode);
    }

    private synchronized void log(String appId, String message) {
        Log.d(TAG, appId + " " + configs.get(appId) + " " + message);
    }
}
