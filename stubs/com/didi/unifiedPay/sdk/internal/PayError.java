// Stand-in for the unified pay SDK's payment error (billing, not rebuilt): the code a channel reports.
package com.didi.unifiedPay.sdk.internal;

public class PayError {
    public static final int INVALID_DATA = 2;
    public static final int NOT_SUPPORTED = 3;
    public static final int UNPAID = 4;

    public final int code;

    public PayError(int code) {
        this.code = code;
    }
}
