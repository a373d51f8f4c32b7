// Stand-in for a native navigation-engine enumeration (no native library here): the values callers name, numbered in order.
package com.didi.hawiinav.swig;

public enum RGDIKindEnum {
    RGDIKind_Intersection,
    RGDIKind_Destination,
    RGDIKind_Lane,
    RGDIKind_Hint;

    public final int swigValue() {
        return ordinal();
    }

    public static RGDIKindEnum swigToEnum(int swigValue) {
        RGDIKindEnum[] values = values();
        return swigValue >= 0 && swigValue < values.length ? values[swigValue] : values[0];
    }
}
