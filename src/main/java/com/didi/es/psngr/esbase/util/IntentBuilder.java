package com.didi.es.psngr.esbase.util;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Builds the intent of a page to open from an activity: IntentBuilder.with(activity)
 * .setTarget(Page.class).setExtras(bundle).build().start().
 */
public class IntentBuilder {
    private final Activity activity;
    private Class<?> target;
    private Bundle extras;
    private Intent intent;

    private IntentBuilder(Activity activity) {
        this.activity = activity;
    }

    public static IntentBuilder with(Activity activity) {
        return new IntentBuilder(activity);
    }

    public IntentBuilder setTarget(Class<?> target) {
        this.target = target;
        return this;
    }

    public IntentBuilder setExtras(Bundle extras) {
        this.extras = extras;
        return this;
    }

    public IntentBuilder build() {
        intent = new Intent(activity, target);
        if (extras != null) {
            intent.putExtras(extras);
        }
        return this;
    }

    public void start() {
        activity.startActivity(intent != null ? intent : build().intent);
    }
}
