// Stand-in for the payment-auth SDK's verification request: product line and asking product.
package com.didi.payment.auth.open.feature.param;

import java.io.Serializable;

public class VerifyParam implements Serializable {

    public int productLine;

    public ProjectName projectName;

    public boolean isSupportCash;
}
