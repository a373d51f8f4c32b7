/*
 * Reads the flag keyed hawaii_log_upload_mobile_network through a_2 on every call; nothing is
 * cached here.
 */
package com.didi.hawaii.basic;

import com.didichuxing.apollo.sdk.a_2;

/**
 * 地图与导航 SDK 的网络配置：日志是否可以用移动网络上传（Apollo 开关，默认关）。
 */
public final class NetworkConfig {

    private NetworkConfig() {
    }

    public static boolean allowMobileNetwork() {
        return a_2.a("hawaii_log_upload_mobile_network").c();
    }
}
