// Stand-in for the payment SDK's sign-status callback (billing service, not rebuilt): the answer of a
// sign, cancel or status query: its code (0 done), message and data.
package com.didi.payment.paymethod.open.callback;

public interface SignStatusCallback {
    void onResult(int code, String message, String data);
}
