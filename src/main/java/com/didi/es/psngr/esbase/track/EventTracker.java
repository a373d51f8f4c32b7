package com.didi.es.psngr.esbase.track;

import com.didi.es.psngr.esbase.log.AppLogger;

import java.util.Collections;
import java.util.Map;

/**
 * The app's event reporting, kept on the device: each event is written with its parameters to the
 * log under the tag "EventTracker".
 */
public class EventTracker {
    private static final String TAG = "EventTracker";

    public static void track(String eventId) {
        track(eventId, Collections.<String, Object>emptyMap());
    }

    public static void track(String eventId, Map<String, ?> params) {
        AppLogger.info(TAG, eventId + " " + (params == null ? "{}" : params.toString()));
    }

    /** An event with one parameter. */
    public static void track(String eventId, String key, Object value) {
        track(eventId, Collections.singletonMap(key, value));
    }

    /** An event with one unnamed value, reported as "value". */
    public static void track(String eventId, String value) {
        track(eventId, "value", value);
    }

    public static void trackEvent(String eventId) {
        track(eventId);
    }

    public static void trackEvent(String eventId, Map<String, ?> params) {
        track(eventId, params);
    }

    public static void trackEvent(String eventId, String key, Object value) {
        track(eventId, key, value);
    }

    public static void trackEventWithAttr(String eventId, String key, Object value) {
        track(eventId, key, value);
    }

    public static void trackEventWithParam(String eventId, String key, Object value) {
        track(eventId, key, value);
    }

    public static void trackWithParam(String eventId, String key, Object value) {
        track(eventId, key, value);
    }

    public static void trackShow(String eventId, Map<String, ?> params) {
        track(eventId, params);
    }

    public static void trackWithParams(String eventId, Map<String, ?> params) {
        track(eventId, params);
    }
}
