// Stand-in for com.didi.sdk.push.PushLog: the push SDK's client (outside code; no push service is reached).
package com.didi.sdk.push;

import android.util.Log;

class PushLog {

    static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
