// Stand-in for the payment SDK's sign callback (billing service, not rebuilt).
package com.didi.payment.paymethod.open.callback;

public interface SignManager {
    void onPullStart();

    void onResult(int code, String channelId, String msg);
}
