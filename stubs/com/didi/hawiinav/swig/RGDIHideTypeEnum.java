// Stand-in for a native navigation-engine enumeration (no native library here): the values callers name, numbered in order.
package com.didi.hawiinav.swig;

public enum RGDIHideTypeEnum {
    UNKNOWN;

    public final int swigValue() {
        return ordinal();
    }

    public static RGDIHideTypeEnum swigToEnum(int swigValue) {
        RGDIHideTypeEnum[] values = values();
        return swigValue >= 0 && swigValue < values.length ? values[swigValue] : values[0];
    }
}
