package com.didi.es.psngr.esbase.util;

import android.app.Activity;
import android.content.Intent;

/**
 * Builds an intent to an activity class with its extras and starts it from the given activity,
 * for a result when a request code is set.
 */
public class RouterHelper {

    private final Activity activity;
    private final Intent intent = new Intent();
    private int requestCode = -1;

    private RouterHelper(Activity activity) {
        this.activity = activity;
    }

    public static RouterHelper router(Activity activity) {
        return new RouterHelper(activity);
    }

    public RouterHelper requestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    public RouterHelper putExtra(String key, String value) {
        intent.putExtra(key, value);
        return this;
    }

    public RouterHelper putExtra(String key, boolean value) {
        intent.putExtra(key, value);
        return this;
    }

    public RouterHelper putExtra(String key, int value) {
        intent.putExtra(key, value);
        return this;
    }

    public RouterHelper target(Class<? extends Activity> target) {
        intent.setClass(activity, target);
        return this;
    }

    public RouterHelper build() {
        return this;
    }

    public void start() {
        if (requestCode >= 0) {
            activity.startActivityForResult(intent, requestCode);
        } else {
            activity.startActivity(intent);
        }
    }
}
