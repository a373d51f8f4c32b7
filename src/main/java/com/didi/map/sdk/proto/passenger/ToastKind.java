/*
 * Wire enum with a single prompt kind, UNKNOWN, numbered 0, which getValue returns.
 */
package com.didi.map.sdk.proto.passenger;

import com.squareup.wire.ProtoEnum;

/**
 * 路线结果附带的提示类型。
 */
public enum ToastKind implements ProtoEnum {
    UNKNOWN(0);

    private final int value;

    ToastKind(int value) {
        this.value = value;
    }

    @Override
    public int getValue() {
        return value;
    }
}
