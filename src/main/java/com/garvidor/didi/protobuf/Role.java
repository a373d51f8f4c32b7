/*
 * A Wire enum with a single constant; ESPassenger is carried on the wire as the number 1 returned
 * by getValue.
 */
package com.garvidor.didi.protobuf;

import com.squareup.wire.ProtoEnum;

/**
 * Who opens the push connection.
 */
public enum Role implements ProtoEnum {
    ESPassenger(1);

    private final int value;

    private Role(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
