package com.didi.es.psngr.esbase.util;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

/**
 * Runs tasks on the main thread after a delay, once or again and again at that interval, until
 * they are removed.
 */
public class TaskScheduler {
    private static final TaskScheduler INSTANCE = new TaskScheduler();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<Runnable, Runnable> scheduled = new HashMap<>();

    public static TaskScheduler getInstance() {
        return INSTANCE;
    }

    /** Runs task after periodMillis; with repeat, again every periodMillis. Replaces an earlier schedule of the same task. */
    public synchronized void schedule(final Runnable task, final long periodMillis, final boolean repeat) {
        remove(task);
        Runnable tick = new Runnable() {
            @Override
            public void run() {
                synchronized (TaskScheduler.this) {
                    if (scheduled.get(task) != this) {
                        return;
                    }
                    if (repeat) {
                        handler.postDelayed(this, periodMillis);
                    } else {
                        scheduled.remove(task);
                    }
                }
                task.run();
            }
        };
        scheduled.put(task, tick);
        handler.postDelayed(tick, periodMillis);
    }

    public synchronized void remove(Runnable task) {
        Runnable tick = scheduled.remove(task);
        if (tick != null) {
            handler.removeCallbacks(tick);
        }
    }
}
