package com.didi.biz.push.listener;

import com.didi.es.psngr.esbase.protobuf.GulfstreamPassengerDriverLocReq;

/**
 * Told where the drivers near the user, or the order's driver, are; onReceive hands on to
 * onDriverLocation and onPush.
 */
public abstract class DriverLocPushListener {

    public void onReceive(GulfstreamPassengerDriverLocReq message, Object... args) {
        onDriverLocation(message, args);
        onPush(message, args);
    }

    public void onDriverLocation(GulfstreamPassengerDriverLocReq message, Object... args) {
    }

    public void onPush(GulfstreamPassengerDriverLocReq message, Object... args) {
    }
}
