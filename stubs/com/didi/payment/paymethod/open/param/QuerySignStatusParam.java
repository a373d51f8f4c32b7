// Stand-in for the payment SDK's sign-status query (billing service, not rebuilt).
package com.didi.payment.paymethod.open.param;

public class QuerySignStatusParam {
    public int channelId;
}
