package com.didi.biz.push.listener;

/**
 * Told of a raw push message for an order.
 */
public abstract class PushMessageListener {

    public void onReceive(byte[] message, Object... args) {
    }
}
