package com.didi.drouter.util;

import android.util.Log;

/**
 * The router's logger: messages are String.format patterns, written to logcat under its tag.
 */
public class RouterLogger {

    private static final RouterLogger CORE = new RouterLogger("DRouterCore");

    private final String tag;

    private RouterLogger(String tag) {
        this.tag = tag;
    }

    public static RouterLogger getCoreLogger() {
        return CORE;
    }

    public void error(String format, Object... args) {
        Log.e(tag, String.format(format, args));
    }
}
