/*
 * Wraps Android's CountDownTimer so this controller drives at most one countdown at a time. It
 * ticks about once per second, fires a finish callback, and tracks whether a countdown is running.
 */
package com.didi.es.v6.waitrsp.comp.communicate.countdown;

import android.os.CountDownTimer;

public class CountdownController {
    private CountDownTimer timer;
    private boolean running = false;

    /**
     * Any earlier timer is cancelled first, so a second start restarts the countdown rather than
     * adding a timer; a null listener simply gets no callbacks.
     */
    public void start(long durationMillis, final CountdownListener listener) {
        cancel();
        timer = new CountDownTimer(durationMillis, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (listener != null) {
                    listener.onTick(millisUntilFinished);
                }
            }

            @Override
            public void onFinish() {
                // Cleared before the listener runs, so isRunning already reads false inside the
                // listener's onFinish.
                running = false;
                if (listener != null) {
                    listener.onFinish();
                }
            }
        };
        running = true;
        timer.start();
    }

    public void cancel() {
        if (timer != null) {
            timer.cancel();
        }
        // Cleared even when no timer exists yet, so cancel before the first start has no other
        // effect.
        running = false;
    }

    public boolean isRunning() {
        return running;
    }

}
