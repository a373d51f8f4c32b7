package com.didi.sdk.envsetbase;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.didi.es.psngr.esbase.activity.ActivityTracker;

/**
 * Tells the SDKs whether the app is a debug build, which talks to the test environment.
 */
public class EnvApi {

    public static boolean isDebug() {
        Context context = ActivityTracker.getInstance().getAppContext();
        return context != null && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
