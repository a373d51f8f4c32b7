// Stand-in for the payment SDK's sign API factory: the same sign API as PaymentApiFactory's.
package com.didi.payment.paymethod.open;

public class SignApiFactory {
    public static ISignApi getSignApi() {
        return PaymentApiFactory.createSignApi();
    }
}
