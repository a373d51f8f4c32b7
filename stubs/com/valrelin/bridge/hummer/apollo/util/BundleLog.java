// Stand-in for the Hummer bundle bridge's log.
package com.valrelin.bridge.hummer.apollo.util;

import android.util.Log;

public final class BundleLog {

    private BundleLog() {
    }

    public static void log(String tag, String message) {
        Log.i(tag, message);
    }
}
