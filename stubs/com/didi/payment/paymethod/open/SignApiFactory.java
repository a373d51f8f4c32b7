// Stand-in for the payment SDK's sign API factory (billing service, not rebuilt): the same sign API
// as PaymentApiFactory's, which never signs.
package com.didi.payment.paymethod.open;

public class SignApiFactory {
    public static ISignApi getSignApi() {
        return PaymentApiFactory.createSignApi();
    }
}
