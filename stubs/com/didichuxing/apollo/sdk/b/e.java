// Stand-in for the remote config (Apollo) SDK's logger, short-named.
package com.didichuxing.apollo.sdk.b;

import android.util.Log;

public class e {
    public static void a(String message) {
        Log.d("Apollo", message);
    }
}
