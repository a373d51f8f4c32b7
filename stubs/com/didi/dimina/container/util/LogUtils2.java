// Stand-in for the Dimina mini-program engine's log.
package com.didi.dimina.container.util;

import android.util.Log;

public final class LogUtils2 {

    private LogUtils2() {
    }

    public static void log(String message) {
        Log.d("Dimina", message);
    }

    public static void e(String tag, String message) {
        Log.e(tag, message);
    }
}
