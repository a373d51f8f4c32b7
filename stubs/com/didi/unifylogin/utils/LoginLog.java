// Stand-in for com.didi.unifylogin.utils.LoginLog, outside code that the first commit's files call (its package holds no
// first-commit file): written from its callers.
package com.didi.unifylogin.utils;

import android.util.Log;

/**
 * The login component's log, under one tag.
 */
public final class LoginLog {

    private static final String TAG = "OneLogin";

    private LoginLog() {
    }

    public static void log(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void log(String tag, String msg) {
        Log.i(TAG, tag + " " + msg);
    }

    /**
     * Logs what the support team may need later, such as how a page came back.
     */
    public static void write(String msg) {
        Log.w(TAG, String.valueOf(msg));
    }

    public static void logDebug(String tag, String msg) {
        Log.d(TAG, tag + " " + msg);
    }

    public static void logInfo(String tag, String msg) {
        Log.i(TAG, tag + " " + msg);
    }

    public static void logWithTag(String tag, String msg) {
        Log.i(TAG, tag + " " + msg);
    }
}
