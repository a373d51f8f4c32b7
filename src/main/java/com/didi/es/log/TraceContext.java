package com.didi.es.log;

import android.app.Application;
import android.content.Context;

import com.didi.es.psngr.esbase.activity.ActivityTracker;

/** Gives the trace log the application it writes for (see AppLogger.getContext). */
public class TraceContext {

    public static void init(Context context) {
        if (ActivityTracker.getInstance().getApplication() == null) {
            ActivityTracker.install((Application) context.getApplicationContext());
        }
    }
}
