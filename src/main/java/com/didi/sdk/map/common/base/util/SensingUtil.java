/*
 * Range test for snapping: the distance must lie between 0 and sensingDis inclusive.
 */
package com.didi.sdk.map.common.base.util;

import android.content.Context;

/**
 * 感知吸附：地图中心离某点的距离（米）在感知距离之内即算靠近。sensingType 标明是哪一种感知
 * （上车点、终点、同图上车点），各种感知的距离由调用方给出。
 */
public class SensingUtil {

    public static boolean isNear(double distance, int sensingDis, Context context, String sensingType) {
        // For example a distance of 30 with sensingDis 30 is near; any negative distance is not.
        return distance >= 0 && distance <= sensingDis;
    }
}
