package com.didi.es.psngr.esbase.util;

import android.os.SystemClock;

/**
 * Filters rapid repeat taps: a tap within 500 ms of the previously counted tap is "fast". A check
 * at the very instant of the counted tap is that same tap (a row's guard and the guard of the
 * selection it calls), not a second one.
 */
public class ClickUtil {
    private static final long INTERVAL_MILLIS = 500;
    private static long lastClickTime;
    /** isFastClick's own last tap: a view's guard and its presenter's guard on one tap don't meet. */
    private static long lastFastClickTime;

    /** True when this tap follows the last counted one within the interval; else counts this tap. */
    public static synchronized boolean isFastDoubleClick() {
        long now = SystemClock.elapsedRealtime();
        if (lastClickTime != 0 && now > lastClickTime && now - lastClickTime < INTERVAL_MILLIS) {
            return true;
        }
        lastClickTime = now;
        return false;
    }

    public static synchronized boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        if (lastFastClickTime != 0 && now > lastFastClickTime && now - lastFastClickTime < INTERVAL_MILLIS) {
            return true;
        }
        lastFastClickTime = now;
        return false;
    }

    public static boolean recordClick() {
        return isFastDoubleClick();
    }
}
