package com.didi.biz.push.listener;

import com.didi.es.psngr.esbase.protobuf.GulfstreamPassengerDriverLocReq;

/**
 * Told where the order's driver is.
 */
public abstract class DriverLocListener {

    public void onReceive(GulfstreamPassengerDriverLocReq message, Object... args) {
    }
}
