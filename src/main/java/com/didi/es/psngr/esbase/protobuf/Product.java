package com.didi.es.psngr.esbase.protobuf;

import com.squareup.wire.ProtoEnum;

/**
 * The product lines an order or a chat session belongs to, with their product ids.
 */
public enum Product implements ProtoEnum {
    ProductFast(260),
    ProductPrivate(261),
    ProductESP(272);

    private final int value;

    Product(int value) {
        this.value = value;
    }

    @Override
    public int getValue() {
        return value;
    }
}
