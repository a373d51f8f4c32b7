// Stand-in for the payment-auth SDK's verification result callback; the verify dialog calls the
// same two results under its own names.
package com.didi.payment.auth.open.feature.callback;

public interface AuthVerifyCallback {

    void onSuccess(int channelId, String authCode);

    void onFailure(int channelId, int errorCode);

    default void onVerifySuccess(int channelId, String authCode) {
        onSuccess(channelId, authCode);
    }

    default void onVerifyFailed(int channelId, int errorCode) {
        onFailure(channelId, errorCode);
    }
}
