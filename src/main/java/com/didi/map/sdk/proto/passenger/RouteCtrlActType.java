/*
 * Wire enum of passenger route actions; getValue returns the explicit number rather than the
 * ordinal, so reordering constants keeps the wire values.
 */
package com.didi.map.sdk.proto.passenger;

import com.squareup.wire.ProtoEnum;

/**
 * 乘客对路线的操作。
 */
public enum RouteCtrlActType implements ProtoEnum {
    Select(0),
    Update(1);

    private final int value;

    RouteCtrlActType(int value) {
        this.value = value;
    }

    @Override
    public int getValue() {
        return value;
    }
}
