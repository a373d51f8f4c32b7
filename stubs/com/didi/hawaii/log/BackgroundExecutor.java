// Stand-in for com.didi.hawaii.log.BackgroundExecutor, outside code that the first commit's files call (its package holds no
// first-commit file): written from its callers.
package com.didi.hawaii.log;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 地图与导航 SDK 的后台线程：任务按提交顺序在一个后台线程上执行。
 */
public final class BackgroundExecutor {

    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "hawaii-background");
        thread.setDaemon(true);
        return thread;
    });

    private BackgroundExecutor() {
    }

    public static void execute(Runnable task) {
        EXECUTOR.execute(task);
    }
}
