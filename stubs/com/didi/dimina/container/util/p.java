// Stand-in for the Dimina mini-program engine's log.
package com.didi.dimina.container.util;

import android.util.Log;

public final class p {

    private p() {
    }

    public static void a(String message) {
        Log.d("Dimina", message);
    }
}
