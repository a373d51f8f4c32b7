package com.didi.es.psngr.esbase.log;

import android.content.Context;
import android.util.Log;

import com.didi.es.psngr.esbase.activity.ActivityTracker;

/**
 * The app's logger: every form writes one line to android.util.Log. The one-message forms use the
 * tag "EsApp"; the trace forms join their parts as "[event] key: message" under the given tag.
 * The other loggers of the app (TraceLogger, DebugLogger, EsLogger, Logger, LogUtils, LogUtil,
 * DebugLog ...) are this logger under other names.
 */
public class AppLogger {
    private static final String TAG = "EsApp";
    private static volatile boolean enabled = true;

    public static void setEnabled(boolean enable) {
        enabled = enable;
    }

    public static void setDebugMode(boolean enable) {
        setEnabled(enable);
    }

    public static void setLogEnabled(boolean enable) {
        setEnabled(enable);
    }

    public static boolean isDebug() {
        return enabled;
    }

    public static boolean isLogEnabled() {
        return enabled;
    }

    public static Context getContext() {
        return ActivityTracker.getInstance().getApplication();
    }

    public static void d(String msg) {
        write(Log.DEBUG, TAG, msg);
    }

    public static void d(String tag, String msg) {
        write(Log.DEBUG, tag, msg);
    }

    public static void debug(String msg) {
        write(Log.DEBUG, TAG, msg);
    }

    public static void debug(String tag, String msg) {
        write(Log.DEBUG, tag, msg);
    }

    public static void log(String msg) {
        write(Log.INFO, TAG, msg);
    }

    public static void log(String tag, String msg) {
        write(Log.INFO, tag, msg);
    }

    public static void logWithTag(String tag, String msg) {
        write(Log.INFO, tag, msg);
    }

    public static void logMessage(String msg) {
        write(Log.INFO, TAG, msg);
    }

    public static void logFormat(String format, Object... args) {
        write(Log.INFO, TAG, String.format(format, args));
    }

    public static void info(String msg) {
        write(Log.INFO, TAG, msg);
    }

    public static void info(String tag, String msg) {
        write(Log.INFO, tag, msg);
    }

    public static void warn(String msg) {
        write(Log.WARN, TAG, msg);
    }

    public static void warn(String tag, String msg) {
        write(Log.WARN, tag, msg);
    }

    public static void print(String msg) {
        write(Log.INFO, TAG, msg);
    }

    /** A line kept for the log file. */
    public static void logToFile(String msg) {
        write(Log.INFO, TAG, msg);
    }

    public static void e(String msg) {
        write(Log.ERROR, TAG, msg);
    }

    public static void error(String msg) {
        write(Log.ERROR, TAG, msg);
    }

    public static void error(String tag, String msg) {
        write(Log.ERROR, tag, msg);
    }

    /** A trace line: where it happened (tag), what happened (event) and the details. */
    public static void log(String tag, String event, String msg) {
        write(Log.INFO, tag, "[" + event + "] " + msg);
    }

    public static void log(String tag, String event, String key, String msg) {
        write(Log.INFO, tag, "[" + event + "] " + key + ": " + msg);
    }

    public static void trace(String tag, String event, String msg) {
        log(tag, event, msg);
    }

    /** A trace from an object, such as the current activity, tagged with its class name. */
    public static void trace(Object source, String event, String msg) {
        log(source == null ? null : source.getClass().getSimpleName(), event, msg);
    }

    public static void trace(String tag, String event, String key, String msg) {
        log(tag, event, key, msg);
    }

    public static void write(String tag, String event, String msg) {
        log(tag, event, msg);
    }

    public static void info(String tag, String event, String msg) {
        log(tag, event, msg);
    }

    public static void logWithKey(String tag, String event, String key, String msg) {
        log(tag, event, key, msg);
    }

    public static void record(String tag, String event, String msg) {
        log(tag, event, msg);
    }

    public static void recordDetail(String tag, String event, String key, String msg) {
        log(tag, event, key, msg);
    }

    public static void traceEvent(String tag, String event, String key, String msg) {
        log(tag, event, key, msg);
    }

    private static void write(int priority, String tag, String msg) {
        if (enabled) {
            Log.println(priority, tag == null ? TAG : tag, String.valueOf(msg));
        }
    }
}
