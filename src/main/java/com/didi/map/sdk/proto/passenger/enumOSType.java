/*
 * Operating system of a request sender as a proto enum; getValue returns its wire number, 1 or 2.
 */
package com.didi.map.sdk.proto.passenger;

import com.squareup.wire.ProtoEnum;

/**
 * 请求方的操作系统。
 */
public enum enumOSType implements ProtoEnum {
    Android(1),
    IOS(2);

    private final int value;

    private enumOSType(int value) {
        this.value = value;
    }

    @Override
    public int getValue() {
        return value;
    }
}
