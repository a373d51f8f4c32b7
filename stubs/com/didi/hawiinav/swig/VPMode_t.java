// Stand-in for a native navigation-engine enumeration (no native library here): the values callers name, numbered in order.
package com.didi.hawiinav.swig;

public enum VPMode_t {
    AutoPassViaPointMode,
    ManualPassViaPointMode;

    public final int swigValue() {
        return ordinal();
    }

    public static VPMode_t swigToEnum(int swigValue) {
        VPMode_t[] values = values();
        return swigValue >= 0 && swigValue < values.length ? values[swigValue] : values[0];
    }
}
