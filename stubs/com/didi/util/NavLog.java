// Stand-in for the navigation SDK's log helper (com.didi.util), which no registry serves.
package com.didi.util;

import android.util.Log;

/**
 * 导航与地图 SDK 的日志。
 */
public final class NavLog {

    private static final String TAG = "NavLog";

    private NavLog() {
    }

    public static void log(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void log(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }
}
