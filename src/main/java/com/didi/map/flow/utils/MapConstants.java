/*
 * Fixed settings that the map flow reads through static getters. Each getter returns a constant,
 * except the location timeout, which comes from the location library's Constants.
 */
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
        // The library value is narrowed to int, which is what LocationRequestUtils hands to
        // LocationHelper.startLocationOnce.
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
        // The level is ignored, so every level gives 17.
        return 17f;
    }

    /**
     * 上车点的有效期，毫秒：5 分钟内用户自己设置的点不再重新反解。
     */
    public static long getPoiValidityMillis() {
        // 5 × 60 × 1000 = 300000 ms, computed in int and widened to long on return.
        return 5 * 60 * 1000;
    }

    /**
     * 定位离上车点不超过这个距离（米）时不重新反解。
     */
    public static double getPoiValidityDistance() {
        // This works together with the validity period: a point is kept within 50 metres of the
        // fix.
        return 50;
    }

    /**
     * 页面回到前台时是否让地图视图一起恢复。
     */
    public static boolean isUseMapResume() {
        return true;
    }

    /**
     * 调试用的路线 id：非空时多路线按它请求，替代估价给的 id；正式环境为空。
     */
    public static String getDebugRouteId() {
        return "";
    }

    /**
     * 多路线请求是否走调试主机（getDebugHost）；正式环境不走。
     */
    public static boolean isDebugHostEnabled() {
        return false;
    }

    /**
     * 调试主机（host:port），空时用默认调试主机。
     */
    public static String getDebugHost() {
        return "";
    }

    /**
     * 定位离起点不超过这个距离（米）时，最佳视野把定位点也框进来。
     */
    public static int nearbyRadius() {
        // Metres between the fix and the start.
        return 500;
    }

    /**
     * 拼车上车点到终点的路线（贝塞尔曲线）线宽。
     */
    public static float getRouteLineWidth() {
        // The value is used as-is as the line width.
        return 6f;
    }

    /**
     * 首页是否按上车点取常用地址。
     */
    public static boolean isCommonAddressEnabled() {
        return true;
    }

    /**
     * 首页进入时是否上报视觉、HK 实验分组（本应用不做这两个实验）。
     */
    public static boolean isVisionHkTrackEnabled() {
        return false;
    }

    /**
     * 地图 SDK 的版本：这里只有一个版本。
     */
    public static int getMapVersion() {
        // The value is constant, so any check against other versions always sees 1.
        return 1;
    }

    /**
     * 首页的功能开关总闸：页面要求开启时是否允许。
     */
    public static boolean isFeatureEnabled() {
        return true;
    }
}
