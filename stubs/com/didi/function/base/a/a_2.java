// Stand-in for the function-base library's logger.
package com.didi.function.base.a;

import android.util.Log;

public final class a_2 {

    private a_2() {
    }

    public static void c(String module, String tag, String message) {
        Log.i(module, tag + ": " + message);
    }
}
