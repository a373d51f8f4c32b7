/*
 * Builds an explicit intent from the source activity to a page class and starts it. build returns
 * the same router, and start does nothing if the source is null or to was never called.
 */
package com.didi.es.base.util;

import android.app.Activity;
import android.content.Intent;

/**
 * Opens a page from another: ActivityRouter.from(activity).to(Page.class).build().start().
 */
public final class ActivityRouter {

    private final Activity from;
    /**
     * Null until to is called; each call to to replaces it.
     */
    private Intent intent;

    private ActivityRouter(Activity from) {
        this.from = from;
    }

    public static ActivityRouter from(Activity activity) {
        return new ActivityRouter(activity);
    }

    public ActivityRouter to(Class<? extends Activity> page) {
        intent = new Intent(from, page);
        return this;
    }

    public ActivityRouter build() {
        return this;
    }

    public void start() {
        if (from != null && intent != null) {
            from.startActivity(intent);
        }
    }
}
