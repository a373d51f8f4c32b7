/*
 * Wraps Android's debug and error logging and puts "SafetyGuard-" in front of every tag, so all
 * the guard's lines can be filtered together.
 */
package com.didi.sdk.safetyguard.util;

import android.util.Log;

/**
 * The safety guard's log, under one tag prefix.
 */
public final class SgLog {

    private static final String PREFIX = "SafetyGuard-";

    private SgLog() {
    }

    public static void d(String tag, String msg) {
        // String.valueOf turns a null message into the text "null" rather than passing null to
        // Log.
        Log.d(PREFIX + tag, String.valueOf(msg));
    }

    public static void d(String tag, String msg, Throwable t) {
        Log.d(PREFIX + tag, String.valueOf(msg), t);
    }

    public static void e(String tag, String msg) {
        Log.e(PREFIX + tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg, Throwable t) {
        Log.e(PREFIX + tag, String.valueOf(msg), t);
    }
}
