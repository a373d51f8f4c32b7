// Stand-in for com.garmetro.finance.ray.tracker.Tracker: the finance SDK's Ray logger and tracker (outside code).
package com.garmetro.finance.ray.tracker;

import java.util.Map;

/**
 * One client that events are reported to.
 */
public interface Tracker {

    void trackEvent(String pageName, String eventId, Map requestEventMap);
}
