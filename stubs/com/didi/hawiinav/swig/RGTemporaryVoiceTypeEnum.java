// Stand-in for a native navigation-engine enumeration (no native library here): the values callers name, numbered in order.
package com.didi.hawiinav.swig;

public enum RGTemporaryVoiceTypeEnum {
    TemporaryVoice_Location_VDR,
    TemporaryVoice_Location_Weak;

    public final int swigValue() {
        return ordinal();
    }

    public static RGTemporaryVoiceTypeEnum swigToEnum(int swigValue) {
        RGTemporaryVoiceTypeEnum[] values = values();
        return swigValue >= 0 && swigValue < values.length ? values[swigValue] : values[0];
    }
}
