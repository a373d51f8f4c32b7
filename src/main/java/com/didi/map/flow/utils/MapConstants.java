package com.didi.map.flow.utils;

import com.didi.loc.business.Constants;

/**
 * 地图流程的设置项。
 */
public class MapConstants {

    /**
     * 单次定位的超时，毫秒。
     */
    public static int getLocationTimeout() {
        return (int) Constants.TIMEOUT_MILLIS;
    }

    /**
     * 路线偏好设置是否开放。
     */
    public static boolean isRouteSettingAllowed() {
        return true;
    }
}
