/*
 * Defines five exception kinds as a Wire protobuf enum. Each constant carries its wire number, 0
 * through 4, and getValue returns that number when the message field is encoded.
 */
package com.garvidor.didi.protobuf;

import com.didi.hotpatch.Hack;
import com.squareup.wire.ProtoEnum;

public enum ListenOrderExceptionType implements ProtoEnum {
    kExceptionPush(0),
    kExceptionLocation(1),
    kExceptionAccount(2),
    kExceptionListenModeSet(3),
    kExceptionProtection(4);

    private final int value;

    private ListenOrderExceptionType(int value) {
        this.value = value;
        // Never runs; only keeps a reference to Hack.
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {}
        }
    }

    /**
     * Returns the number passed to the constructor rather than ordinal(); here the two happen to
     * coincide.
     */
    public int getValue() {
        return value;
    }
}
