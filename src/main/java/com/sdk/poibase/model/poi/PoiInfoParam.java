/*
 * Holds the inputs of a pick-up reverse lookup and flattens them with getParamMap into the
 * request's key-value map. Coordinates, numbers and flags are always written, while text is
 * written only when it is non-empty. StartInfoParam starts from this same map and reuses putText,
 * so the keys written here are the base that every start-info request carries.
 */
package com.sdk.poibase.model.poi;

import android.content.Context;
import android.text.TextUtils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * 上车点反查请求的参数：反查坐标、用户定位、业务线和用户信息。
 */
public class PoiInfoParam implements Serializable {

    private static final long serialVersionUID = 1L;

    public int productid;
    public String acckey;
    public double reverseLat;
    public double reverseLng;
    public double userLat;
    public double userLng;
    public float accuracy;
    public String provider;
    public long userLocalTimestamp;
    public String callerId;
    public String extendParams;
    public boolean isPassenger;
    public boolean isFirstLaunch;
    public boolean isFence;
    public boolean isFilterRecom;
    public String coordinateType;
    public String token;
    public String passengerId;
    public String phoneNum;
    public long departureTime;
    public String mapSdkType;
    /**
     * 要过滤的推荐点类型，按位
     */
    public int filterRec;
    public String lang;
    public String requsterType;
    /**
     * 触发反查的操作，如拖图、定位
     */
    public String requestSrcType;

    /**
     * 请求的查询参数，空的文本不放入
     */
    public Map<String, Object> getParamMap(Context context) {
        Map<String, Object> map = new HashMap<>();
        map.put("productid", productid);
        putText(map, "acckey", acckey);
        // The reverse and user coordinates are primitive doubles, so an unset location goes out as
        // 0.0 rather than being left out.
        map.put("select_lat", reverseLat);
        map.put("select_lng", reverseLng);
        map.put("user_loc_lat", userLat);
        map.put("user_loc_lng", userLng);
        map.put("accuracy", accuracy);
        putText(map, "provider", provider);
        map.put("user_local_timestamp", userLocalTimestamp);
        putText(map, "caller_id", callerId);
        putText(map, "extend_params", extendParams);
        // Booleans become 1 or 0. For example, isPassenger true and isFence false give
        // is_passenger 1 and is_fence 0.
        map.put("is_passenger", isPassenger ? 1 : 0);
        map.put("first_launch", isFirstLaunch ? 1 : 0);
        map.put("is_fence", isFence ? 1 : 0);
        map.put("filter_recom", isFilterRecom ? 1 : 0);
        putText(map, "coordinate_type", coordinateType);
        putText(map, "token", token);
        putText(map, "passengerid", passengerId);
        putText(map, "phone", phoneNum);
        map.put("departure_time", departureTime);
        putText(map, "map_type", mapSdkType);
        map.put("filter_rec", filterRec);
        putText(map, "lang", lang);
        // The field is spelled requsterType, but the key it is sent under is requester_type.
        putText(map, "requester_type", requsterType);
        putText(map, "request_src_type", requestSrcType);
        return map;
    }

    /**
     * Protected so that subclasses add their own optional text by the same rule: null or
     * length-zero values are left out of the map.
     */
    protected static void putText(Map<String, Object> map, String key, String value) {
        if (!TextUtils.isEmpty(value)) {
            map.put(key, value);
        }
    }
}
