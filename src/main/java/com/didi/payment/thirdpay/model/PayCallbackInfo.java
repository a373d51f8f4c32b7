package com.didi.payment.thirdpay.model;

/**
 * A channel's answer, delivered to its caller when its listener handles it.
 */
public abstract class PayCallbackInfo {

    public abstract void execute();
}
