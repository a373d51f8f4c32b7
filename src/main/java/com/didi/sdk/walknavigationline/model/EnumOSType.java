/*
 * A wire protocol enum of the visitor's system, where getValue gives 1 for Android and 2 for IOS.
 */
package com.didi.sdk.walknavigationline.model;

import com.squareup.wire.ProtoEnum;

/**
 * The visitor's operating system.
 */
public enum EnumOSType implements ProtoEnum {
    Android(1),
    IOS(2);

    private final int value;

    private EnumOSType(int value) {
        this.value = value;
    }

    @Override
    public int getValue() {
        return value;
    }
}
