/*
 * Holds the fields of a batch search-record sync and splits them into two maps. getParamMap builds
 * the query parameters from the shared AddressParam map plus scene, switch and records. getBodyMap
 * builds the body with user_id and, if a callback is set, token and phone.
 */
package com.sdk.poibase.homecompany.param;

import android.content.Context;

import com.sdk.poibase.AddressParam;
import com.sdk.poibase.UserInfoCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * 批量同步搜索记录的请求：记录开关 searchSwitch（1 开，0 关）与待同步的记录 poi_info（JSON 数组）。
 */
public class BatchUpdateParam {

    public int productid;
    public String accKey;
    public String callerId;
    public String userId;
    public String lang;
    public String requestScene;
    public int searchSwitch;
    public String poi_info;
    public UserInfoCallback getUserInfoCallback;

    public Map<String, Object> getParamMap(Context context) {
        AddressParam param = new AddressParam();
        param.productid = productid;
        param.accKey = accKey;
        param.callerId = callerId;
        // Only productid, accKey and callerId go into the AddressParam. userId is sent through
        // getBodyMap instead.
        Map<String, Object> map = AddressParam.getParamMap(context, param);
        map.put("request_scene", requestScene);
        // searchSwitch is always sent, as 1 for on and 0 for off. An unset field therefore goes
        // out as 0.
        map.put("search_switch", searchSwitch);
        // A null poi_info leaves the key out rather than sending a null value.
        if (poi_info != null) {
            map.put("poi_info", poi_info);
        }
        return map;
    }

    public Map<String, Object> getBodyMap() {
        Map<String, Object> body = new HashMap<>();
        // Without a callback the body carries only user_id, with no token or phone.
        if (getUserInfoCallback != null) {
            body.put("token", getUserInfoCallback.getToken());
            body.put("phone", getUserInfoCallback.getPhoneNumber());
        }
        body.put("user_id", userId);
        return body;
    }

    @Override
    public String toString() {
        return "BatchUpdateParam{userId=" + userId + ", requestScene=" + requestScene
                + ", searchSwitch=" + searchSwitch + ", poi_info=" + poi_info + "}";
    }
}
