package com.didi.payment.thirdpay.channel.wx;

/** WeChat's answer as the channel hands it on: its error code (0 is success) and its details (a mini program's message as it came). */
public class WxPayResponse {
    public int orderStatus;
    public String errStr;
    public String transaction;
    public String openId;
    public String extMsg;
}
