// Stand-in for com.didi.unifylogin.utils.LoginTrackEvent, outside code that the first commit's files call (its package holds no
// first-commit file): written from its callers.
package com.didi.unifylogin.utils;

/**
 * A login event under the name the carrier login view uses.
 */
public class LoginTrackEvent extends EventTracker {

    public LoginTrackEvent(String eventId) {
        super(eventId);
    }
}
