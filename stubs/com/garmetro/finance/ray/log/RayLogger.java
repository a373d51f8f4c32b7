// Stand-in for com.garmetro.finance.ray.log.RayLogger: the finance SDK's Ray logger and tracker (outside code).
package com.garmetro.finance.ray.log;

import android.util.Log;

/**
 * The Ray SDK's log; messages take String.format arguments.
 */
public final class RayLogger {

    private RayLogger() {
    }

    private static String format(String msg, Object... args) {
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
}
