// Stand-in for com.didi.payment.hummer.util.ThreadHelper, outside code that the first commit's files call: runs work on the main thread.
package com.didi.payment.hummer.util;

import android.os.Handler;
import android.os.Looper;

public class ThreadHelper {
    public static void runOnUiThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    }
}
