// Stand-in for the Omega tracking SDK's event API: events are logged, not sent anywhere.
package com.didichuxing.omega.sdk;

import com.didichuxing.omega.sdk.init.OmegaSDK;

import java.util.Map;

public class Omega {
    public static void trackEvent(String eventId) {
        OmegaSDK.trackEvent(eventId);
    }

    public static void trackEvent(String eventId, Map<String, ?> params) {
        OmegaSDK.trackEvent(eventId, params);
    }

    public static String getOmegaId() {
        return OmegaSDK.getOmegaId();
    }

    public static String getAppVersion() {
        return OmegaSDK.getAppVersion();
    }
}
