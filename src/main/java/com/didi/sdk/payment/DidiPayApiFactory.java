/*
 * Deprecated static factory that returns a new IDidiPayApi implementation on every call and cannot
 * itself be instantiated.
 */
package com.didi.sdk.payment;

/** @deprecated */
@Deprecated
public class DidiPayApiFactory {

    public static IDidiPayApi createDidiPay() {
        return new DidiPayApiImpl();
    }

    private DidiPayApiFactory() {
        throw new RuntimeException(this.getClass().getSimpleName() + " should not be instantiated");
    }
}
