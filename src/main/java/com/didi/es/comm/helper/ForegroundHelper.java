package com.didi.es.comm.helper;

import com.didi.es.main.manager.ForegroundTracker;

/**
 * Whether the app is in front; see {@link ForegroundTracker}.
 */
public class ForegroundHelper {
    private static final ForegroundHelper instance = new ForegroundHelper();

    public static ForegroundHelper getInstance() {
        return instance;
    }

    public boolean isAppForeground() {
        return ForegroundTracker.isForeground();
    }
}
