// Stand-in for com.didi.payment.thirdpay.api.WxCallback, outside code that the first commit's files call (its package holds no
// first-commit file): written from its callers.
package com.didi.payment.thirdpay.api;

import com.didi.payment.thirdpay.channel.wx.WxPayResponse;

/** Receives WeChat's answer to a payment, sign or verify call of the WeChat channel (onResponse is its other name). */
public interface WxCallback {

    default void onResult(WxPayResponse response) {
        onResponse(response);
    }

    default void onResponse(WxPayResponse response) {
    }
}
