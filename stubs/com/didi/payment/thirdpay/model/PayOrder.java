// Stand-in for com.didi.payment.thirdpay.model.PayOrder, outside code that the first commit's files call (its package holds no
// first-commit file): written from its callers.
package com.didi.payment.thirdpay.model;

/**
 * A payment step that a channel runs when its listener handles it.
 */
public abstract class PayOrder {

    public abstract void execute();
}
