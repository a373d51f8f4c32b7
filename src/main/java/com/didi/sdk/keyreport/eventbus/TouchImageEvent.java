package com.didi.sdk.keyreport.eventbus;

/**
 * A finger on the event's big picture: action 0 when it goes down, 1 when it lifts.
 */
public class TouchImageEvent {

    private final int action;

    public TouchImageEvent(int action) {
        this.action = action;
    }

    public int getAction() {
        return action;
    }
}
