package com.didi.es.comm.helper;

import android.content.Context;
import android.os.SystemClock;

import com.didi.es.main.BaseApplication;
import com.didi.es.main.manager.ForegroundTracker;

/**
 * Adds up how long the user keeps the app's pages open, the usage that an invitation to rate
 * the app waits for. Pages report their resume and stop.
 */
public class ESScoreHelper {
    private static final String PREFS = "es_score";
    private static final ESScoreHelper instance = new ESScoreHelper();
    private long resumedAt;

    public static ESScoreHelper getInstance() {
        return instance;
    }

    public synchronized void onResume() {
        if (resumedAt == 0) {
            resumedAt = SystemClock.elapsedRealtime();
        }
    }

    public synchronized void onStop() {
        if (resumedAt == 0) {
            return;
        }
        long now = SystemClock.elapsedRealtime();
        long used = now - resumedAt;
        // A page resumed before this one stopped goes on counting from now.
        resumedAt = ForegroundTracker.isForeground() ? now : 0;
        BaseApplication.getInstance().getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putLong("used_ms", getUsedMillis() + used).apply();
    }

    /** Milliseconds the pages were open, over all runs. */
    public long getUsedMillis() {
        return BaseApplication.getInstance().getSharedPreferences(PREFS, Context.MODE_PRIVATE).getLong("used_ms", 0);
    }
}
