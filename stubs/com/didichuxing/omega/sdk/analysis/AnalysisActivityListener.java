// Stand-in for the Omega tracking SDK's activity watcher: counts the started activities (OmegaSDK.init
// registers it with the application) to tell whether the app is in the foreground, and tells the
// listeners when that changes.
package com.didichuxing.omega.sdk.analysis;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AnalysisActivityListener implements Application.ActivityLifecycleCallbacks {
    private static final List<AppStateListener> listeners = new CopyOnWriteArrayList<>();
    private static int started;

    public static boolean isAppIn() {
        return started > 0;
    }

    public static void addAppStateListener(AppStateListener listener) {
        listeners.add(listener);
    }

    public static void removeAppStateListener(AppStateListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        if (started++ == 0) {
            for (AppStateListener l : listeners) {
                l.applicationForegrounded();
            }
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (started > 0 && --started == 0) {
            for (AppStateListener l : listeners) {
                l.applicationBackgrounded();
            }
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
