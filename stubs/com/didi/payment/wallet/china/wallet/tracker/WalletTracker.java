// Stand-in for com.didi.payment.wallet.china.wallet.tracker.WalletTracker, outside code that the first commit's files call (its package holds no
// first-commit file): written from its callers.
package com.didi.payment.wallet.china.wallet.tracker;

import com.didichuxing.omega.sdk.init.OmegaSDK;

import java.util.Map;

/**
 * The wallet's event tracking.
 */
public class WalletTracker {
    public static void trackEvent(String eventId, Map<String, Object> params) {
        OmegaSDK.trackEvent(eventId, params);
    }
}
