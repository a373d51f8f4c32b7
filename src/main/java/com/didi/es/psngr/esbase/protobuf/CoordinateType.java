/*
 * Protobuf enum whose constants each carry a fixed wire number, returned by getValue for Wire
 * encoding.
 */
package com.didi.es.psngr.esbase.protobuf;

import com.squareup.wire.ProtoEnum;

public enum CoordinateType implements ProtoEnum {
    BD_09(1),
    GCJ_02(2),
    WGS_84(4);

    private final int value;

    private CoordinateType(int value) {
        this.value = value;
    }

    public int getValue() {
        return this.value;
    }
}
