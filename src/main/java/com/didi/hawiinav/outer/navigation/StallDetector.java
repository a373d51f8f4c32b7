/*
 * onUpdate stops any running count, stores the flags and schedules a single send on the main
 * handler. The send passes encoded route bytes and a timestamp to stateListener.onData and
 * restarts the tick count. onStart removes a queued send and stops counting. The requested and
 * running flags together keep at most one tick chain on the handler.
 */
package com.didi.hawiinav.outer.navigation;

import com.didi.hawaii.utils.HWSystem;

/**
 * Sends the encoded route data, then calls onReady once 15 one-second ticks
 * pass without a new send.
 */
public class StallDetector extends BaseNavigator {
    private boolean requested;
    private boolean running;
    /**
     * Counts tick runs since the last send, and is reset to 0 on every start or stop.
     */
    private long elapsedTicks;

    public StallDetector(NaviSession routeManager, NaviEngine.NaviEngineApi listener) {
        this.routeManager = routeManager;
        this.listener = listener;
    }

    @Override
    public void onFlag(boolean enabled) {
        // Sends once right away, with reporting off and a zero timeout.
        onUpdate(enabled, false, -1, 0);
    }

    @Override
    public void onStart() {
        mainHandler.removeCallbacks(fetchRunnable);
        stopRequest();
    }

    @Override
    public void onUpdate(boolean enabled, boolean reportEnabled, long delayMillis, long timeoutMillis){
        stopRequest();
        this.reportEnabled = reportEnabled;
        this.timeoutMillis = timeoutMillis;
        active = enabled;
        if (delayMillis > 0) {
            mainHandler.postDelayed(fetchRunnable, delayMillis);
        } else {
            mainHandler.post(fetchRunnable);
        }
    }

    private final Runnable fetchRunnable = new Runnable() {

        @Override
        public void run() {
            String id = String.valueOf(routeManager.getLastUpdateTime());
            // An update time of 0 skips the send, so the count never starts.
            if (id == null || id.equals("0")) return;

            // The send happens once: this runnable does not repost itself.
            byte [] data = listener.encodeRoute(id, active, routeManager.getSegmentMap(), routeManager.isNavigating());
            long dataTimestamp = HWSystem.currentTime();
            stateListener.onData(dataTimestamp, data);
            startRequest();
        }
    };

    private void startRequest() {
        requested = true;
        elapsedTicks = 0;
        updateTicking();
    }

    public void stopRequest() {
        requested = false;
        elapsedTicks = 0;
        updateTicking();
    }

    /**
     * running mirrors requested, and the handler is touched only when they differ. A second
     * startRequest while counting therefore just resets elapsedTicks without posting a second tick
     * chain.
     */
    private void updateTicking() {
        if (requested != running) {
            if (requested) {
                mainHandler.post(tickRunnable);
            } else {
                mainHandler.removeCallbacks(tickRunnable);
            }
            running = requested;
        }
    }

    private final Runnable tickRunnable = new Runnable() {

        @Override
        public void run() {
            if (running) {
                // Reposting before the check lets stopRequest remove that pending tick. The first
                // tick runs at once, so the count reaches 15 about 14 seconds after the send.
                mainHandler.postDelayed(tickRunnable, 1000);
                elapsedTicks++;
                if (elapsedTicks >= 15) {
                    stateListener.onReady();
                    stopRequest();
                }
            }
        }
    };

}
