/*
 * Compares and measures geographic points. It offers tolerant and exact equality for LatLng values
 * and for the base info of two RpcPoi objects, great-circle distance in meters on a sphere, and
 * the coordinate system name for a map vendor. All methods are static and keep no state beyond the
 * two constants.
 */
package com.didi.sdk.map.common.base.util;

import com.didi.common.map.MapVendor;
import com.didi.common.map.model.LatLng;
import com.sdk.poibase.model.RpcPoi;

public class LatLngUtil {

    /** 角度转弧度 */
    private static double DEF_PI180 = 0.01745329252;
    /** 地球半径 */
    private static double DEF_R =6370693.5;

    public static boolean isSameLatLng(LatLng selfLatLng, LatLng serverLatLng) {
        // A null on either side gives false; each axis may differ by up to 0.00001 degree and
        // still match.
        return serverLatLng != null && selfLatLng != null && isSameLatLngValue(selfLatLng.latitude, serverLatLng.latitude)
                && isSameLatLngValue(selfLatLng.longitude, serverLatLng.longitude);
    }

    /**
     * Exact double comparison with no tolerance, so unlike isSameLatLng a tiny rounding difference
     * gives false.
     */
    public static boolean isCompletedSameLatLng(LatLng selfLatLng, LatLng serverLatLng) {
        boolean result = false;
        if (selfLatLng != null
                && serverLatLng != null
                && selfLatLng.latitude == serverLatLng.latitude
                && selfLatLng.longitude == serverLatLng.longitude) {
            result = true;
        }
        return result;
    }

    public static boolean isCompletedSameRpcpoi(RpcPoi old, RpcPoi newP) {
        // A missing poi, or one without base info, gives false.
        if (old == null || ! old.isBaseInforNotEmpty() || newP == null || ! newP.isBaseInforNotEmpty()) {
            return false;
        }
        return isCompletedSameLatLng(new LatLng(old.base_info.lat, old.base_info.lng),
                new LatLng(newP.base_info.lat, newP.base_info.lng));
    }


    private static boolean isSameLatLngValue(double value01, double value02) {
        return Math.abs(value01 - value02) <= 0.00001f;
    }


    /**
     * Uses the spherical law of cosines; note the longitude-first argument order. Example: from
     * (lon 0, lat 0) to (lon 1, lat 0) the angle is 0.01745 rad, and times DEF_R that is about
     * 111,190 m.
     */
    public static double getDistance(double lon1,double lat1,double lon2,double lat2){
        double ew1, ns1, ew2, ns2;
        double distance;
        // 角度转换为弧度
        ew1 = lon1 * DEF_PI180;
        ns1 = lat1 * DEF_PI180;
        ew2 = lon2 * DEF_PI180;
        ns2 = lat2 * DEF_PI180;
        // 求大圆劣弧与球心所夹的角(弧度)
        distance = Math.sin(ns1) * Math.sin(ns2) + Math.cos(ns1)* Math.cos(ns2) * Math.cos(ew1 - ew2);
        //距离大于1,小于-1的转为1,-1(fix精度出错)
        if(distance > 1){
            distance = 1;
        }else if(distance < -1){
            distance = -1;
        }
        // The clamp above keeps acos from returning NaN when rounding pushes the cosine just
        // outside [-1, 1].
        distance = Math.acos(distance);
        return DEF_R * distance;
    }

    public static String convert2CooradinateType(MapVendor mapVendor) {
        // Google maps get the WGS-84 name; every other vendor gets GCJ-02.
        return mapVendor == MapVendor.GOOGLE ? "wgs84" : "gcj02";
    }
}
