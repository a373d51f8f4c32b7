package com.didi.es.base.event;

import com.didi.es.psngr.esbase.track.EventTracker;

import java.util.Map;

/**
 * The event tracker under the name its callers use; see {@link EventTracker}.
 */
public class EventReporter extends EventTracker {

    public static void report(String eventId) {
        track(eventId);
    }

    public static void report(String eventId, Map<String, ?> params) {
        track(eventId, params);
    }

    public static void report(String eventId, String key, Object value) {
        track(eventId, key, value);
    }
}
