// Stand-in for com.didi.payment.thirdpay.util.Logger2, outside code that the first commit's files call (its package holds no
// first-commit file): written from its callers.
package com.didi.payment.thirdpay.util;

import android.util.Log;

/** Log of the third-party pay channels. */
public final class Logger2 {

    private Logger2() {
    }

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }
}
