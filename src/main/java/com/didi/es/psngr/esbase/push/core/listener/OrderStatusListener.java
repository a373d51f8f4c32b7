/*
 * Binds PushListener to order status messages and routes onReceive into onOrderStatusChanged,
 * which is empty by default. OrderStatusPushListener inherits this routing unchanged.
 */
package com.didi.es.psngr.esbase.push.core.listener;

import com.didi.es.psngr.esbase.protobuf.ESOrderStatusChangedReq;

/**
 * Told when an order's status changes; onReceive hands on to onOrderStatusChanged.
 */
public abstract class OrderStatusListener extends PushListener<ESOrderStatusChangedReq> {

    public OrderStatusListener() {
    }

    public OrderStatusListener(String oid) {
        super(oid);
    }

    @Override
    public void onReceive(ESOrderStatusChangedReq message, Object... args) {
        onOrderStatusChanged(message, args);
    }

    public void onOrderStatusChanged(ESOrderStatusChangedReq message, Object... args) {
    }
}
