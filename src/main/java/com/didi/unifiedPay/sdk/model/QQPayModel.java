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
