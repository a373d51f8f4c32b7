/*
 * Bubble icon kinds as a protobuf enum; None maps to wire value 0 and WillNormal to 4.
 */
package com.didi.map.sdk.proto.passenger;

import com.squareup.wire.ProtoEnum;

/**
 * 气泡图标类型。
 */
public enum IconType implements ProtoEnum {
    None(0), Jam(1), Restrict(2), Close(3), WillNormal(4);

    private final int value;

    IconType(int value) {
        this.value = value;
    }

    @Override
    public int getValue() {
        return value;
    }
}
