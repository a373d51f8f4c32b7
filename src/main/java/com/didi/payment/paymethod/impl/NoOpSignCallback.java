/*
 * Implements SignChannelListener with empty bodies. Sign, cancel and order-based sign each return
 * at once, and none of them ever calls the given callback.
 */
package com.didi.payment.paymethod.impl;

import android.app.Activity;

import com.didi.payment.paymethod.open.SignChannelListener;
import com.didi.payment.paymethod.open.callback.ChannelCallback;

import java.util.HashMap;

public class NoOpSignCallback implements SignChannelListener {
    @Override
    public void sign(HashMap<String, Object> hashMap, ChannelCallback listener) {

    }

    @Override
    public void cancelSign(HashMap<String, Object> hashMap, ChannelCallback listener) {

    }

    @Override
    public void signWithOrder(Activity activity, String orderId, ChannelCallback listener) {

    }
}
