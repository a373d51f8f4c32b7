/*
 * Thin wrappers over Android's Log, where a null message prints as the text null.
 */
package com.didi.sdk.dface.utils;

import android.util.Log;

/**
 * The face check's log.
 */
public final class DLog {

    private DLog() {
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
