package com.didi.pay.util;

import com.didi.es.psngr.esbase.util.ThreadUtil2;

/**
 * The thread helper under the name the payment and service pages use; see {@link ThreadUtil2}.
 */
public class ThreadUtil extends ThreadUtil2 {

    /** Runs the task on the main thread after delayMillis. */
    public static void addMainThreadTaskDelay(Runnable task, long delayMillis) {
        postToMainDelayed(task, delayMillis);
    }
}
