package com.sdk.poibase;

import com.didichuxing.omega.sdk.init.OmegaSDK;

/**
 * 地点库的埋点（短名，调用方这样用）：事件交给 Omega。
 */
public final class ah {

    private static final ah INSTANCE = new ah();

    private ah() {
    }

    public static ah a() {
        return INSTANCE;
    }

    public void a(String eventId) {
        OmegaSDK.trackEvent(eventId);
    }
}
