package com.didi.unifiedPay.sdk.model;

/**
 * Alipay's prepay parameters: the order string, or a sign page's address.
 */
public class AliPayModel {
    public String payString;
}
