/*
 * Info logs for the select page; with no arguments, any % prints as is.
 */
package com.sdk.poibase;

/**
 * 选点页的日志，经 Logger2 输出。
 */
public final class LogUtil {

    private LogUtil() {
    }

    public static void info(String tag, String msg) {
        Logger2.info(tag, msg);
    }
}
