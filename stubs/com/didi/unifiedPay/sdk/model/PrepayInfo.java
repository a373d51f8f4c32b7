// Stand-in for com.didi.unifiedPay.sdk.model.PrepayInfo, outside code that the first commit's files call (its package holds no
// first-commit file): written from its callers.
package com.didi.unifiedPay.sdk.model;

/**
 * The prepay answer: the parameters of the channel that pays.
 */
public class PrepayInfo {
    public QQPayModel qqParams;
    public AliPayModel zfbParams;
    public DidipayModel ddpayModel;
}
