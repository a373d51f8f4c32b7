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
     * 上车点拖动提示气泡最多显示几次。
     */
    public static int getDragBubbleShowTimes() {
        return 3;
    }

    /**
     * 路线偏好设置是否开放。
     */
    public static boolean isRouteSettingAllowed() {
        return true;
    }

    /**
     * 默认缩放级别（上车点页面自己的兜底值）。
     */
    public static float getDefaultZoom() {
        return 18f;
    }

    /**
     * 首页各版本的缩放级别：各版本相同，取首页场景自己的兜底值。
     */
    public static float getZoom(int level) {
        return 17f;
    }

    /**
     * 上车点的有效期，毫秒：5 分钟内用户自己设置的点不再重新反解。
     */
    public static long getPoiValidityMillis() {
        return 5 * 60 * 1000;
    }

    /**
     * 定位离上车点不超过这个距离（米）时不重新反解。
     */
    public static double getPoiValidityDistance() {
        return 50;
    }

    /**
     * 页面回到前台时是否让地图视图一起恢复。
     */
    public static boolean isUseMapResume() {
        return true;
    }

    /**
     * 地图 SDK 的版本：这里只有一个版本。
     */
    public static int getMapVersion() {
        return 1;
    }

    /**
     * 首页的功能开关总闸：页面要求开启时是否允许。
     */
    public static boolean isFeatureEnabled() {
        return true;
    }
}
