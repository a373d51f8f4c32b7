// Stand-in for the payment SDK's channel of a sign request: its texts and sign state (billing service, not rebuilt).
package com.didi.payment.paymethod.server.bean;

public class SignInfo implements java.io.Serializable {
    public int channelId;
    public String activityMsg;
    public String noticeMsg;
    public String buttonMsg;
    public String iconUrl;
    public String title;
    public boolean itemClickable;
    public int signStatus;
    public String cardNo;
    public int defaultFlag;
}
