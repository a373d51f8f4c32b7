/*
 * Holds the point to reverse-geocode and builds its request map through a static method that takes
 * the param object.
 */
package com.sdk.poibase.model.reversegeo;

import android.content.Context;

import com.didi.sdk.map.language.LocaleCodeHolder;

import java.util.HashMap;
import java.util.Map;

/**
 * 逆地理请求：要解析的坐标及其坐标系。
 */
public class ReverseGeoParam {

    public int productid;
    public String accKey;
    public double lat;
    public double lng;
    public String coordinateType;

    /**
     * param must not be null, since its fields are read directly. Every field is written, even
     * null text, and the key here is acc_key. lang comes from the current locale holder, not from
     * the param.
     */
    public static Map<String, Object> getParamMap(Context context, ReverseGeoParam param) {
        Map<String, Object> map = new HashMap<>();
        map.put("productid", param.productid);
        map.put("acc_key", param.accKey);
        map.put("select_lat", param.lat);
        map.put("select_lng", param.lng);
        map.put("coordinate_type", param.coordinateType);
        map.put("lang", LocaleCodeHolder.getInstance().getCurrentLang());
        return map;
    }
}
