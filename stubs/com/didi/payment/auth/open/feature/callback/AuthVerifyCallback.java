// Stand-in for the payment-auth SDK's verification result callback.
package com.didi.payment.auth.open.feature.callback;

public interface AuthVerifyCallback {

    void onSuccess(int channelId, String authCode);

    void onFailure(int channelId, int errorCode);
}
