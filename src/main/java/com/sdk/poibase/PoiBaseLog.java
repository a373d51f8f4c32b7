/*
 * log and info both print at info level, and error prints at error level, all through Logger2 and
 * its switches.
 */
package com.sdk.poibase;

/**
 * 地点库与地图元素的日志，经 Logger2 输出。消息可带 %s 占位符。
 */
public final class PoiBaseLog {

    private PoiBaseLog() {
    }

    public static void log(String tag, String msg, Object... args) {
        Logger2.log(tag, msg, args);
    }

    public static void info(String tag, String msg, Object... args) {
        Logger2.info(tag, msg, args);
    }

    public static void error(String tag, String msg, Object... args) {
        Logger2.error(tag, msg, args);
    }
}
