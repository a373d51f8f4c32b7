package com.didi.sdk.payment;

/**
 * Tells the payment pages which environment the app runs in.
 */
public interface PaymentListener {

    boolean isTest();
}
