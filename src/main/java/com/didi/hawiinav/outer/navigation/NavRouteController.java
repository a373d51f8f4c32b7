/*
 * Owns a polling task, a stall detector and a cached-route poller, all built on the same session
 * and engine. Its own start and stop calls map onto their onFlag, onStart, onUpdate, onToggle and
 * onMessage hooks. setListener connects all three to one outside callback: polling and cached
 * results go to onEvent, while the stall detector forwards only onReady and onData.
 */
package com.didi.hawiinav.outer.navigation;

import com.didi.navi.outer.route.RouteSearchInfo;

public class NavRouteController {
    private NaviStateListener pollingTask;
    private NaviStateListener stallDetector;
    private NaviStateListener cachedTask;

    public NavRouteController(NaviSession routeManager, NaviEngine.NaviEngineApi listener) {
        pollingTask = new PollingRouteTask(routeManager, listener);
        stallDetector = new StallDetector(routeManager, listener);
        cachedTask = new CachedRoutePoller(routeManager, listener);
    }

    /**
     * The same input is broadcast to all three helpers through onMessage.
     */
    public void setSessionId(String inputData) {
        pollingTask.onMessage(inputData);
        stallDetector.onMessage(inputData);
        cachedTask.onMessage(inputData);
    }

    public void setListener(NaviStateListener.NaviCallback listener) {

        cachedTask.setCallback(new NaviStateListener.NaviCallback() {
            @Override
            public void onEvent(RouteSearchInfo msg) {
                // A non-null cached result calls onToggle(false) on the polling task before the
                // result is passed on. A null result is just passed on.
                if (pollingTask != null && msg != null) {
                    pollingTask.onToggle(false);
                }
                listener.onEvent(msg);
            }

            @Override
            public void onReady() {
                //no-op
            }

            @Override
            public boolean onData(long time, byte[] data) {
                return false;
            }
        });
        pollingTask.setCallback(new NaviStateListener.NaviCallback() {
            @Override
            public void onEvent(RouteSearchInfo msg) {
                listener.onEvent(msg);
            }

            @Override
            public void onReady() {

            }

            @Override
            public boolean onData(long time, byte[] data) {
                return false;
            }
        });
        stallDetector.setCallback(new NaviStateListener.NaviCallback() {
            @Override
            public void onEvent(RouteSearchInfo msg) {
                //no-op
            }

            @Override
            public void onReady() {
                listener.onReady();
            }

            @Override
            public boolean onData(long time, byte[] data) {
                // The outside callback's return value is ignored, and false is always returned.
                listener.onData(time, data);
                return false;
            }
        });

    }

    public void setPollingEnabled(boolean enabled) {
        pollingTask.onFlag(enabled);
    }

    /**
     * Stopping goes through onStart, which for the polling task cancels its fetch and removes
     * queued polls.
     */
    public void stopPolling() {
        pollingTask.onStart();
    }

    public void setCachedEnabled(boolean enabled) {
        cachedTask.onFlag(enabled);
    }

    public void stopCachedPolling() {
        cachedTask.onStart();
    }

    public void startStallDetector(boolean enabled, long delayMillis, long timeoutMillis) {
        // The stall detector is always started with reporting off.
        stallDetector.onUpdate(enabled, false, delayMillis, timeoutMillis);
    }

    public void stopStallDetector() {
        stallDetector.onStart();
    }

    public void togglePolling(boolean enabled) {
        pollingTask.onToggle(enabled);
    }

    public void stopAll() {
        pollingTask.onStart();
        stallDetector.onStart();
        cachedTask.onStart();
    }
}
