/*
 * Both methods forward to AddressConverter: isSameCity compares city ids and is false if either is
 * null. getCityPoiInfo builds a place at the city's coordinates, named after the city.
 */
package com.sdk.address.util;

import android.content.Context;

import com.sdk.poibase.model.RpcPoiBaseInfo;
import com.sdk.poibase.model.city.RpcCity;

/**
 * 城市选择：两城市是否相同，以及只选了城市时代表该城市的地点。
 */
public final class CityUtil {

    private CityUtil() {
    }

    public static boolean isSameCity(RpcCity first, RpcCity second) {
        return AddressConverter.isSameCity(first, second);
    }

    public static RpcPoiBaseInfo getCityPoiInfo(RpcCity city, Context context) {
        return AddressConverter.toBaseInfo(city, context);
    }
}
