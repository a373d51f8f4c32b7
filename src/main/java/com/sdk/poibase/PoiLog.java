/*
 * Static pass-throughs that hand each tag and message to the matching Logger2 method; e and error
 * both end in Logger2.error.
 */
package com.sdk.poibase;

/**
 * 选点、地址页的日志，经 Logger2 输出，受它的开关控制。
 */
public final class PoiLog {

    /**
     * Private, so the class is only reached through its static methods.
     */
    private PoiLog() {
    }

    public static void info(String tag, String msg) {
        Logger2.info(tag, msg);
    }

    public static void log(String tag, String msg) {
        Logger2.log(tag, msg);
    }

    public static void debug(String tag, String msg) {
        Logger2.debug(tag, msg);
    }

    public static void pageLog(String tag, String msg) {
        Logger2.pageLog(tag, msg);
    }

    public static void error(String tag, String msg) {
        Logger2.error(tag, msg);
    }

    public static void e(String tag, String msg) {
        Logger2.error(tag, msg);
    }
}
