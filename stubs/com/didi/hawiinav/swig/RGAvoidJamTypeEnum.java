// Stand-in for a native navigation-engine enumeration (no native library here): the values callers name, numbered in order.
package com.didi.hawiinav.swig;

public enum RGAvoidJamTypeEnum {
    AVOID_JAM_USE_NEW,
    AVOID_JAM_NOT_SHOW,
    AVOID_JAM_USE_OLD;

    public final int swigValue() {
        return ordinal();
    }

    public static RGAvoidJamTypeEnum swigToEnum(int swigValue) {
        RGAvoidJamTypeEnum[] values = values();
        return swigValue >= 0 && swigValue < values.length ? values[swigValue] : values[0];
    }
}
