// Stand-in for the face-check base SDK's main-thread helper (com.didichuxing.dfbasesdk.utils):
// runs a task on the main thread, at once when called there.
package com.didichuxing.dfbasesdk.utils;

import android.os.Handler;
import android.os.Looper;

public final class UiThreadUtils {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void runOnUiThread(Runnable task) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            MAIN.post(task);
        }
    }
}
