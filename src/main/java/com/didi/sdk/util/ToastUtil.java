/*
 * Shows a short toast. Toast.makeText needs a thread with a Looper, so call it from the main
 * thread.
 */
package com.didi.sdk.util;

import android.content.Context;
import android.widget.Toast;

/**
 * 短时提示
 */
public final class ToastUtil {

    private ToastUtil() {
    }

    public static void show(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
