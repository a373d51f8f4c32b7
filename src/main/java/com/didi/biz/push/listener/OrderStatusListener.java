package com.didi.biz.push.listener;

import com.garvidor.didi.protobuf.ESOrderStatusChangedReq;

/**
 * Told when an order's status changes; onReceive hands on to onOrderStatusChanged.
 */
public abstract class OrderStatusListener {

    /** The order this listener was made for; null when it listens to every order. */
    private final String orderId;

    public OrderStatusListener() {
        this(null);
    }

    public OrderStatusListener(String orderId) {
        this.orderId = orderId;
    }

    public void onReceive(ESOrderStatusChangedReq message, Object... args) {
        onOrderStatusChanged(message, args);
    }

    public void onOrderStatusChanged(ESOrderStatusChangedReq message, Object... args) {
    }
}
