/*
 * Forwards address, pick and one-tap report logs to Logger2 at fixed levels, so Logger2's enabled
 * and debug switches govern all of them.
 */
package com.sdk.poibase;

/**
 * 地址、选点与一键上报页面的日志，经 Logger2 输出，受它的开关控制。消息可带 %s 占位符。
 */
public final class AddressLog {

    private AddressLog() {
    }

    public static void log(String tag, String msg, Object... args) {
        Logger2.log(tag, msg, args);
    }

    public static void info(String tag, String msg, Object... args) {
        Logger2.info(tag, msg, args);
    }

    public static void debug(String tag, String msg, Object... args) {
        Logger2.debug(tag, msg, args);
    }

    public static void pageLog(String tag, String msg) {
        Logger2.pageLog(tag, msg);
    }

    /**
     * Goes through Logger2.log with no arguments, so it prints at info level and any % in the
     * message stays literal.
     */
    public static void warn(String tag, String msg) {
        Logger2.log(tag, msg);
    }

    public static void error(String tag, String msg, Object... args) {
        Logger2.error(tag, msg, args);
    }

    public static void e(String tag, String msg, Object... args) {
        Logger2.error(tag, msg, args);
    }

    /**
     * Passes no arguments, so the message is never run through String.format.
     */
    public static void logError(String tag, String msg) {
        Logger2.error(tag, msg);
    }
}
