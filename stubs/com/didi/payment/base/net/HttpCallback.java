// Stand-in for com.didi.payment.base.net.HttpCallback, outside code that the first commit's files call: the answer of a payment request.
package com.didi.payment.base.net;

public interface HttpCallback {
    void onSuccess(Object response);

    void onFailure(HttpError error);
}
