// Stand-in for com.didi.hawaii.log.HWLog, outside code that the first commit's files call (its package holds no
// first-commit file): written from its callers.
package com.didi.hawaii.log;

import android.util.Log;

import com.didi.navi.outer.navigation.DeviceInfo;

/**
 * 地图与导航 SDK 的日志：写入 logcat，并交给 DeviceInfo 设置的日志出口。级别低于 getLogLevel() 的不写。
 */
public final class HWLog {

    public static final int LEVEL_DEBUG = 0;
    public static final int LEVEL_INFO = 1;

    private static int logLevel = LEVEL_INFO;
    private static boolean logOnline;

    private HWLog() {
    }

    public static int getLogLevel() {
        return logLevel;
    }

    public static void setLogLevel(int level) {
        logLevel = level;
    }

    /**
     * 是否把日志上传到线上（由日志出口决定）。
     */
    public static boolean getLogConfig() {
        return logOnline;
    }

    public static void logWithLevel(int level, String tag, String msg) {
        if (level < logLevel) {
            return;
        }
        Log.println(level <= LEVEL_DEBUG ? Log.DEBUG : Log.INFO, tag, String.valueOf(msg));
        DeviceInfo.log(tag + ": " + msg);
    }

    public static void log(String tag, String msg) {
        logWithLevel(LEVEL_INFO, tag, msg);
    }

    public static void info(String tag, String msg) {
        logWithLevel(LEVEL_INFO, tag, msg);
    }

    public static void i(String tag, String msg) {
        logWithLevel(LEVEL_INFO, tag, msg);
    }

    public static void d(String tag, String msg) {
        logWithLevel(LEVEL_DEBUG, tag, msg);
    }

    /**
     * 引擎与业务细节日志，按调试级别写。
     */
    public static void b(String tag, String msg) {
        logWithLevel(LEVEL_DEBUG, tag, msg);
    }
}
