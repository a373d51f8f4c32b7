// Stand-in for the payment SDK's sign-status query callback (billing service, not rebuilt): the
// sign-status callback under the name the wallet's family-pay page uses.
package com.didi.payment.paymethod.open.callback;

public interface QuerySignStatusCallback extends SignStatusCallback {
}
