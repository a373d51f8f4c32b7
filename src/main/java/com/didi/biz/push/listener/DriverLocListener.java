package com.didi.biz.push.listener;

import com.didi.es.psngr.esbase.protobuf.GulfstreamPassengerDriverLocReq;

/**
 * Told where the order's driver is.
 */
public abstract class DriverLocListener {

    /** The order this listener was made for; null when it listens to every order. */
    private final String orderId;

    public DriverLocListener() {
        this(null);
    }

    public DriverLocListener(String orderId) {
        this.orderId = orderId;
    }

    public void onReceive(GulfstreamPassengerDriverLocReq message, Object... args) {
    }
}
