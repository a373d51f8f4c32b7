// Stand-in for the map SDK's device compatibility check (com.didi.common.compat), which no registry
// serves. This host runs the DiDi map stand-in and has no Google map services.
package com.didi.common.compat;

import android.content.Context;

import com.didi.common.map.MapVendor;

/**
 * 设备与地图的兼容检查。compatible 为 true 时地图按常规（矢量底图）方式工作；谷歌地图在本机不可用。
 */
public final class CompatChecker {

    private CompatChecker() {
    }

    public static boolean isCompatible() {
        return true;
    }

    public static boolean isCompatible(Context context) {
        return isCompatible();
    }

    public static boolean isSupported(Context context) {
        return isCompatible();
    }

    public static boolean isAvailable(Context context) {
        return isCompatible();
    }

    public static boolean check(Context context) {
        return isCompatible();
    }

    /**
     * 是否能加载谷歌底图瓦片：本机没有谷歌地图服务。
     */
    public static boolean canLoadGoogleTile(Context context) {
        return false;
    }

    /**
     * 信息窗是否用地图自带的实现（而不是用一个单独的 Marker 模拟）。
     */
    public static boolean useDefaultInfoWindow(Context context) {
        return true;
    }

    /**
     * 本机能用的地图服务商：没有谷歌地图时用滴滴地图。
     */
    public static MapVendor resolveVendor(MapVendor vendor, Context context) {
        if (vendor == null || vendor == MapVendor.GOOGLE) {
            return MapVendor.DIDI;
        }
        return vendor;
    }
}
