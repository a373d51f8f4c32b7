package com.didi.es.v6.confirm.util.timer;

import android.os.Handler;
import android.os.Looper;

/**
 * A timer that runs a task after a delay, then every period (0: once), with the offset added to
 * the first delay. The estimate list sets all three to 0 before each selection.
 */
public class DelayTimer {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private long delay;
    private long period;
    private long offset;
    private Runnable task;

    public void setDelay(long delay) {
        this.delay = delay;
    }

    public void setPeriod(long period) {
        this.period = period;
    }

    public void setOffset(long offset) {
        this.offset = offset;
    }

    /** Runs the task after delay plus offset, then every period while one is set. */
    public void start(final Runnable runnable) {
        cancel();
        task = new Runnable() {
            @Override
            public void run() {
                runnable.run();
                if (period > 0) {
                    handler.postDelayed(this, period);
                }
            }
        };
        handler.postDelayed(task, delay + offset);
    }

    public void cancel() {
        if (task != null) {
            handler.removeCallbacks(task);
            task = null;
        }
    }
}
