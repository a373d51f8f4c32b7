/*
 * Writes info-level logcat lines; String.valueOf turns a null message into the text "null".
 */
package com.sdk.address.util;

import android.util.Log;

/**
 * 地址组件的日志。
 */
public final class AddressLog {

    private AddressLog() {
    }

    public static void log(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }
}
