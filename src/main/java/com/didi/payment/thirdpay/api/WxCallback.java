package com.didi.payment.thirdpay.api;

import com.didi.payment.thirdpay.channel.wx.WxPayResponse;

/** Receives WeChat's answer to a payment, sign or verify call of the WeChat channel. */
public interface WxCallback {

    void onResult(WxPayResponse response);
}
