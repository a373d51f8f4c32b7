// Stand-in for a native navigation-engine enumeration (no native library here): the values callers name, numbered in order.
package com.didi.hawiinav.swig;

public enum RGAppActionType {
    UNKNOWN;

    public final int swigValue() {
        return ordinal();
    }

    public static RGAppActionType swigToEnum(int swigValue) {
        RGAppActionType[] values = values();
        return swigValue >= 0 && swigValue < values.length ? values[swigValue] : values[0];
    }
}
