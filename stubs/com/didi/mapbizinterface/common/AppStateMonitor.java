// Stand-in for the map business-interface library's app state monitor: tells listeners when the app goes to the foreground or the background, counted from the started activities.
package com.didi.mapbizinterface.common;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

public class AppStateMonitor {

    public enum AppState {
        FOREGROUND, BACKGROUND
    }

    public interface AppStateListener {
        void onAppStateChanged(AppState state, String from);
    }

    private static final AppStateMonitor INSTANCE = new AppStateMonitor();

    private final List<AppStateListener> listeners = new CopyOnWriteArrayList<>();
    private boolean initialized;
    private final Set<Activity> startedActivities = new HashSet<>();

    public static AppStateMonitor getInstance() {
        return INSTANCE;
    }

    /**
     * Registers once on the application; later calls do nothing. Only activities started after
     * this call are counted, so the stop of an earlier one is not taken for the background.
     */
    public synchronized void init(Context context) {
        if (initialized || !(context.getApplicationContext() instanceof Application)) {
            return;
        }
        initialized = true;
        ((Application) context.getApplicationContext()).registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityStarted(Activity activity) {
                if (startedActivities.add(activity) && startedActivities.size() == 1) {
                    notifyListeners(AppState.FOREGROUND, activity.getClass().getName());
                }
            }

            @Override
            public void onActivityStopped(Activity activity) {
                if (startedActivities.remove(activity) && startedActivities.isEmpty()) {
                    notifyListeners(AppState.BACKGROUND, activity.getClass().getName());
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
        });
    }

    public void addListener(AppStateListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(AppStateListener listener) {
        listeners.remove(listener);
    }

    private void notifyListeners(AppState state, String from) {
        for (AppStateListener listener : listeners) {
            listener.onAppStateChanged(state, from);
        }
    }
}
