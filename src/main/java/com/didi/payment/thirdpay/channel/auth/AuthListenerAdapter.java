/*
 * Implements AuthListener by calling execute() on whichever PayOrder or PayCallbackInfo it
 * receives and ignoring null arguments. It holds no state, so each call stands alone.
 */
package com.didi.payment.thirdpay.channel.auth;

import com.didi.payment.thirdpay.api.AuthListener;
import com.didi.payment.thirdpay.model.PayCallbackInfo;
import com.didi.payment.thirdpay.model.PayOrder;

public class AuthListenerAdapter implements AuthListener {
    @Override
    public void handle(PayOrder payOrder) {
        if (payOrder != null) {
            payOrder.execute();
        }
    }

    @Override
    public void handle(PayCallbackInfo payCallbackInfo) {
        if (payCallbackInfo != null) {
            payCallbackInfo.execute();
        }
    }
}
