/*
 * Defines a Wire protobuf enum for location source kinds, with wire numbers 1 to 3 and no constant
 * at 0. getValue returns the constructor's number rather than the ordinal.
 */
package com.garvidor.didi.protobuf;

import com.didi.hotpatch.Hack;
import com.squareup.wire.ProtoEnum;

public enum LocationType implements ProtoEnum {
    LOC_GPS(1),
    LOC_NET(2),
    LOC_OTHER(3);

    private final int value;

    private LocationType(int value) {
        this.value = value;
        // Never runs; only keeps a reference to Hack.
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
