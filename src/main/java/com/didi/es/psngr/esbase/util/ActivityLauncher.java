/*
 * Builds one Intent through chained calls and starts it from the activity given to with.
 */
package com.didi.es.psngr.esbase.util;

import android.app.Activity;
import android.content.Intent;

/**
 * Opens a page from an activity: ActivityLauncher.with(activity).target(Page.class)
 * .putString(key, value).putBoolean(key, value).build().start().
 */
public class ActivityLauncher {
    private final Activity activity;
    /**
     * The same intent gathers the target and extras from every chained call, and start sends it;
     * calling start again resends it with any extras added since.
     */
    private final Intent intent = new Intent();

    private ActivityLauncher(Activity activity) {
        this.activity = activity;
    }

    public static ActivityLauncher with(Activity activity) {
        return new ActivityLauncher(activity);
    }

    public ActivityLauncher target(Class<?> page) {
        // The activity serves as the package context, so the target must be a class of this app.
        intent.setClass(activity, page);
        return this;
    }

    public ActivityLauncher putString(String key, String value) {
        intent.putExtra(key, value);
        return this;
    }

    public ActivityLauncher putBoolean(String key, boolean value) {
        intent.putExtra(key, value);
        return this;
    }

    /**
     * Returns the same launcher: nothing is copied, so later put calls still change what start
     * sends.
     */
    public ActivityLauncher build() {
        return this;
    }

    public void start() {
        activity.startActivity(intent);
    }
}
