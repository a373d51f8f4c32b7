package com.sdk.poibase;

/**
 * 地点库的日志入口（短名，调用方这样用）：交给 PoiBaseLog。
 */
public final class t {

    private t() {
    }

    public static void c(String tag, String msg) {
        PoiBaseLog.info(tag, msg);
    }
}
