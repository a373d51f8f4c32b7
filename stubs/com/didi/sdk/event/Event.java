// Stand-in for com.didi.sdk.event.Event, outside code that the first commit's files call (its package holds no
// first-commit file): written from its callers.
package com.didi.sdk.event;

/**
 * Store 分发给接收者的事件；type 为事件名。
 */
public class Event {

    private final String type;

    public Event(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
