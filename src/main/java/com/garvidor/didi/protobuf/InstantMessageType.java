/*
 * Maps two enum constants to the proto numbers 0 and 1, and ProtoEnum.getValue exposes the number
 * that Wire writes for each constant.
 */
package com.garvidor.didi.protobuf;

import com.didi.hotpatch.Hack;
import com.squareup.wire.ProtoEnum;

public enum InstantMessageType implements ProtoEnum {
    kInstantMessageTypeText(0),
    kInstantMessageTypeVoice(1),
    ;

    /**
     * This is the number on the wire, not the ordinal, so reordering the constants leaves the
     * encoding unchanged.
     */
    private final int value;

    InstantMessageType(int value) {
        this.value = value;
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {}
        }
    }

    @Override
    public int getValue() { return value; }
}
