package com.didi.es.psngr.esbase.activity;

/**
 * The activity tracker under the name its callers use; see {@link ActivityTracker}.
 */
public final class EsActivityManager {
    private EsActivityManager() {
    }

    public static ActivityTracker getInstance() {
        return ActivityTracker.getInstance();
    }
}
