package com.didi.es.psngr.esbase.util;

import android.os.SystemClock;

/**
 * Filters rapid repeat taps: a tap within 500 ms of the previously counted tap is "fast".
 */
public class ClickUtil {
    private static final long INTERVAL_MILLIS = 500;
    private static long lastClickTime;

    /** True when this tap follows the last counted one within the interval; else counts this tap. */
    public static synchronized boolean isFastDoubleClick() {
        long now = SystemClock.elapsedRealtime();
        if (lastClickTime != 0 && now - lastClickTime < INTERVAL_MILLIS) {
            return true;
        }
        lastClickTime = now;
        return false;
    }

    public static boolean isFastClick() {
        return isFastDoubleClick();
    }

    public static boolean recordClick() {
        return isFastDoubleClick();
    }
}
