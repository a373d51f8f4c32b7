/*
 * Gives the current time in milliseconds, using TimeSource once init supplies a context and the
 * system clock otherwise.
 */
package com.didi.hawaii.ar.utils;

import android.content.Context;

import com.didichuxing.security.safecollector.TimeSource;

public class TimeProvider {
    private static boolean initialized = false;
    private static Context appContext;

    public static void init(Context context) {
        // Only the first call counts, even if its context is null.
        if (!initialized) {
            initialized = true;
            appContext = context;
        }
    }

    public
    static long now() {
        if (appContext!=null) {
            return TimeSource.getCurrentTime(appContext);
        }
        return System.currentTimeMillis();
    }

}
