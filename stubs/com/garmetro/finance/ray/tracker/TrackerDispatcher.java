// Stand-in for com.garmetro.finance.ray.tracker.TrackerDispatcher: the finance SDK's Ray logger and tracker (outside code).
package com.garmetro.finance.ray.tracker;

import java.util.Map;

/**
 * Hands an event to its tracker; a tracker's failure doesn't reach the page that reports.
 */
public class TrackerDispatcher {

    private final Tracker mTracker;

    public TrackerDispatcher(Tracker tracker) {
        mTracker = tracker;
    }

    public void dispatch(String pageName, String eventId, Map requestEventMap) {
        if (mTracker == null) {
            return;
        }
        try {
            mTracker.trackEvent(pageName, eventId, requestEventMap);
        } catch (RuntimeException e) {
            android.util.Log.w("FinRaySDK", "trackEvent failed: " + eventId, e);
        }
    }
}
