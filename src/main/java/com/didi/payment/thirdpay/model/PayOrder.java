package com.didi.payment.thirdpay.model;

/**
 * A payment step that a channel runs when its listener handles it.
 */
public abstract class PayOrder {

    public abstract void execute();
}
