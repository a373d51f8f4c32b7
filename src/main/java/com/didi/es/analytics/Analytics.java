package com.didi.es.analytics;

import com.didi.es.psngr.esbase.log.AppLogger;
import com.didi.es.psngr.esbase.track.EventTracker;

/**
 * The event tracker under the name the company-car screens use; see {@link EventTracker}.
 * log writes a line to the app's log.
 */
public class Analytics extends EventTracker {

    public static void onEvent(String eventId) {
        trackEvent(eventId);
    }

    public static void log(String message) {
        AppLogger.log("Analytics", message);
    }
}
