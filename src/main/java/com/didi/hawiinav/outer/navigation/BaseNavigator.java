/*
 * Abstract base for navigators that holds the engine listener, the NaviSession, a Handler bound to
 * the main looper, and the state written by the NaviStateListener callbacks: onToggle sets active,
 * onMessage stores sessionTag and setCallback stores stateListener.
 */
package com.didi.hawiinav.outer.navigation;

import android.os.Handler;
import android.os.Looper;

public abstract class BaseNavigator implements NaviStateListener {

    public NaviStateListener.NaviCallback stateListener;
    public NaviEngine.NaviEngineApi listener;
    public NaviSession routeManager;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    public void onToggle(final boolean active) {
        this.active = active;
    }

    @Override
    public void onMessage(final String message) {
        this.sessionTag = message;
    }

    @Override
    public void setCallback(final NaviStateListener.NaviCallback listener) {
        this.stateListener = listener;
    }

    public String sessionTag;

    public boolean active;
    public long timeoutMillis = 60000L;
    public boolean reportEnabled = true;
}
