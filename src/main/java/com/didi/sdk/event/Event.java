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
