package com.didi.unifiedPay.sdk.model;

/**
 * The prepay answer: the parameters of the channel that pays.
 */
public class PrepayInfo {
    public QQPayModel qqParams;
    public AliPayModel zfbParams;
    public DidipayModel ddpayModel;
}
