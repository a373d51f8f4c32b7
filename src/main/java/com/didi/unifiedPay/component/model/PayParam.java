package com.didi.unifiedPay.component.model;

/**
 * What the prepay page is handed (as JSON, "pay_param"): the WeChat app id, the order's trade id
 * and the user's token.
 */
public class PayParam {
    public String wxAppid;
    public String outTradeId;
    public String token;
}
