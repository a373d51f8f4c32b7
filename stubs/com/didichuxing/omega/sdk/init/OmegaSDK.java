// Stand-in for the Omega tracking SDK: keeps its settings, watches the app's activities, and logs
// each tracked event and error instead of uploading it.
package com.didichuxing.omega.sdk.init;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.didichuxing.omega.sdk.analysis.AnalysisActivityListener;
import com.didichuxing.omega.sdk.common.OmegaConfig;

import java.util.Map;
import java.util.UUID;

public class OmegaSDK {
    private static final String TAG = "OmegaSDK";
    private static String appVersion = "";
    private static boolean debug;
    private static final String omegaId = UUID.randomUUID().toString();
    private static OmegaConfig.IGetUid getUid;
    private static OmegaConfig.IGetCityId getCityId;
    private static OmegaConfig.IGetPhone getPhone;

    private static boolean watching;

    /** Starts watching the app's activities (for AnalysisActivityListener). */
    public static synchronized void init(Context context) {
        if (!watching && context != null && context.getApplicationContext() instanceof Application) {
            ((Application) context.getApplicationContext()).registerActivityLifecycleCallbacks(new AnalysisActivityListener());
            watching = true;
        }
    }

    public static void setDebugModel(boolean debugModel) {
        debug = debugModel;
    }

    public static void setAppVersion(String version) {
        appVersion = version;
    }

    public static String getAppVersion() {
        return appVersion;
    }

    public static String getOmegaId() {
        return omegaId;
    }

    public static void setGetUid(OmegaConfig.IGetUid uid) {
        getUid = uid;
    }

    public static void setGetCityId(OmegaConfig.IGetCityId cityId) {
        getCityId = cityId;
    }

    public static void setGetPhone(OmegaConfig.IGetPhone phone) {
        getPhone = phone;
    }

    /** The JS bridge that lets web pages track events: nothing to add without the SDK. */
    public static void addJsOmegaSDK(Object webView) {
    }

    public static void trackEvent(String eventId) {
        trackEvent(eventId, null, null);
    }

    public static void trackEvent(String eventId, Map<String, ?> params) {
        trackEvent(eventId, null, params);
    }

    public static void trackEvent(String eventId, String label) {
        trackEvent(eventId, label, null);
    }

    public static void trackEvent(String eventId, String label, Map<String, ?> params) {
        if (Log.isLoggable(TAG, Log.DEBUG) || debug) {
            Log.d(TAG, "event " + eventId + (label == null ? "" : " " + label) + " " + params);
        }
    }

    public static void trackEvent(com.didichuxing.omega.sdk.common.record.Event event) {
        trackEvent(event.getEventId(), null, event.getAllAttrs());
    }

    public static void trackError(String eventId, Throwable error) {
        Log.w(TAG, "error " + eventId, error);
    }

    public static void trackError(String eventId, String errType, String errMsg, String exceptionId,
            Map<String, ?> extraInfo) {
        Log.w(TAG, "error " + eventId + " " + errType + ": " + errMsg + " " + exceptionId + " " + extraInfo);
    }
}
