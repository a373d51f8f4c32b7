/*
 * Later calls return at the initialized flag, so only the first entry is timed.
 */
package com.didi.es.base.track;

import android.os.Process;
import android.os.SystemClock;

/**
 * 首页的埋点: 进程启动后第一次进入首页时, 上报从进程启动到首页的耗时(毫秒), 每个进程一次
 */
public final class TrackManager {

    private static final TrackManager INSTANCE = new TrackManager();
    static final String EVENT_HOME_LAUNCH = "es_app_home_launch_time";

    private boolean initialized;

    private TrackManager() {
    }

    public static TrackManager getInstance() {
        return INSTANCE;
    }

    public synchronized void init() {
        if (initialized) {
            return;
        }
        initialized = true;
        // Both clocks are elapsed realtime. Example: a process that started at 10000 ms and is
        // read at 12500 ms reports a cost of 2500.
        long cost = SystemClock.elapsedRealtime() - Process.getStartElapsedRealtime();
        EventReporter.report(EVENT_HOME_LAUNCH, "cost", cost);
    }
}
