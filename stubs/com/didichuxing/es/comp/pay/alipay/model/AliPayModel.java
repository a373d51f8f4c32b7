// Stand-in for com.didichuxing.es.comp.pay.alipay.model.AliPayModel, outside code that the first commit's files call (its package holds no
// first-commit file): written from its callers.
package com.didichuxing.es.comp.pay.alipay.model;

/**
 * Alipay's answer to a payment, as the pay component hands it on.
 */
public class AliPayModel {
}
