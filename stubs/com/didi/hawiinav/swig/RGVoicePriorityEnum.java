// Stand-in for a native navigation-engine enumeration (no native library here): the values callers name, numbered in order.
package com.didi.hawiinav.swig;

public enum RGVoicePriorityEnum {
    UNKNOWN;

    public final int swigValue() {
        return ordinal();
    }

    public static RGVoicePriorityEnum swigToEnum(int swigValue) {
        RGVoicePriorityEnum[] values = values();
        return swigValue >= 0 && swigValue < values.length ? values[swigValue] : values[0];
    }
}
