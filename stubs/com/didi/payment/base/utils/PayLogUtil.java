// Stand-in for com.didi.payment.base.utils.PayLogUtil, outside code that the first commit's files call (its package holds no
// first-commit file): written from its callers.
package com.didi.payment.base.utils;

import android.util.Log;

/**
 * The payment modules' log: each line under the module's tag, with the class that wrote it.
 */
public class PayLogUtil {

    private static String line(String subTag, String msg) {
        return "[" + subTag + "] " + msg;
    }

    public static void trace(String tag, String subTag, String msg) {
        Log.v(tag, line(subTag, msg));
    }

    public static void debug(String tag, String subTag, String msg) {
        Log.d(tag, line(subTag, msg));
    }

    public static void info(String tag, String subTag, String msg) {
        Log.i(tag, line(subTag, msg));
    }

    public static void warn(String tag, String subTag, String msg) {
        Log.w(tag, line(subTag, msg));
    }

    public static void error(String tag, String subTag, String msg) {
        Log.e(tag, line(subTag, msg));
    }

    public static void error(String tag, String subTag, String msg, Throwable throwable) {
        Log.e(tag, line(subTag, msg), throwable);
    }

    public static void errorWithThrowable(String tag, String subTag, String msg, Throwable throwable) {
        Log.e(tag, line(subTag, msg), throwable);
    }

    public static void exception(String tag, String subTag, String msg, Throwable throwable) {
        Log.e(tag, line(subTag, msg), throwable);
    }
}
