// Stands in for the upgrade SDK's logger.
package com.didichuxing.upgrade.util;

import android.util.Log;

public final class LogUtils {

    private LogUtils() {
    }

    public static void log(String tag, String msg) {
        Log.d(tag, msg);
    }
}
