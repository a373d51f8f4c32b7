// Stand-in for the payment SDK's sign callback under the name the wallet's family-pay page uses
// (billing service, not rebuilt): the sign callback's calls.
package com.didi.payment.paymethod.open.callback;

public interface SignCallback extends SignManager {
}
