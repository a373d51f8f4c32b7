// Stand-in for com.didi.biz.push.listener.PushMessageListener, outside code that the first commit's files call (its package holds no
// first-commit file): written from its callers.
package com.didi.biz.push.listener;

/**
 * Told of a raw push message for an order.
 */
public abstract class PushMessageListener {

    public void onReceive(byte[] message, Object... args) {
    }
}
