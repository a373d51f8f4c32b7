/*
 * Keeps process-wide static state: each setter overwrites one field, and the matching getter
 * returns the last value, which is null, 0 or false until set. There is no locking or clearing
 * here, so values persist until overwritten. appContext is a public field written directly.
 */
package com.didi.navi.outer.navigation;

import android.content.Context;

import com.didi.hawaii.log.LogListener;
import com.didi.map.outer.model.LatLng;

/**
 * 地图与导航 SDK 的全局信息：应用上下文、用户与订单、日志出口、导航上报的车辆位置等。
 */
public class DeviceInfo {

    public static Context appContext;

    private static LogListener logListener;
    private static String phoneNumber;
    private static String userId;
    private static String orderId;
    private static String traceId;
    private static String eventId;
    private static int viewType;
    private static LatLng reportCarPosition;
    private static boolean navArrivedDest;
    /** 导航发起的路线请求与最近的位置（由 NavigationState 写入）。 */
    protected static String routeQuery;
    protected static LatLng currentPosition;

    /**
     * Protected, so only subclasses and the package can create it; those can also reach routeQuery
     * and currentPosition.
     */
    protected DeviceInfo() {
    }

    public static void setLogListener(LogListener listener) {
        logListener = listener;
    }

    /**
     * 把一条日志交给日志出口（未设置时丢弃）。
     */
    public static void log(String message) {
        // Copied to a local first, so a listener cleared from another thread between the check and
        // the call cannot cause a null dereference.
        LogListener listener = logListener;
        if (listener != null) {
            listener.onLog(message);
        }
    }

    public static void setPhoneNumber(String phone) {
        phoneNumber = phone;
    }

    public static String getPhoneNumber() {
        return phoneNumber;
    }

    public static void setUserId(String id) {
        userId = id;
    }

    public static String getUserId() {
        return userId;
    }

    public static void setOrderId(String id) {
        orderId = id;
    }

    public static String getOrderId() {
        return orderId;
    }

    public static void setTraceId(String id) {
        traceId = id;
    }

    public static String getTraceId() {
        return traceId;
    }

    /**
     * 当前路况事件的 id（上报路况时带上）。
     */
    public static String getEventId() {
        return eventId;
    }

    public static void setEventId(String id) {
        eventId = id;
    }

    /**
     * 地图视图类型：1 为常规矢量底图，0 为兼容模式。
     */
    public static void setViewType(int type) {
        // Any int is stored; other values are not rejected.
        viewType = type;
    }

    public static int getViewType() {
        return viewType;
    }

    /**
     * 导航最近一次上报的车辆位置；没有导航时为 null。
     */
    public static LatLng getReportCarPosition() {
        return reportCarPosition;
    }

    public static void setReportCarPosition(LatLng position) {
        // Stored as passed, with no copy, so callers sharing a LatLng see the same object.
        reportCarPosition = position;
    }

    public static boolean isNavArrivedDest() {
        return navArrivedDest;
    }

    public static void setNavArrivedDest(boolean arrived) {
        // Stays true until set false again; nothing here resets it.
        navArrivedDest = arrived;
    }
}
