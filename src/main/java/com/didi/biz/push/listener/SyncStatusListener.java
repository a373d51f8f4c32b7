package com.didi.biz.push.listener;

import com.garvidor.didi.protobuf.ESSynOrderStatusReq;

/**
 * Told of an order's status when it is asked for.
 */
public abstract class SyncStatusListener {

    /** The order this listener was made for; null when it listens to every order. */
    private final String orderId;

    public SyncStatusListener() {
        this(null);
    }

    public SyncStatusListener(String orderId) {
        this.orderId = orderId;
    }

    public void onReceive(ESSynOrderStatusReq message, Object... args) {
    }
}
