/*
 * Keeps one shared instance that counts started activities through a lifecycle callback that init
 * registers. It tells listeners FOREGROUND when the count leaves zero and BACKSTAGE when it
 * returns to zero. Listeners live in an insertion-ordered map guarded by its own lock;
 * registerListener is an alias of addListener, and unregisterListener and cancel are aliases of
 * removeListener. No state is reported before init runs, and isForeground stays false until the
 * first activity starts after it.
 */
package com.didi.es.psngr.esbase.apphelper;

import android.app.Activity;

import com.didi.es.psngr.esbase.activity.ActivityLifecycleAdapter;
import com.didi.es.psngr.esbase.activity.ActivityTracker;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Follows whether any activity of the app is started, and tells the registered listeners when the
 * app comes to the foreground or goes to the background. Listeners are kept by key; a new one
 * under a key replaces the old.
 */
public class AppHelper {
    private static final AppHelper INSTANCE = new AppHelper();

    /**
     * Set on the first init call so that later calls return at once and never register a second
     * callback.
     */
    public boolean initialized;
    public boolean isForeground;

    private final Map<String, OnAppRunningStateChangeListener> listeners = new LinkedHashMap<>();
    /**
     * Activities started and not yet stopped; only the lifecycle callbacks change it.
     */
    private int startedCount;

    public static AppHelper getInstance() {
        return INSTANCE;
    }

    /** Starts following the activities; needs the application installed in ActivityTracker. */
    public static void init() {
        if (INSTANCE.initialized) {
            return;
        }
        INSTANCE.initialized = true;
        ActivityTracker.getInstance().addLifecycleCallback(new ActivityLifecycleAdapter() {
            @Override
            public void onActivityStarted(Activity activity) {
                // Post-increment tests the old value: going from 0 to 1 reports the foreground,
                // while going from 1 to 2 reports nothing.
                if (INSTANCE.startedCount++ == 0) {
                    INSTANCE.changeState(true);
                }
            }

            @Override
            public void onActivityStopped(Activity activity) {
                // The guard keeps the count from going below zero when a stop arrives without a
                // matching counted start, such as one for an activity started before init.
                if (INSTANCE.startedCount > 0 && --INSTANCE.startedCount == 0) {
                    INSTANCE.changeState(false);
                }
            }
        });
    }

    private void changeState(boolean foreground) {
        isForeground = foreground;
        OnAppRunningStateChangeListener.EventCode code = foreground
                ? OnAppRunningStateChangeListener.EventCode.FOREGROUND
                : OnAppRunningStateChangeListener.EventCode.BACKSTAGE;
        List<OnAppRunningStateChangeListener> current;
        synchronized (listeners) {
            // Listeners are copied under the lock and called outside it, so a listener may add or
            // remove listeners during onChange without changing the current round.
            current = new ArrayList<>(listeners.values());
        }
        for (OnAppRunningStateChangeListener listener : current) {
            listener.onChange(code);
        }
    }

    public void addListener(String key, OnAppRunningStateChangeListener listener) {
        synchronized (listeners) {
            // Putting an existing key replaces its listener but keeps that key's original place in
            // the notification order.
            listeners.put(key, listener);
        }
    }

    public void registerListener(String key, OnAppRunningStateChangeListener listener) {
        addListener(key, listener);
    }

    public void removeListener(String key) {
        synchronized (listeners) {
            listeners.remove(key);
        }
    }

    public void unregisterListener(String key) {
        removeListener(key);
    }

    public void cancel(String key) {
        removeListener(key);
    }
}
