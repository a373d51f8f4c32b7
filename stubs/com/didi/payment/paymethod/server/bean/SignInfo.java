// Stand-in for the payment SDK's channel texts of a sign request (billing service, not rebuilt).
package com.didi.payment.paymethod.server.bean;

public class SignInfo implements java.io.Serializable {
    public int channelId;
    public String activityMsg;
    public String noticeMsg;
    public String buttonMsg;
}
