package com.didi.es.main.manager;

import com.didi.es.comm.helper.AppStateHelper;

/**
 * Whether one of the app's pages is in front: the pages report their resume and pause.
 */
public class ForegroundTracker {
    private static int resumed;

    public static synchronized void onResume() {
        resumed++;
        AppStateHelper.getInstance().isForeground = true;
    }

    public static synchronized void onPause() {
        resumed = Math.max(0, resumed - 1);
        AppStateHelper.getInstance().isForeground = resumed > 0;
    }

    public static void onActivityResumed() {
        onResume();
    }

    public static void onActivityPaused() {
        onPause();
    }

    public static synchronized boolean isForeground() {
        return resumed > 0;
    }
}
