package com.didi.payment.auth.feature.verify.track;

import com.didichuxing.omega.sdk.init.OmegaSDK;

/**
 * The verify dialog's event tracking.
 */
public class VerifyTracker {
    public static void trackEvent(String eventId) {
        OmegaSDK.trackEvent(eventId);
    }
}
