// Stand-in for com.didi.payment.wallet.china.wallet.util.WalletTracker, outside code that the first commit's files call (its package holds no
// first-commit file): written from its callers.
package com.didi.payment.wallet.china.wallet.util;

import android.text.TextUtils;

import com.didichuxing.omega.sdk.init.OmegaSDK;

import java.util.Map;

/**
 * Sends the wallet pages' events to the tracker; an item without an event id sends none.
 */
public class WalletTracker {

    public static void trackEvent(String eventId, Map<String, Object> params) {
        if (!TextUtils.isEmpty(eventId)) {
            OmegaSDK.trackEvent(eventId, params);
        }
    }
}
