package com.didi.biz.location;

import android.content.Context;

import com.didi.es.location.LocationHelper;
import com.didi.es.main.BaseApplication;

/**
 * Starts the location updates that the signed-in screens rely on (the user's position for
 * requests, the near drivers and the push channel), and stops them at sign-out.
 */
public class LocationInitializer {
    /** Every 10 seconds while the app runs. */
    private static final long INTERVAL_MS = 10000;
    private static boolean started;

    public static synchronized void init(Context context) {
        LocationHelper.getInstance().init(context.getApplicationContext());
        if (!started) {
            started = true;
            LocationHelper.getInstance().startUpdates(INTERVAL_MS);
        }
    }

    public static void init() {
        init(BaseApplication.getInstance());
    }

    public static synchronized void reset() {
        started = false;
        LocationHelper.getInstance().stopLocating();
    }

    public static boolean isStarted() {
        return started;
    }
}
