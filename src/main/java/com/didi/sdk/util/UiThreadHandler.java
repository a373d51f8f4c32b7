/*
 * Posts runnables to one handler bound to the main looper, so they run on the main thread whatever
 * thread posts them. Removal matches the same Runnable instance.
 */
package com.didi.sdk.util;

import android.os.Handler;
import android.os.Looper;

/**
 * 把任务投递到主线程执行。
 */
public class UiThreadHandler {

    /**
     * Created when the class loads, using the main looper, so it does not matter which thread
     * loads the class.
     */
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    protected UiThreadHandler() {
    }

    public static boolean post(Runnable r) {
        return HANDLER.post(r);
    }

    public static boolean postDelayed(Runnable r, long delayMillis) {
        return HANDLER.postDelayed(r, delayMillis);
    }

    /**
     * 先撤销同一任务尚未执行的投递，再延迟投递，保证队列里只有一份
     */
    public static boolean postOnceDelayed(Runnable r, long delayMillis) {
        // Pending posts are dropped first, so repeated calls run the task once, delayMillis after
        // the last call.
        HANDLER.removeCallbacks(r);
        return HANDLER.postDelayed(r, delayMillis);
    }

    public static void removeCallbacks(Runnable r) {
        HANDLER.removeCallbacks(r);
    }
}
