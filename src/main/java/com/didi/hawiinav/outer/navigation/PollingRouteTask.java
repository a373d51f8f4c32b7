/*
 * Polls route results in the background on the same pattern as the cached poller, but without
 * expireTime handling. Each result, or null on failure, goes to stateListener and never changes
 * the schedule. pollRunnable cancels the previous task and starts a new one, keyed by the
 * session's last update time, on the serial executor. It reposts itself every timeoutMillis only
 * while reportEnabled is set. onFlag waits one timeoutMillis before the first poll, while onUpdate
 * can poll at once.
 */
package com.didi.hawiinav.outer.navigation;

import android.os.AsyncTask;

import com.didi.hawaii.task.MapTask;
import com.didi.hawiinav.internal.BindCarInfo;
import com.didi.navi.outer.route.RouteSearchInfo;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public class PollingRouteTask extends BaseNavigator {


    /**
     * One poll. The owner is held weakly, and the id, segment map and navigating flag are the ones
     * read when the poll was started.
     */
    private static class PollRouteFetchTask extends MapTask {
        WeakReference<PollingRouteTask> pollerRef;
        String sessionId = "";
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

        public PollRouteFetchTask(String sessionId, PollingRouteTask poller, HashMap<Long, BindCarInfo> bindCarInfos, boolean navigating) {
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
         * Worker-thread step. A cancelled task, an id of null or "0", or a collected owner all
         * yield null without asking the engine.
         */
        protected RouteSearchInfo fetchRoute(Void... params) {
            if (isCancelled()) {
                return null;
            }
            RouteSearchInfo ret = null;
            if (sessionId != null && !sessionId.equals("0")) {
                PollingRouteTask poller = pollerRef.get();
                if (poller == null) {
                    return null;
                }
                ret = poller.listener.buildRouteResult(sessionId, poller.active, bindInfos, navigating);
            }

            return ret;
        }

        /**
         * Main-thread step. A null result or a cancellation still reports null, so the listener
         * sees each failed poll. Nothing here schedules the next poll.
         */
        protected void handleResult(RouteSearchInfo routeSearchInfo) {
            super.onPostExecute(routeSearchInfo);

            PollingRouteTask poller = pollerRef.get();
            if (poller == null || isCancelled() || routeSearchInfo == null) {
                if (poller != null) {
                    poller.stateListener.onEvent(null);
                }

                return;
            }

            if (sessionId != null) {
                poller.stateListener.onEvent(routeSearchInfo);
            }
        }
    }

    private PollRouteFetchTask fetchTask = null;
    private final Runnable pollRunnable = new Runnable() {

        @Override
        public void run() {
            // Only one fetch is kept alive: the earlier one is cancelled even if it has not
            // finished.
            if (fetchTask != null) {
                fetchTask.cancel(true);
            }

            String updateTime = String.valueOf(routeManager.getLastUpdateTime());
            if (updateTime != null && !updateTime.equals("0")) {
                fetchTask = new PollRouteFetchTask(updateTime, PollingRouteTask.this, routeManager.getSegmentMap(), routeManager.isNavigating());
                fetchTask.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, new Void[0]);
            }

            // Without reportEnabled, a poll runs once per onFlag or onUpdate call.
            if (reportEnabled) {
                mainHandler.postDelayed(pollRunnable, timeoutMillis);
            }
        }
    };

    public PollingRouteTask(NaviSession routeManager, NaviEngine.NaviEngineApi listener) {
        this.routeManager = routeManager;
        this.listener = listener;
        // The 60-second default is used by onFlag until onUpdate supplies another interval.
        timeoutMillis = 60*1000;
    }

    @Override
    public void onFlag(boolean enabled) {
        // onStart first clears any running task and queued poll, so repeated calls do not stack
        // polls.
        onStart();
        active = enabled;
        mainHandler.postDelayed(pollRunnable, timeoutMillis);
    }

    @Override
    public void onStart() {
        if (fetchTask != null) {
            fetchTask.cancel(true);
        }
        mainHandler.removeCallbacks(pollRunnable);

    }

    /**
     * A poll already queued is removed here and replaced by the new one.
     */
    @Override
    public void onUpdate(boolean enabled, boolean reportEnabled, long delayMillis, long timeoutMillis) {
        // A delayMillis of 0 or less starts the first poll on the next main-loop turn. Later polls
        // follow timeoutMillis.
        this.reportEnabled = reportEnabled;
        this.timeoutMillis = timeoutMillis;
        active = enabled;
        mainHandler.removeCallbacks(pollRunnable);
        if (delayMillis > 0) {
            mainHandler.postDelayed(pollRunnable, delayMillis);
        } else {
            mainHandler.post(pollRunnable);
        }
    }


}
