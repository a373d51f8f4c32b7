/*
 * Static helpers that log a failed map call instead of rethrowing it. Every path goes to MapLog,
 * at error level except handleQuietly, which logs at debug.
 */
package com.didi.common.map.internal;

import com.didi.common.map.MapLog;

/**
 * 地图接口调用失败（多为服务商不支持该接口）时的统一处理：记录日志，不向上抛出。
 */
public final class MapErrorHandler {

    private static final String TAG = "MapErrorHandler";

    private MapErrorHandler() {
    }

    public static void handle(Exception e) {
        // Only the exception's toString text goes into the message, so no stack trace is logged.
        MapLog.logError(TAG, "map api failed: " + e);
    }

    public static void handleException(Exception e) {
        handle(e);
    }

    public static void handleError(Exception e) {
        handle(e);
    }

    public static void report(Exception e) {
        handle(e);
    }

    /**
     * The prefixes differ from handle, so projection and UI settings failures can be told apart in
     * the log.
     */
    public static void handleProjectionException(Exception e) {
        MapLog.logError(TAG, "projection api failed: " + e);
    }

    public static void handleUiSettingsException(Exception e) {
        MapLog.logError(TAG, "ui settings api failed: " + e);
    }

    public static void handleQuietly(Exception e) {
        MapLog.logDebug(TAG, "map api failed: " + e);
    }
}
