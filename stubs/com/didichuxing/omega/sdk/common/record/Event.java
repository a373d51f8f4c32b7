// Stand-in for the Omega tracking SDK's event record: a name and its attributes.
package com.didichuxing.omega.sdk.common.record;

import java.util.LinkedHashMap;
import java.util.Map;

public class Event {
    private final String eventId;
    private final Map<String, Object> attrs = new LinkedHashMap<>();

    public Event(String eventId) {
        this.eventId = eventId;
    }

    public String getEventId() {
        return eventId;
    }

    public void putAllAttrs(Map<String, Object> values) {
        attrs.putAll(values);
    }

    public Map<String, Object> getAllAttrs() {
        return attrs;
    }
}
