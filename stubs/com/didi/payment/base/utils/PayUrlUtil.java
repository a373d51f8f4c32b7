// Stand-in for com.didi.payment.base.utils.PayUrlUtil, outside code that the first commit's files call (its package holds no
// first-commit file): written from its callers. The payment SDK's base address set by the host; this app sets none, so
// callers keep their own address.
package com.didi.payment.base.utils;

import android.content.Context;

public final class PayUrlUtil {

    private PayUrlUtil() {
    }

    public static String getBaseUrl(Context context) {
        return "";
    }
}
