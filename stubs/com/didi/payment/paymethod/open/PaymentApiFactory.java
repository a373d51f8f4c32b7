// Stand-in for the payment SDK's factory: hands out the app's sign API (SignApiImpl), whose channels
// sign through the payment service (billing: it refuses unless a test's own call allows it).
package com.didi.payment.paymethod.open;

import com.didi.payment.paymethod.impl.SignApiImpl;

public class PaymentApiFactory {

    public static ISignApi createSignApi() {
        return new SignApiImpl();
    }
}
