// Stand-in for the payment SDK's sign-status query callback (billing service, not rebuilt).
package com.didi.payment.paymethod.open.callback;

public interface QuerySignStatusCallback {
    void onResult(int errNo, String message, String data);
}
