package com.didi.biz.push.listener;

import com.garvidor.didi.protobuf.ESOrderStatusChangedReq;

/**
 * Told when an order's status changes; onReceive hands on to onOrderStatusChanged.
 */
public abstract class OrderStatusListener {

    public void onReceive(ESOrderStatusChangedReq message, Object... args) {
        onOrderStatusChanged(message, args);
    }

    public void onOrderStatusChanged(ESOrderStatusChangedReq message, Object... args) {
    }
}
