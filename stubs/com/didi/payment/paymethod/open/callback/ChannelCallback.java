// Stand-in for com.didi.payment.paymethod.open.callback.ChannelCallback, outside code that the first commit's files call (its package holds no
// first-commit file): written from its callers.
package com.didi.payment.paymethod.open.callback;

/**
 * Receives a sign channel's answer: its code (0 success), message and data.
 */
public interface ChannelCallback {
    void onResult(int errNo, String message, String data);
}
