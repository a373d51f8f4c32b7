// Stand-in for com.didi.unifiedPay.component.model.PayParam, outside code that the first commit's files call (its package holds no
// first-commit file): written from its callers.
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
