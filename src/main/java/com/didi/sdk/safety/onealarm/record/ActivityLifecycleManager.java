/*
 * Counts started activities through the application's lifecycle callbacks. It reports foreground
 * when the count leaves 0 and background when it returns to 0. init must run before getInstance,
 * which returns null until then. Listeners sit in a copy-on-write list, so one may add or remove
 * itself while it is being notified.
 */
package com.didi.sdk.safety.onealarm.record;

import android.app.Activity;
import android.app.Application;

import com.didi.es.psngr.esbase.activity.ActivityLifecycleAdapter;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Watches the app's started activities and tells its listeners when the app goes to the background
 * (state 0: no activity started) or comes back (state 1).
 */
public final class ActivityLifecycleManager extends ActivityLifecycleAdapter {

    public static final int STATE_BACKGROUND = 0;
    public static final int STATE_FOREGROUND = 1;

    private static ActivityLifecycleManager instance;
    private final List<AppStateListener> listeners = new CopyOnWriteArrayList<>();
    /**
     * Number of activities started and not yet stopped; only the two lifecycle callbacks change
     * it.
     */
    private int started;

    public interface AppStateListener {
        void onStateChanged(int state);
    }

    private ActivityLifecycleManager() {
    }

    /** Registers once with the application; later calls keep the first registration. */
    public static synchronized void init(Application application) {
        if (instance == null) {
            instance = new ActivityLifecycleManager();
            application.registerActivityLifecycleCallbacks(instance);
        }
    }

    public static ActivityLifecycleManager getInstance() {
        return instance;
    }

    public void addAppStateListener(AppStateListener listener) {
        // The contains check keeps one listener from being registered, and so notified, twice.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeAppStateListener(AppStateListener listener) {
        listeners.remove(listener);
    }

    private void notifyState(int state) {
        for (AppStateListener listener : listeners) {
            listener.onStateChanged(state);
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // The post-increment compares the old value: only the first start, from 0 to 1, reports
        // foreground, and later starts only count.
        if (started++ == 0) {
            notifyState(STATE_FOREGROUND);
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // The guard keeps the count from going negative when a stop arrives without its start,
        // such as for an activity started before init.
        if (started > 0 && --started == 0) {
            notifyState(STATE_BACKGROUND);
        }
    }
}
