package com.didi.sdk.walknavigationline.model;

import com.squareup.wire.ProtoEnum;

/**
 * Which walk a line is for: to the pick-up point before the trip, or on from the drop-off point.
 */
public enum WalkScene implements ProtoEnum {
    START(0),
    END(1);

    private final int value;

    private WalkScene(int value) {
        this.value = value;
    }

    @Override
    public int getValue() {
        return value;
    }
}
