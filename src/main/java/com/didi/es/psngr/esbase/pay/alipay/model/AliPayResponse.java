package com.didi.es.psngr.esbase.pay.alipay.model;

/**
 * Alipay's answer to a payment, as PayManager hands it on in the PayResult.
 */
public class AliPayResponse {
}
