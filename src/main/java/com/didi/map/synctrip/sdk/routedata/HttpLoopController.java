/*
 * Owns one LoopEngine that runs an HTTP task on a background thread every 4 seconds. The engine is
 * built in the constructor, and every method guards against it being null. Starting is skipped
 * while the engine is already running; stopping, pausing and waking are passed on to the engine
 * with a log line.
 */
package com.didi.map.synctrip.sdk.routedata;

import com.didi.map.synctrip.sdk.log.SyncTripLogger;

public class HttpLoopController {
    private LoopEngine engine = null;

    public HttpLoopController(Runnable httpTask) {
        startEngine(httpTask);
    }

    private void startEngine(Runnable httpTask) {
        this.engine = new LoopEngine(httpTask);
        this.engine.reset();
        // Replaces the engine's 10-second default; the looper reads the interval at each wait.
        this.engine.setLoopInterval(4000L);
    }

    public void startLoop() {
        if (this.engine == null) return;
        if (this.engine.isRunning()) return;

        SyncTripLogger.logInfo("RouteDataForPsgMultiRoute-startHttpLoopEngine（）was called");
        this.engine.start();
    }

    public void stopLoop() {
        if (this.engine == null) return;
        SyncTripLogger.logInfo("RouteDataForPsgMultiRoute-stopHttpLoopEngine（）was called");
        this.engine.stop();
    }

    public boolean isStopped() {
        if (this.engine != null) {
            return this.engine.isStopped();
        }
        // Without an engine it reports stopped and not running.
        return true;
    }

    public boolean isRunning() {
        if (this.engine != null) {
            return this.engine.isRunning();
        }
        return false;
    }

    public void setPaused(boolean isPause) {
        if (this.engine == null) return;

        SyncTripLogger.logInfo("RouteDataForPsgMultiRoute-setPauseHttpLoop（）was called, isPause=" + isPause);
        this.engine.setPaused(isPause);
    }

    public void wakeUp() {
        if (this.engine != null) {
            this.engine.wakeUp();
        }
    }
}
