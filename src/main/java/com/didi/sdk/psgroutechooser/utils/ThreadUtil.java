/*
 * Holds one process-wide pool of four fixed threads shared by every caller; when all four threads
 * are busy, further tasks queue until one is free.
 */
package com.didi.sdk.psgroutechooser.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadUtil {

    private static ExecutorService service = Executors.newFixedThreadPool(4);

    public static ExecutorService getExecutorService() {
        return service;
    }
}
