// Stand-in for com.didi.payment.thirdpay.api.AuthListener, outside code that the first commit's files call (its package holds no
// first-commit file): written from its callers.
package com.didi.payment.thirdpay.api;

import com.didi.payment.thirdpay.model.PayCallbackInfo;
import com.didi.payment.thirdpay.model.PayOrder;

/**
 * Handles the steps of a channel's authorisation: the order to run and the answer to deliver.
 */
public interface AuthListener {

    void handle(PayOrder payOrder);

    void handle(PayCallbackInfo payCallbackInfo);
}
