/*
 * Wire enum with a single switch value, OpenSelf, numbered 0, which getValue returns.
 */
package com.didi.map.sdk.proto.passenger;

import com.squareup.wire.ProtoEnum;

/**
 * 乘客自选路线开关。
 */
public enum SelfRouteSwitch implements ProtoEnum {
    OpenSelf(0);

    private final int value;

    SelfRouteSwitch(int value) {
        this.value = value;
    }

    @Override
    public int getValue() {
        return value;
    }
}
