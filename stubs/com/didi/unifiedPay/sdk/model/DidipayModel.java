// Stand-in for com.didi.unifiedPay.sdk.model.DidipayModel, outside code that the first commit's files call (its package holds no
// first-commit file): written from its callers.
package com.didi.unifiedPay.sdk.model;

/**
 * The didi wallet's prepay parameters.
 */
public class DidipayModel {
    public String merchant_id;
    public String nonceStr;
    public String out_trade_no;
    public String prepayid;
    public String sign;
    public String timeStamp;
    public String sign_type;
}
