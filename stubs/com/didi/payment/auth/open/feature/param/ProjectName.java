// Stand-in for the payment-auth SDK's names of the products that ask for verification.
package com.didi.payment.auth.open.feature.param;

public enum ProjectName {
    DIDI,
    DIENTERPRISE
}
