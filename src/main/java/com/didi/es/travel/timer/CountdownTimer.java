package com.didi.es.travel.timer;

import android.os.Handler;
import android.os.Looper;

/**
 * A repeating timer on the main looper: after {@link #start()} it calls the callback's onTick and
 * onLoop once each interval until {@link #stop()} (which ends with onStop and onFinish) or
 * {@link #cancel()} (which ends with onCancel).
 */
public class CountdownTimer {

    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    private final CountdownCallback callback;
    private long intervalMillis;
    private boolean running;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!running) {
                return;
            }
            HANDLER.postDelayed(this, intervalMillis);
            callback.onTick();
            if (running) {
                callback.onLoop();
            }
        }
    };

    public CountdownTimer(CountdownCallback callback, long intervalMillis) {
        this.callback = callback;
        this.intervalMillis = Math.max(intervalMillis, 1);
    }

    public void start() {
        if (running) {
            return;
        }
        running = true;
        callback.onStart();
        HANDLER.postDelayed(tick, intervalMillis);
    }

    public void stop() {
        if (!running) {
            return;
        }
        running = false;
        HANDLER.removeCallbacks(tick);
        callback.onStop();
        callback.onFinish();
    }

    public void cancel() {
        if (!running) {
            return;
        }
        running = false;
        HANDLER.removeCallbacks(tick);
        callback.onCancel();
    }

    /** The new interval applies once the tick already scheduled has run. */
    public void setInterval(long intervalMillis) {
        this.intervalMillis = Math.max(intervalMillis, 1);
    }

    public boolean isRunning() {
        return running;
    }
}
