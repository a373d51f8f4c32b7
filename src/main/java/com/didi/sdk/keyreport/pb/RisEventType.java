package com.didi.sdk.keyreport.pb;

import com.squareup.wire.ProtoEnum;

/**
 * Kinds of road event whose detail page opens on its own picture.
 */
public enum RisEventType implements ProtoEnum {
    RISE_MIRY(1);

    private final int value;

    RisEventType(int value) {
        this.value = value;
    }

    @Override
    public int getValue() {
        return value;
    }
}
