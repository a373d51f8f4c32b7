// Stand-in for com.didi.unifiedPay.sdk.model.AliPayModel, outside code that the first commit's files call (its package holds no
// first-commit file): written from its callers.
package com.didi.unifiedPay.sdk.model;

/**
 * Alipay's prepay parameters: the order string, or a sign page's address.
 */
public class AliPayModel {
    public String payString;
}
