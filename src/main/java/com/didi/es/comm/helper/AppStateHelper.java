package com.didi.es.comm.helper;

/**
 * The app's state as the order pages read it: isForeground is kept by
 * {@link com.didi.es.main.manager.ForegroundTracker}.
 */
public class AppStateHelper {
    private static final AppStateHelper instance = new AppStateHelper();
    public volatile boolean isForeground;

    public static AppStateHelper getInstance() {
        return instance;
    }
}
