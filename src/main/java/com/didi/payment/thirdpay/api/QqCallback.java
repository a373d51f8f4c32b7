package com.didi.payment.thirdpay.api;

import com.didi.payment.thirdpay.channel.qq.QQPayResult;

/** Receives QQ wallet's answer to a payment of the QQ channel. */
public interface QqCallback {

    void onResult(QQPayResult result);
}
