package com.didi.sdk.push;

import android.util.Log;

class PushLog {

    static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
