package com.didi.flp.util;

import android.util.Log;

import com.didi.flp.FlpLogger;

import java.util.Locale;

/**
 * 融合定位的日志：写入 logcat，并交给引擎设置的日志出口（FlpEngine.setLogger）。
 * log 只写 logcat 的调试级别；forceLog、logInfo、logError 也交给日志出口。
 */
public final class LocationStrategyUtil {

    private static final String TAG = "FLP";

    /** 引擎的日志出口，未设置时为 null。 */
    public static volatile FlpLogger logger;

    private LocationStrategyUtil() {
    }

    public static void log(String msg) {
        Log.d(TAG, msg);
    }

    public static void forceLog(String msg) {
        logInfo(msg);
    }

    public static void logInfo(String msg) {
        Log.i(TAG, msg);
        FlpLogger current = logger;
        if (current != null) {
            current.logInfo(msg);
        }
    }

    public static void logError(String msg) {
        Log.e(TAG, msg);
        FlpLogger current = logger;
        if (current != null) {
            current.logError(msg);
        }
    }

    /** 保留 digits 位小数，例如 formatValue(116.3974, 2) 为 "116.40"。 */
    public static String formatValue(double value, int digits) {
        return String.format(Locale.US, "%." + digits + "f", value);
    }
}
