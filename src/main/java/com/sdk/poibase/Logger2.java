/*
 * Every level funnels into print, which checks the enabled switch and formats only when there are
 * arguments and a % is present. When formatting fails, it falls back to the raw text. Both
 * switches are volatile, so a change made on one thread is seen by loggers on other threads.
 */
package com.sdk.poibase;

import android.util.Log;

import java.util.IllegalFormatException;

/**
 * 地址、选点和地图流程的日志。tag 为日志标签，消息可带 String.format 的 %s 占位符。
 * setEnabled(false) 关闭全部输出；setDebug(false) 只关闭 debug 级别。
 */
public final class Logger2 {

    private static volatile boolean enabled = true;
    private static volatile boolean debug = true;

    private Logger2() {
    }

    public static void setEnabled(boolean enabled) {
        Logger2.enabled = enabled;
    }

    public static void setDebug(boolean debug) {
        Logger2.debug = debug;
    }

    /**
     * Needs both debug and enabled, because print checks the latter.
     */
    public static void debug(String tag, String msg, Object... args) {
        if (debug) {
            print(Log.DEBUG, tag, msg, args);
        }
    }

    public static void info(String tag, String msg, Object... args) {
        print(Log.INFO, tag, msg, args);
    }

    /**
     * 流程日志，与 info 同级
     */
    public static void log(String tag, String msg, Object... args) {
        print(Log.INFO, tag, msg, args);
    }

    /**
     * 页面切换日志，与 info 同级
     */
    public static void pageLog(String tag, String msg) {
        print(Log.INFO, tag, msg, null);
    }

    public static void error(String tag, String msg, Object... args) {
        print(Log.ERROR, tag, msg, args);
    }

    /**
     * Bypasses print and logs the exception's text together with its stack trace.
     */
    public static void error(String tag, Exception e) {
        if (enabled) {
            Log.e(tag, String.valueOf(e), e);
        }
    }

    private static void print(int priority, String tag, String msg, Object[] args) {
        if (!enabled) {
            return;
        }
        String text = msg == null ? "null" : msg;
        // E.g. "id %s" with 12 prints "id 12", but "100%" with any argument throws during
        // formatting and is printed as "100%".
        if (args != null && args.length > 0 && text.indexOf('%') >= 0) {
            try {
                text = String.format(text, args);
            } catch (IllegalFormatException ignored) {
            }
        }
        Log.println(priority, tag == null ? "poibase" : tag, text);
    }
}
