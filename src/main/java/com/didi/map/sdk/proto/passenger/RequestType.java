/*
 * Wire enum of route-control request kinds whose getValue returns the explicit number rather than
 * the ordinal, so reordering constants keeps the wire values.
 */
package com.didi.map.sdk.proto.passenger;

import com.squareup.wire.ProtoEnum;

/**
 * 路线控制请求的类型。
 */
public enum RequestType implements ProtoEnum {
    DefaultSelf(0),
    UserPrefer(1);

    private final int value;

    RequestType(int value) {
        this.value = value;
    }

    @Override
    public int getValue() {
        return value;
    }
}
