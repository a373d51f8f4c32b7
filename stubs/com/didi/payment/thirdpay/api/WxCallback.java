// Stand-in for com.didi.payment.thirdpay.api.WxCallback, outside code that the first commit's files call (its package holds no
// first-commit file): written from its callers.
package com.didi.payment.thirdpay.api;

import com.didi.payment.thirdpay.channel.wx.WxPayResponse;

/** Receives WeChat's answer to a payment, sign or verify call of the WeChat channel. */
public interface WxCallback {

    void onResult(WxPayResponse response);
}
