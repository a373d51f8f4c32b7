/*
 * Reads the last fix from the location SDK's LocationClient and converts it to a map LatLng,
 * returning null when there is no usable fix.
 */
package com.didi.map.flow.utils;

import android.content.Context;

import com.didi.common.map.model.LatLng;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.LocationClient;

/**
 * 定位工具类
 */
public class LocationUtils {

    /**
     * 获取LatLng
     *
     * @param context 上下文
     * @return LatLng
     */
    public static LatLng getLastLocation(Context context) {
        // Returns the cached fix even when it is not effective; getEffectiveLocation excludes
        // those.
        DIDILocation didiLocation = LocationClient.getInstance(context).getLastLocation();
        if (didiLocation != null) {
            return new LatLng(didiLocation.getLatitude(), didiLocation.getLongitude());
        }
        return null;
    }

    /**
     * 获取LatLng, 如果定位无效，则返回null
     *
     * @param context 上下文
     * @return LatLng
     */
    public static LatLng getEffectiveLocation(Context context) {
        DIDILocation didiLocation = LocationClient.getInstance(context).getLastLocation();
        // A fix that fails isEffective() also yields null here.
        if (didiLocation != null && didiLocation.isEffective()) {
            return new LatLng(didiLocation.getLatitude(), didiLocation.getLongitude());
        }
        return null;
    }
}
