package com.didi.es.psngr.esbase.protobuf;

import com.squareup.wire.ProtoEnum;

/**
 * Where the passenger is when nearby drivers are asked for: the home page, the estimate bubble, a sent order, waiting for pick-up or on the trip.
 */
public enum OrderStat implements ProtoEnum {
    HomePage(0),
    Bubble(1),
    SendOrder(2),
    WaitPick(3),
    OnTrip(4);

    private final int value;

    OrderStat(int value) {
        this.value = value;
    }

    @Override
    public int getValue() {
        return value;
    }
}
