// Stand-in for a native navigation-engine enumeration (no native library here): the values callers name, numbered in order.
package com.didi.hawiinav.swig;

public enum RGZoneDayNightMode {
    RGZone_Night_Mode,
    RGZone_Day_Mode;

    public final int swigValue() {
        return ordinal();
    }

    public static RGZoneDayNightMode swigToEnum(int swigValue) {
        RGZoneDayNightMode[] values = values();
        return swigValue >= 0 && swigValue < values.length ? values[swigValue] : values[0];
    }
}
