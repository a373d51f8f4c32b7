// Stand-in for a native navigation-engine enumeration (no native library here): the values callers name, numbered in order.
package com.didi.hawiinav.swig;

public enum RGDisplayItemHappenKind {
    UNKNOWN;

    public final int swigValue() {
        return ordinal();
    }

    public static RGDisplayItemHappenKind swigToEnum(int swigValue) {
        RGDisplayItemHappenKind[] values = values();
        return swigValue >= 0 && swigValue < values.length ? values[swigValue] : values[0];
    }
}
