package com.garvidor.didi.protobuf;

import com.squareup.wire.ProtoEnum;

/**
 * Who opens the push connection.
 */
public enum Role implements ProtoEnum {
    ESDriver(1),
    ESPassenger(2);

    private final int value;

    Role(int value) {
        this.value = value;
    }

    @Override
    public int getValue() {
        return value;
    }
}
