// Stand-in for com.didi.payment.thirdpay.model.PayCallbackInfo, outside code that the first commit's files call (its package holds no
// first-commit file): written from its callers.
package com.didi.payment.thirdpay.model;

/**
 * A channel's answer, delivered to its caller when its listener handles it.
 */
public abstract class PayCallbackInfo {

    public abstract void execute();
}
