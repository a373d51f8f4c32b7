package com.didichuxing.es.comp.pay.alipay.model;

/**
 * Alipay's answer to a payment, as the pay component hands it on.
 */
public class AliPayModel {
}
