package com.didi.es.biz.session;

import android.os.SystemClock;

import com.didi.es.psngr.esbase.track.EventTracker;

import java.util.HashMap;
import java.util.Map;

/**
 * Reports how long each foreground session lasted: from the first page started to the last page
 * stopped, as the event es_app_session_duration with the duration in milliseconds.
 */
public class SessionMonitor {

    private static final SessionMonitor instance = new SessionMonitor();

    private long startTime = -1;

    public static SessionMonitor getInstance() {
        return instance;
    }

    public synchronized void onActivityStarted() {
        if (startTime < 0) {
            startTime = SystemClock.elapsedRealtime();
        }
    }

    public synchronized void onActivityStopped(int startedActivityCount) {
        if (startedActivityCount > 0 || startTime < 0) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("duration", SystemClock.elapsedRealtime() - startTime);
        params.put("session_id", SessionTracker.getInstance().getSessionId());
        startTime = -1;
        EventTracker.track("es_app_session_duration", params);
    }
}
