package com.didi.es.base.track;

import java.util.HashMap;
import java.util.Map;

/**
 * The event tracker under the name its callers use; see {@link com.didi.es.base.event.EventReporter}.
 */
public class EventReporter extends com.didi.es.base.event.EventReporter {

    /** An event with two attributes. */
    public static void trackEvent(String eventId, String key1, Object value1, String key2, Object value2) {
        Map<String, Object> params = new HashMap<>();
        params.put(key1, value1);
        params.put(key2, value2);
        trackEvent(eventId, params);
    }
}
