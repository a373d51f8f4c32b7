/*
 * This is the city-list response. It holds a version number and the groups of cities. getCities
 * flattens those groups into one list.
 */
package com.sdk.poibase.model.city;

import android.content.Context;

import com.sdk.poibase.model.HttpResultBase;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 城市列表的应答：按分组（如热门、字母）列出城市，version 为列表版本，本地缓存据此增量更新。
 */
public class RpcCities extends HttpResultBase {

    public int version;
    public ArrayList<RpcCityGroup> groups;

    /**
     * 各分组的城市合成一个列表，同一城市只留一次
     */
    public ArrayList<RpcCity> getCities(Context context, int scene, boolean returnServiceCity, boolean returnSugCity) {
        Map<Integer, RpcCity> cities = new LinkedHashMap<>();
        if (groups != null) {
            for (RpcCityGroup group : groups) {
                if (group == null || group.cities == null) {
                    continue;
                }
                for (RpcCity city : group.cities) {
                    if (city != null && !cities.containsKey(city.cityId)) {
                        cities.put(city.cityId, city);
                    }
                }
            }
        }
        return new ArrayList<>(cities.values());
    }
}
