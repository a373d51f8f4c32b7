/*
 * Runs a Runnable on the Android main thread through one shared main-Looper Handler; posting
 * always queues it, even when called from the main thread.
 */
package com.didi.hawiinav.common.utils;

import android.os.Handler;
import android.os.Looper;

public class MainThreadPoster {
    private static Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void runOnMainThread(final Runnable runnable) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                runnable.run();
            }
        });

    }
}
