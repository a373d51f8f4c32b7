// Stand-in for the payment SDK's channel table (billing service, not rebuilt): it knows no credit card channel.
package com.didi.payment.paymethod.open.util;

public class SignManager1 {

    public static boolean isCreditCardChannel(int channelId) {
        return CreditCardChannelUtil.isCreditCardChannel(channelId);
    }
}
