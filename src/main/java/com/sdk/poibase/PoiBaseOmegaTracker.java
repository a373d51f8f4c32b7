package com.sdk.poibase;

import com.didichuxing.omega.sdk.init.OmegaSDK;

/**
 * 地点库的埋点：事件交给 Omega。
 */
public final class PoiBaseOmegaTracker {

    private static final PoiBaseOmegaTracker INSTANCE = new PoiBaseOmegaTracker();

    private PoiBaseOmegaTracker() {
    }

    public static PoiBaseOmegaTracker getInstance() {
        return INSTANCE;
    }

    public void trackEvent(String eventId) {
        OmegaSDK.trackEvent(eventId);
    }
}
