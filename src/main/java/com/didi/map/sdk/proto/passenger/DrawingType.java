/*
 * Route drawing styles as a protobuf enum; each constant carries the fixed integer that getValue
 * puts on the wire.
 */
package com.didi.map.sdk.proto.passenger;

import com.squareup.wire.ProtoEnum;

/**
 * 路线的画法：普通、禁行（半透明红）、不推荐（细线）。
 */
public enum DrawingType implements ProtoEnum {
    Normal(0), NoPassing(1), NotRecommend(2);

    private final int value;

    DrawingType(int value) {
        this.value = value;
    }

    @Override
    public int getValue() {
        return value;
    }
}
