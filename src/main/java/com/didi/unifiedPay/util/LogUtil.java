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
