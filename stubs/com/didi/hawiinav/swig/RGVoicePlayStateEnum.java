// Stand-in for a native navigation-engine enumeration (no native library here): the values callers name, numbered in order.
package com.didi.hawiinav.swig;

public enum RGVoicePlayStateEnum {
    RG_VOICE_PLAY_FINISH,
    RG_VOICE_PLAY_CANCEL,
    RG_VOICE_PLAY_ERROR;

    public final int swigValue() {
        return ordinal();
    }

    public static RGVoicePlayStateEnum swigToEnum(int swigValue) {
        RGVoicePlayStateEnum[] values = values();
        return swigValue >= 0 && swigValue < values.length ? values[swigValue] : values[0];
    }
}
