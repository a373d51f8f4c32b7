// Stand-in for com.didi.unifiedPay.util.LogUtil, outside code that the first commit's files call (its package holds no
// first-commit file): written from its callers.
package com.didi.unifiedPay.util;

import android.util.Log;

/**
 * The unified pay module's log.
 */
public class LogUtil {

    public static void fi(String tag, String msg) {
        Log.i(tag, msg);
    }
}
