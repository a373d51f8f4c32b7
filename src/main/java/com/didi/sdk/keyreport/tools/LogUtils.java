/*
 * Wraps android.util.Log, formatting each message before passing it on under the given tag.
 */
package com.didi.sdk.keyreport.tools;

import android.util.Log;

/**
 * The report SDK's log; messages take String.format arguments.
 */
public final class LogUtils {

    private LogUtils() {
    }

    private static String format(String msg, Object... args) {
        // Without arguments, the message is used as is, so a stray % in it does not throw, and a
        // null message becomes "null".
        return args == null || args.length == 0 ? String.valueOf(msg) : String.format(msg, args);
    }

    public static void d(String tag, String msg, Object... args) {
        Log.d(tag, format(msg, args));
    }

    public static void i(String tag, String msg, Object... args) {
        Log.i(tag, format(msg, args));
    }

    public static void w(String tag, String msg, Object... args) {
        Log.w(tag, format(msg, args));
    }

    public static void e(String tag, String msg, Object... args) {
        Log.e(tag, format(msg, args));
    }

    public static void e(String tag, Throwable t, String msg, Object... args) {
        Log.e(tag, format(msg, args), t);
    }
}
