// Stand-in for the Hummer bridge's event tracker: events go to the tracking SDK's log.
package com.valrelin.bridge.hummer.track.event;

import android.util.Log;

import java.util.Map;

public final class EventTracker {

    private EventTracker() {
    }

    public static void track(String page, String event, Map<String, Object> params) {
        Log.i("HummerTracker", event + " " + page + " " + params);
    }
}
