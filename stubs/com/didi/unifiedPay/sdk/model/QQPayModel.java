// Stand-in for com.didi.unifiedPay.sdk.model.QQPayModel, outside code that the first commit's files call (its package holds no
// first-commit file): written from its callers.
package com.didi.unifiedPay.sdk.model;

/**
 * The QQ wallet's prepay parameters.
 */
public class QQPayModel {
    public String appId;
    public String tokenId;
    public String bargainorId;
    public String sign;
    public String nonce;
}
