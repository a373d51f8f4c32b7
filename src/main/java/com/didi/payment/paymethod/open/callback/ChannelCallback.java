package com.didi.payment.paymethod.open.callback;

/**
 * Receives a sign channel's answer: its code (0 success), message and data.
 */
public interface ChannelCallback {
    void onResult(int errNo, String message, String data);
}
