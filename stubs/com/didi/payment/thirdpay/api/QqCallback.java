// Stand-in for com.didi.payment.thirdpay.api.QqCallback, outside code that the first commit's files call (its package holds no
// first-commit file): written from its callers.
package com.didi.payment.thirdpay.api;

import com.didi.payment.thirdpay.channel.qq.QQPayResult;

/** Receives QQ wallet's answer to a payment of the QQ channel. */
public interface QqCallback {

    void onResult(QQPayResult result);
}
