// Stand-in for com.didi.sdk.push.log.LogEvent: the push SDK's client (outside code; no push service is reached).
package com.didi.sdk.push.log;

import java.util.Map;

/**
 * An event of the push connection that is logged: its fields as a map.
 */
public abstract class LogEvent {

    public abstract Map<String, Object> toMap();

    public interface Builder<T extends LogEvent> {
        T build();
    }
}
