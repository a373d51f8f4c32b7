package com.garvidor.didi.protobuf;

import com.squareup.wire.ProtoEnum;

/**
 * The coordinate system of a location.
 */
public enum CoordinateType implements ProtoEnum {
    BD_09(1),
    GCJ_02(2),
    WGS_84(4);

    private final int value;

    CoordinateType(int value) {
        this.value = value;
    }

    @Override
    public int getValue() {
        return value;
    }
}
