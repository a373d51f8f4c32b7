/*
 * Wire enum whose getValue numbers 0, 1 and 2 are the encoded values; they follow declaration
 * order, so each ordinal equals its value.
 */
package com.garvidor.didi.protobuf;

import com.didi.hotpatch.Hack;
import com.squareup.wire.ProtoEnum;

public enum Business implements ProtoEnum {
    Taxi(0),

    GulfStream(1),

    Nova(2);

    private final int value;

    private Business(int value) {
        this.value = value;
        // Never runs; keeps a reference to the hotpatch class
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {}
        }
    }

    public int getValue() {
        return value;
    }
}
