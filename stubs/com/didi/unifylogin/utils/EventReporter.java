// Stand-in for com.didi.unifylogin.utils.EventReporter, outside code that the first commit's files call (its package holds no
// first-commit file): written from its callers.
package com.didi.unifylogin.utils;

import java.util.Map;

/**
 * Reports a login page's user action with its values, through the login event log.
 */
public final class EventReporter {

    private static final EventReporter instance = new EventReporter();

    private EventReporter() {
    }

    public static EventReporter getInstance() {
        return instance;
    }

    /** An event of the given type ("click" ...) with its values. */
    public void report(String type, String eventId, Map<String, Object> values) {
        EventTracker tracker = new EventTracker(eventId).add("type", type);
        if (values != null) {
            for (Map.Entry<String, Object> value : values.entrySet()) {
                tracker.add(value.getKey(), value.getValue());
            }
        }
        tracker.send();
    }
}
