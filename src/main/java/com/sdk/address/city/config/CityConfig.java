/*
 * Keeps one process-wide address type in a static field, which reads zero until setAddressType is
 * called.
 */
package com.sdk.address.city.config;

/**
 * 城市选择的配置：打开城市列表时所选地址的类型（1 起点，2 终点）。
 */
public final class CityConfig {

    private static int addressType;

    private CityConfig() {
    }

    public static void setAddressType(int type) {
        addressType = type;
    }

    public static int getAddressType() {
        return addressType;
    }
}
