package com.didi.map.synctrip.sdk.debug;

/**
 * 同显轮询间隔的调试设置（毫秒）。负数表示没有调试设置，使用默认间隔；本构建不带调试设置。
 */
public final class SCTXDebugHelper {

    /**
     * Every getter returns this one constant, so no loop or channel ever gets an interval
     * override.
     */
    private static final int UNSET = -1;

    private SCTXDebugHelper() {
    }

    public static int getHighSpeedLoopInterval() {
        return UNSET;
    }

    public static int getO2OTripLoopInterval() {
        return UNSET;
    }

    public static int getHttpNoOrderHighSpeedLoopInterval() {
        return UNSET;
    }

    public static int getPushNoOrderHighSpeedLoopInterval() {
        return UNSET;
    }

    public static int getHttpO2OTripHighSpeedLoopInterval() {
        return UNSET;
    }

    public static int getPushO2OTripHighSpeedLoopInterval() {
        return UNSET;
    }
}
