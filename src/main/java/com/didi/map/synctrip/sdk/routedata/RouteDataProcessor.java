/*
 * Drives two polling loops for route data, each on its own LoopEngine created at construction: one
 * runs the HTTP task and one the push task, starting at 5 s and 3 s intervals. setOrderStage
 * records the stage and whether push is allowed. If push is allowed, it starts the push loop when
 * idle and recomputes both intervals; otherwise it recomputes only the HTTP interval.
 * setOrderStage never starts the HTTP loop; callers use startHttpLoop for that. Intervals for
 * stages 3 and 4 come from SCTXDebugHelper values, raised to minimums or replaced by per-stage
 * fallbacks; other stages keep the current intervals.
 */
package com.didi.map.synctrip.sdk.routedata;

import com.didi.map.synctrip.sdk.debug.SCTXDebugHelper;
import com.didi.map.synctrip.sdk.log.SyncTripLogger;

public class RouteDataProcessor {
    /**
     * All intervals are in milliseconds; the MIN values are floors applied to configured values.
     */
    private static final int DEFAULT_HTTP_INTERVAL = 5 * 1000;
    private static final int STAGE4_HTTP_FALLBACK = 10 * 1000;
    private static final int STAGE3_HTTP_DEFAULT = 19 * 1000;
    private static final int STAGE4_HTTP_DEFAULT = 29 * 1000;
    private static final int MIN_HTTP_INTERVAL = 5 * 1000;
    private static final int DEFAULT_PUSH_INTERVAL = 3 * 1000;
    private static final int MIN_PUSH_INTERVAL = 3 * 1000;
    private static final int PUSH_FALLBACK_INTERVAL = 3 * 1000;

    /**
     * Only stages 3 and 4 change the intervals; any other value leaves them as they are.
     */
    private int stage;
    private boolean pushAllowed = false;
    private int httpInterval = DEFAULT_HTTP_INTERVAL;
    private int pushInterval = DEFAULT_PUSH_INTERVAL;

    private LoopEngine httpEngine = null;
    private LoopEngine pushEngine = null;

    public RouteDataProcessor(Runnable httpTask, Runnable pushTask) {
        this.initEngines(httpTask, pushTask);
    }

    private void initEngines(Runnable httpTask, Runnable pushTask) {
        this.httpEngine = new LoopEngine(httpTask);
        this.httpEngine.reset();
        this.httpEngine.setLoopInterval(this.httpInterval);

        this.pushEngine = new LoopEngine(pushTask);
        this.pushEngine.reset();
        this.pushEngine.setLoopInterval(this.pushInterval);

        SyncTripLogger.logInfo("RouteDataProcessor-initRouteEngine()-init finished");
    }

    public boolean isPushAllowed() {
        return pushAllowed;
    }

    public void setOrderStage(int stage, boolean isPushAllowed) {
        this.stage = stage;
        this.pushAllowed = isPushAllowed;
        // Disallowing push neither stops a running push loop nor changes its interval.
        if (isPushAllowed) {
            if (!isPushLoopRunning()) {
                SyncTripLogger.logInfo("RouteDataProcessor--setOrderStage--startPushLoopEngine");
                startPushLoop();
            }
            // Setting intervals after starting still takes effect, because the looper reads the
            // interval at each wait.
            adjustIntervals();
        } else {
            adjustHttpInterval();
        }
        SyncTripLogger.logInfo("RouteDataProcessor-setOrderStage()-stage=" + stage
                + " isPushAllowed=" + isPushAllowed
                + " HttpInterval＝" + httpInterval + " PushInterval=" + pushInterval);
    }

    private void adjustHttpInterval() {
        if (stage == 3) {
            int httpLoopInterval = SCTXDebugHelper.getHighSpeedLoopInterval();
            // Stage 3 without push: values from 0 to 5000 become 5000, larger values are used as
            // given, and negative values fall back to 5000. For example, 3000 gives 5000, 8000
            // gives 8000, and -1 gives 5000.
            if (httpLoopInterval >= 0 && httpLoopInterval <= MIN_HTTP_INTERVAL) {
                httpInterval = MIN_HTTP_INTERVAL;
            } else if (httpLoopInterval > MIN_HTTP_INTERVAL) {
                httpInterval = httpLoopInterval;
            } else {
                httpInterval = DEFAULT_HTTP_INTERVAL;
            }
        } else if (stage == 4) {
            int o2oTripLoopInterval = SCTXDebugHelper.getO2OTripLoopInterval();
            // Stage 4 without push follows the same rule, except that a negative value falls back
            // to 10000.
            if (o2oTripLoopInterval >= 0 && o2oTripLoopInterval <= MIN_HTTP_INTERVAL) {
                httpInterval = MIN_HTTP_INTERVAL;
            } else if (o2oTripLoopInterval > MIN_HTTP_INTERVAL) {
                httpInterval = o2oTripLoopInterval;
            } else {
                httpInterval = STAGE4_HTTP_FALLBACK;
            }
        }

        // Only the HTTP engine is updated here; the push interval keeps its last value.
        if (this.httpEngine != null) {
            this.httpEngine.setLoopInterval(httpInterval);
            SyncTripLogger.logInfo("RouteDataProcessor-modifyLoopIntervalOnlyUseHttp():"
                    + "current stage=" + stage
                    + "|current interval=" + httpInterval);
        }
    }

    private void adjustIntervals() {
        int httpLoopInterval;
        int pushLoopInterval;
        if (stage == 3) {
            httpLoopInterval = SCTXDebugHelper.getHttpNoOrderHighSpeedLoopInterval();
            pushLoopInterval = SCTXDebugHelper.getPushNoOrderHighSpeedLoopInterval();
            // Unlike the HTTP-only path, 0 counts as unset here: values of 0 or below give the
            // 19000 stage default, 1-4999 give 5000, and 5000 or more are used as given.
            if (httpLoopInterval > 0 && httpLoopInterval < MIN_HTTP_INTERVAL) {
                httpInterval = MIN_HTTP_INTERVAL;
            } else if (httpLoopInterval >= MIN_HTTP_INTERVAL) {
                httpInterval = httpLoopInterval;
            } else {
                httpInterval = STAGE3_HTTP_DEFAULT;
            }

            // Push values from 1 to 2999 are raised to 3000, and 0 or below falls back to 3000, so
            // push never runs faster than every 3 seconds.
            if (pushLoopInterval > 0 && pushLoopInterval < MIN_PUSH_INTERVAL) {
                pushInterval = MIN_PUSH_INTERVAL;
            } else if (pushLoopInterval >= MIN_PUSH_INTERVAL) {
                pushInterval = pushLoopInterval;
            } else {
                pushInterval = PUSH_FALLBACK_INTERVAL;
            }
        } else if (stage == 4) {
            httpLoopInterval = SCTXDebugHelper.getHttpO2OTripHighSpeedLoopInterval();
            pushLoopInterval = SCTXDebugHelper.getPushO2OTripHighSpeedLoopInterval();
            if (httpLoopInterval > 0 && httpLoopInterval < MIN_HTTP_INTERVAL) {
                httpInterval = MIN_HTTP_INTERVAL;
            } else if (httpLoopInterval >= MIN_HTTP_INTERVAL) {
                httpInterval = httpLoopInterval;
            } else {
                // Stage 4 with push falls back to 29000 when the configured HTTP value is 0 or
                // below.
                httpInterval = STAGE4_HTTP_DEFAULT;
            }

            if (pushLoopInterval > 0 && pushLoopInterval < MIN_PUSH_INTERVAL) {
                pushInterval = MIN_PUSH_INTERVAL;
            } else if (pushLoopInterval >= MIN_PUSH_INTERVAL) {
                pushInterval = pushLoopInterval;
            } else {
                pushInterval = PUSH_FALLBACK_INTERVAL;
            }
        }

        if (this.httpEngine != null) {
            this.httpEngine.setLoopInterval(httpInterval);
        }
        if (this.pushEngine != null) {
            this.pushEngine.setLoopInterval(pushInterval);
        }
        SyncTripLogger.logInfo("RouteDataProcessor-modifyLoopIntervalUseHttpAndPush():"
                + "current stage=" + stage
                + "|current HttpInterval=" + httpInterval
                + " | current PushInterval=" + pushInterval);
    }

    /**
     * Applies one value to both loops without any floor, and it holds until setOrderStage
     * recomputes for stage 3 or 4. Object.wait treats 0 as no timeout, so an interval of 0 leaves
     * the loop waiting until it is woken.
     */
    public void setLoopInterval(int interval) {
        this.pushInterval = interval;
        this.httpInterval = interval;
        if (this.httpEngine != null) {
            this.httpEngine.setLoopInterval(interval);
        }
        if (this.pushEngine != null) {
            this.pushEngine.setLoopInterval(this.pushInterval);
        }
        SyncTripLogger.logInfo("RouteDataProcessor-modifyLoopInterval:"
                + "current stage=" + stage
                + "|current HttpInterval=" + httpInterval
                + " | current PushInterval=" + pushInterval);
    }

    public int getPushInterval() {
        return this.pushInterval;
    }

    public void startHttpLoop() {
        if (this.httpEngine == null) return;
        // Skipped while running, so a repeated start does not clear an active pause the way
        // LoopEngine.start would.
        if (this.httpEngine.isRunning()) return;

        this.httpEngine.start();
        SyncTripLogger.logInfo("RouteDataProcessor-startHttpLoopEngine() is called");
    }

    public void startPushLoop() {
        if (this.pushEngine == null) return;
        if (this.pushEngine.isRunning()) return;

        this.pushEngine.start();
        SyncTripLogger.logInfo("RouteDataProcessor-startPushLoopEngine() is called");
    }

    public void stopHttpLoop() {
        if (this.httpEngine == null) return;

        // After a stop, startHttpLoop creates a new looper thread.
        this.httpEngine.stop();
        SyncTripLogger.logInfo("RouteDataProcessor-stopHttpLoopEngine() is called");
    }

    public void stopPushLoop() {
        if (this.pushEngine == null) return;

        this.pushEngine.stop();
        SyncTripLogger.logInfo("RouteDataProcessor-stopPushLoopEngine() is called");
    }

    /**
     * Reflects the engine's stopped flag, which is false from construction until stopHttpLoop. A
     * loop that was never started therefore counts as not released.
     */
    public boolean isHttpLoopReleased() {
        boolean isHttpLoopRelease = false;
        if (this.httpEngine != null) {
            isHttpLoopRelease = this.httpEngine.isStopped();
            SyncTripLogger.logInfo("RouteDataProcessor-isHttpLoopRunning() is called, isHttpLoopRelease=" + isHttpLoopRelease);
        } else {
            isHttpLoopRelease = true;
        }
        return isHttpLoopRelease;
    }

    public boolean isPushLoopReleased() {
        boolean isPushLoopRelease = false;
        if (this.pushEngine != null) {
            isPushLoopRelease = this.pushEngine.isStopped();
            SyncTripLogger.logInfo("RouteDataProcessor-isHttpLoopRunning() is called, isPushLoopRelease=" + isPushLoopRelease);
        } else {
            isPushLoopRelease = true;
        }
        return isPushLoopRelease;
    }

    public boolean isHttpLoopRunning() {
        if (this.httpEngine != null) {
            boolean isHttpLoopRunning = this.httpEngine.isRunning();
            SyncTripLogger.logInfo("RouteDataProcessor-isHttpLoopRunning() is called, isPushLoopRunning=" + isHttpLoopRunning);
            return isHttpLoopRunning;
        }
        return false;
    }

    public boolean isPushLoopRunning() {
        if (this.pushEngine != null) {
            boolean isPushLoopRunning = this.pushEngine.isRunning();
            SyncTripLogger.logInfo("RouteDataProcessor-isPushLoopRunning() is called, isPushLoopRunning=" + isPushLoopRunning);
            return isPushLoopRunning;
        }
        return false;
    }

    /**
     * Pausing keeps the thread and its timing; only the task is skipped until the pause is lifted.
     */
    public void setHttpPaused(boolean isPause) {
        if (this.httpEngine == null) return;

        this.httpEngine.setPaused(isPause);
        SyncTripLogger.logInfo("RouteDataProcessor-setPauseHttpLoop() is called, isPause=" + isPause);
    }

    public void setPushPaused(boolean isPause) {
        if (this.pushEngine == null) return;

        this.pushEngine.setPaused(isPause);
        SyncTripLogger.logInfo("RouteDataProcessor-setPausePushLoop() is called, isPause=" + isPause);
    }

    /**
     * Ends the current wait so the task runs right away; it does nothing if the loop has no thread
     * or the task is in progress.
     */
    public void wakeUpHttpLoop() {
        if (this.httpEngine != null) {
            this.httpEngine.wakeUp();
            SyncTripLogger.logInfo("RouteDataProcessor-wakeUpHttpLoop() is called");
        }
    }

    public void wakeUpPushLoop() {
        if (this.pushEngine != null) {
            this.pushEngine.wakeUp();
            SyncTripLogger.logInfo("RouteDataProcessor-wakeUpPushLoop() is called");
        }
    }
}
