package com.didi.biz.push.listener;

import com.garvidor.didi.protobuf.ESRealTimeInfoReq;

/**
 * Told of a running trip's fee and route so far.
 */
public abstract class RealTimePushListener {

    /** The order this listener was made for; null when it listens to every order. */
    private final String orderId;

    public RealTimePushListener() {
        this(null);
    }

    public RealTimePushListener(String orderId) {
        this.orderId = orderId;
    }

    public void onReceive(ESRealTimeInfoReq message, Object... args) {
    }
}
