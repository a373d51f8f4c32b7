/*
 * Holds process-wide static values for tracking parameters: navigation type, screen orientation,
 * trip, passenger, driver and order ids, and entry source. It also defines integer codes for
 * download failures and for why an overlay route was hidden. Setters overwrite the shared state
 * directly, so the last writer wins. Readers see the defaults (-1, 1 or an empty string) until a
 * setter runs.
 */
package com.didi.hawiinav.common.utils;

/**
 * 需要补充的埋点参数
 *
 */
public final class OmegaExtParams {
    /**
     * 导航类型
     */
    private static int navigationType = -1;

    /**
     * Returns -1 until setNavigationType has been called.
     */
    public static int getNavigationType() {
        return navigationType;
    }

    public static void setNavigationType(int navigationType) {
        OmegaExtParams.navigationType = navigationType;
    }

    // ==================== 屏幕横竖屏 ====================
    // 竖屏为1，横屏为2
    private static int screenOrientation = 1;

    public static int getScreenOrientation() {
        return screenOrientation;
    }

    public static void setScreenOrientation(boolean isLandscape) {
        // Converts the flag into the stored code, so a landscape screen stores 2 and a portrait
        // one stores 1.
        OmegaExtParams.screenOrientation = isLandscape ? 2 : 1;
    }

    // ==================== tripId ====================
    private static String tripId = "";

    public static String getTripId() {
        return tripId;
    }

    /**
     * 设置当前行程id
     */
    public static void setTripId(String tripId) {
        // Stores the argument as given, so passing null replaces the empty-string default with
        // null.
        OmegaExtParams.tripId = tripId;
    }

    // ==================== 下载失败的类型 ====================
    /**
     * 离线包下载失败
     */
    public static final int DOWNLOAD_ERROR = 1;
    /**
     * 磁盘空间不足，下载失败
     */
    public static final int LOWMEMORY_ERROR = 2;

    // ======================收起覆盖物路线规划=======================
    /**
     * 没有收起就有路线规划，正常显示
     */
    public static final int NORMAL_HIDE = 0;
    /**
     * 用户点击收起
     */
    public static final int CLICK_HIDE = 1;
    /**
     * 偏航收起
     */
    public static final int OUTWAY_HIDE = 2;
    /**
     * 停滞收起
     */
    public static final int STOP_HIDE = 3;
    /**
     * linkid解析错误导致收起
     */
    public static final int LINKID_INVILD_HIDE = 4;
    /**
     * MJO绑定Vp失败收起
     */
    public static final int MJO_BIND_FAIL = 5;
    /**
     * 渲染绑定失败
     */
    public static final int RENDER_BIND_FAIL = 6;
    /**
     * 内存不足，图层加载失败
     */
    public static final int LOWMEMORY = 7;

    // ============================乘客id=========================
    private static String passengerId = "";

    public static String getPassengerId() {
        return passengerId;
    }

    /**
     * 设置乘客id
     */
    public static void setPassengerId(String passengerId) {
        // Like setTripId, a null argument is stored as null.
        OmegaExtParams.passengerId = passengerId;
    }

    // ============================司机id=========================
    private static String driverId = "";

    public static String getDriverId() {
        return driverId;
    }

    /**
     * 设置司机id
     */
    public static void setDriverId(String driverId) {
        OmegaExtParams.driverId = driverId;
    }
    // ============================订单id=========================
    private static String orderId = "";

    public static String getOrderId() {
        return orderId;
    }

    /**
     * 设置订单id
     */
    public static void setOrderId(String orderId) {
        OmegaExtParams.orderId = orderId;
    }

    /**
     * Remains -1 until setSourcePage runs, which marks an unset entry source.
     */
    private static int sourcePage = -1;

    public static int getSourcePage() {
        return sourcePage;
    }

    /**
     * 设置此次进入来源
     */
    public static void setSourcePage(int sourcePage) {
        OmegaExtParams.sourcePage = sourcePage;
    }
}
