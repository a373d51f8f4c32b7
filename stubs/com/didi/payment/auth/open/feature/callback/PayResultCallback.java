// Stand-in for the payment-auth SDK's channel binding callback: the bound channel's code, or a failure.
package com.didi.payment.auth.open.feature.callback;

public interface PayResultCallback {

    void onBindSuccess(String code);

    void onBindFailed(String message);
}
