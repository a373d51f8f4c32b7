// Stand-in for the payment SDK's cancel-sign request (billing service, not rebuilt).
package com.didi.payment.paymethod.open.param;

import java.io.Serializable;

public class CancelSignParam implements Serializable {
    public int channelId;
    public int cmbParam;
    public String signScene;
    public String email;
}
