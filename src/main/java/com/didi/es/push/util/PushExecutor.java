/*
 * A single background thread runs every task, so tasks never overlap; each starts once its delay
 * has passed and the thread is free.
 */
package com.didi.es.push.util;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * 推送模块的后台线程, 任务按序延时执行
 */
public final class PushExecutor {

    private static final ScheduledExecutorService EXECUTOR = Executors.newSingleThreadScheduledExecutor();

    private PushExecutor() {
    }

    public static void postDelayed(Runnable task, long delayMs) {
        EXECUTOR.schedule(task, delayMs, TimeUnit.MILLISECONDS);
    }

    /**
     * Despite the name, this also delays; a delay of 0 or less runs the task as soon as the thread
     * is free.
     */
    public static void execute(Runnable task, long delayMs) {
        postDelayed(task, delayMs);
    }
}
