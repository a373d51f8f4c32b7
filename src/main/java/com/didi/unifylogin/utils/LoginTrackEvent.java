package com.didi.unifylogin.utils;

/**
 * A login event under the name the carrier login view uses.
 */
public class LoginTrackEvent extends EventTracker {

    public LoginTrackEvent(String eventId) {
        super(eventId);
    }
}
