// Stand-in for the Hummer engine's log.
package com.didi.hummer.core.util;

import android.util.Log;

public final class HMLog {

    private HMLog() {
    }

    public static void d(String tag, String message) {
        Log.d(tag, message);
    }
}
