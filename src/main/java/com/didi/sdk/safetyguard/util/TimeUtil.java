package com.didi.sdk.safetyguard.util;

import java.util.Locale;

/**
 * Durations as the guard shows them.
 */
public class TimeUtil {

    /**
     * Seconds as "mm:ss", or "h:mm:ss" from an hour on.
     */
    public static String getTime(long seconds) {
        long h = seconds / 3600;
        long m = seconds % 3600 / 60;
        long s = seconds % 60;
        return h > 0 ? String.format(Locale.US, "%d:%02d:%02d", h, m, s)
                : String.format(Locale.US, "%02d:%02d", m, s);
    }
}
