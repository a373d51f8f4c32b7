/*
 * Fetches route results repeatedly in the background and delivers each one, or null on failure, to
 * stateListener. A runnable on the main handler cancels the previous fetch and starts a new task,
 * keyed by the session's last update time, on the serial AsyncTask executor. While reporting is
 * on, the runnable reposts itself every timeoutMillis. A result that arrives while active replaces
 * that schedule with one based on its expireTime. onStart cancels both the running task and any
 * queued run.
 */
package com.didi.hawiinav.outer.navigation;

import android.os.AsyncTask;

import com.didi.hawaii.task.MapTask;
import com.didi.hawiinav.common.utils.HawaiiOmegaTracker;
import com.didi.hawiinav.internal.BindCarInfo;
import com.didi.map.outer.map.MapDebugView;
import com.didi.navi.outer.route.RouteSearchInfo;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public class CachedRoutePoller extends BaseNavigator {

    /**
     * One fetch. It holds the poller only through a WeakReference, so a queued task does not keep
     * the poller reachable. The id, segment map and navigating flag are the ones captured when the
     * run created the task.
     */
    private static class CachedRouteFetchTask extends MapTask {
        String sessionId = "";
        WeakReference<CachedRoutePoller> pollerRef;
        HashMap<Long, BindCarInfo> bindInfos;
        boolean navigating;

        @Override
        protected Object doInBackground(Object[] params) {
            return fetchRoute((Void[]) params);
        }

        @Override
        protected void onPostExecute(Object o) {
            handleResult((RouteSearchInfo) o);
        }

        public CachedRouteFetchTask(String sessionId, CachedRoutePoller poller,  HashMap<Long, BindCarInfo> bindCarInfos, boolean navigating) {
            super();
            pollerRef = new WeakReference<>(poller);
            this.sessionId = sessionId;
            bindInfos = bindCarInfos;
            this.navigating = navigating;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * Runs on a worker thread. It returns null when cancelled, when the id is null or "0", or
         * when the poller is gone. Otherwise it returns the engine's result, after logging a
         * request event for the id.
         */
        protected RouteSearchInfo fetchRoute(Void... params) {
            if (isCancelled()) {
                return null;
            }
            RouteSearchInfo ret = null;
            if (sessionId != null && !sessionId.equals("0")) {
                CachedRoutePoller poller = pollerRef.get();
                if (poller == null) {
                    return null;
                }
                ret = poller.listener.buildRouteResult(sessionId, poller.active, bindInfos, navigating);
                HawaiiOmegaTracker.trackTtlTrafficRequest(sessionId, "1");
            }

            return ret;
        }

        /**
         * Runs on the main thread. A gone poller, a cancelled task or a null result reports null
         * (if the poller still exists) and returns before any rescheduling, so only the
         * timeoutMillis repost can continue the chain.
         */
        protected void handleResult(RouteSearchInfo routeSearchInfo) {
            super.onPostExecute(routeSearchInfo);

            CachedRoutePoller poller = pollerRef.get();
            if (poller == null || isCancelled() || routeSearchInfo == null) {
                if (poller != null) {
                    poller.stateListener.onEvent(null);
                }

                return;
            }

            if (sessionId != null) {
                poller.stateListener.onEvent(routeSearchInfo);
                HawaiiOmegaTracker.trackTtlTrafficResponse(sessionId, "1");
            }

            // Short lifetimes are raised: an expireTime of 3000 or 5000 becomes 120000, so the
            // next fetch waits two minutes, while 6000 is kept.
            if (poller.active) {
                if (routeSearchInfo.expireTime <= 5000) {
                    routeSearchInfo.expireTime = 120000;
                }
                MapDebugView.showTTLTimeInfo("expireTime  =" + routeSearchInfo.expireTime);
                poller.postFetchDelayed(routeSearchInfo.expireTime);
            }
        }
    }

    private CachedRouteFetchTask fetchTask = null;
    private final Runnable fetchRunnable = new Runnable() {

        @Override
        public void run() {
            if (fetchTask != null) {
                fetchTask.cancel(true);
            }
            // The fetch id is the last update time as text. A time of 0 skips the fetch, but the
            // repost below still happens.
            String id = String.valueOf(routeManager.getLastUpdateTime());
            if (id != null && !id.equals("0")) {
                fetchTask = new CachedRouteFetchTask(id, CachedRoutePoller.this, routeManager.getSegmentMap(), routeManager.isNavigating());
                fetchTask.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, new Void[0]);
            }
            if (reportEnabled) {
                // postFetchDelayed removes this fixed-interval repost again when an active result
                // arrives.
                mainHandler.postDelayed(fetchRunnable, timeoutMillis);
            }
        }
    };

    /**
     * Sets the default repeat interval of 60 seconds. Only onUpdate changes timeoutMillis or
     * reportEnabled.
     */
    public CachedRoutePoller(NaviSession routeManager, NaviEngine.NaviEngineApi listener) {
        this.routeManager = routeManager;
        this.listener = listener;
        timeoutMillis = 60*1000;
    }

    /**
     * Clears pending work, then runs a fetch on the next main-loop turn using the new active flag.
     */
    @Override
    public void onFlag(boolean enabled) {
        onStart();
        active = enabled;
        mainHandler.post(fetchRunnable);
    }

    @Override
    public void onStart() {
        if (fetchTask != null) {
            fetchTask.cancel(true);
        }
        mainHandler.removeCallbacks(fetchRunnable);
    }

    /**
     * removeCallbacks drops every queued copy, so after this call exactly one run of fetchRunnable
     * is pending.
     */
    public void postFetchDelayed(long delayMillis) {
        mainHandler.removeCallbacks(fetchRunnable);
        mainHandler.postDelayed(fetchRunnable, delayMillis);
    }

    @Override
    public void onUpdate(boolean enabled, boolean reportEnabled, long delayMillis, long timeoutMillis) {
        // The settings are stored before posting so the run reads them. A delay of 0 or less posts
        // without delay.
        this.reportEnabled = reportEnabled;
        this.timeoutMillis = timeoutMillis;
        active = enabled;
        mainHandler.removeCallbacks(fetchRunnable);
        if (delayMillis > 0) {
            // A run already queued is removed first.
            mainHandler.postDelayed(fetchRunnable, delayMillis);
        } else {
            mainHandler.post(fetchRunnable);
        }
    }


}
