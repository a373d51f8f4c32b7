/*
 * Forwards every event to the Omega SDK by event ID and map, without the page name; the success
 * log only means the call returned without throwing.
 */
package com.garmetro.finance.ray.tracker;

import com.didichuxing.omega.sdk.init.OmegaSDK;
import com.garmetro.finance.ray.log.RayLogger;

import java.util.Map;

/**
 * 数据上报的omega客户端
 */

public class OmegaTracker implements Tracker {

    @Override
    public void trackEvent(String pageName, String eventId, Map requestEventMap) {
        RayLogger.d("Ray_Omega ", "start trackEvent " + eventId, new Object[0]);
        OmegaSDK.trackEvent(eventId, requestEventMap);
        RayLogger.d("Ray_Omega ", "trackEvent Success", new Object[0]);
    }
}
