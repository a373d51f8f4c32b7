// Stand-in for a native navigation-engine enumeration (no native library here): the values callers name, numbered in order.
package com.didi.hawiinav.swig;

public enum RGSelectRouteTypeEnum {
    RG_SELECT_ROUTE_TYPE_AVOIDJAM_CANCLE,
    RG_SELECT_ROUTE_TYPE_NONE;

    public final int swigValue() {
        return ordinal();
    }

    public static RGSelectRouteTypeEnum swigToEnum(int swigValue) {
        RGSelectRouteTypeEnum[] values = values();
        return swigValue >= 0 && swigValue < values.length ? values[swigValue] : values[0];
    }
}
