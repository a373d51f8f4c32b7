// Stand-in for com.didi.beatles.im.picture.utils.IMDoubleUtils, outside code that the first commit's files call (its package holds no
// first-commit file): written from its callers.
package com.didi.beatles.im.picture.utils;

import android.os.SystemClock;

/**
 * Tells a second tap that comes too soon after the first.
 */
public final class IMDoubleUtils {

    private static final long INTERVAL = 800;
    private static long sLastClickTime;

    private IMDoubleUtils() {
    }

    public static boolean isFastDoubleClick() {
        long now = SystemClock.elapsedRealtime();
        if (now - sLastClickTime < INTERVAL) {
            return true;
        }
        sLastClickTime = now;
        return false;
    }
}
