package com.didi.es.biz.session;

import java.util.UUID;

/**
 * The app's use session: a new one, with its own id, each time the app comes to the foreground
 * (its first page starts); it ends when the last started page stops.
 */
public class SessionTracker {

    private static final SessionTracker instance = new SessionTracker();

    private String sessionId;
    private boolean inForeground;

    public static SessionTracker getInstance() {
        return instance;
    }

    public synchronized void onActivityStarted() {
        if (!inForeground) {
            inForeground = true;
            sessionId = UUID.randomUUID().toString();
        }
    }

    public synchronized void onActivityStopped(int startedActivityCount) {
        if (startedActivityCount <= 0) {
            inForeground = false;
        }
    }

    /** The current session's id, or the last one's while the app is in the background. */
    public synchronized String getSessionId() {
        return sessionId;
    }
}
