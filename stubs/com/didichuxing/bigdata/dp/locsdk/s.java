// Stand-in for the location SDK's logger (short-named as its callers use it).
package com.didichuxing.bigdata.dp.locsdk;

import android.util.Log;

public final class s {

    private s() {
    }

    public static void a(String msg) {
        Log.i("LocSDK", msg);
    }
}
