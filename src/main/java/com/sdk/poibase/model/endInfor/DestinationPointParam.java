/*
 * Collects the inputs of a destination reverse lookup and turns them into a flat key-value map for
 * the request. getParamMap always writes productid and accuracy. It writes text only when the text
 * is non-empty, and writes the coordinates of a place only when that place object is present. The
 * keys are the server's names, for example acckey, passengerid and select_lat, not the field
 * names.
 */
package com.sdk.poibase.model.endInfor;

import android.content.Context;
import android.text.TextUtils;

import com.sdk.poibase.model.RpcPoiBaseInfo;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * 终点反查请求的参数：拖图的目标点、用户定位、已选的起终点和用户信息。
 */
public class DestinationPointParam implements Serializable {

    private static final long serialVersionUID = 1L;

    public int productid;
    public String accKey;
    public RpcPoiBaseInfo currentAddress;
    public float userLocAccuracy;
    public String userLocProvider;
    public RpcPoiBaseInfo searchTargetAddress;
    public String coordinateType;
    public String token;
    public String callerId;
    public String passengerId;
    /**
     * 触发反查的操作，如拖图、点推荐点
     */
    public String requestSourceType;
    /**
     * 送 d 或接 o
     */
    public String mode;
    public RpcPoiBaseInfo preChooseStartPoi;
    public RpcPoiBaseInfo preChooseDestationPoi;
    /**
     * 请求方：psg 乘客端、trv 旅行端、des 司机端
     */
    public String requesterType;

    /**
     * 请求的查询参数，空的文本和没有的地点不放入
     */
    public Map<String, Object> getParamMap(Context context) {
        Map<String, Object> map = new HashMap<>();
        // Numbers are written without a check, so a zero productid or accuracy is still sent as 0.
        map.put("productid", productid);
        putText(map, "acckey", accKey);
        // The user location is written as a pair. With currentAddress null, neither user_loc_lat
        // nor user_loc_lng is sent.
        if (currentAddress != null) {
            map.put("user_loc_lat", currentAddress.lat);
            map.put("user_loc_lng", currentAddress.lng);
        }
        map.put("accuracy", userLocAccuracy);
        putText(map, "provider", userLocProvider);
        if (searchTargetAddress != null) {
            map.put("select_lat", searchTargetAddress.lat);
            map.put("select_lng", searchTargetAddress.lng);
        }
        putText(map, "coordinate_type", coordinateType);
        putText(map, "token", token);
        putText(map, "caller_id", callerId);
        putText(map, "passengerid", passengerId);
        putText(map, "request_src_type", requestSourceType);
        putText(map, "mode", mode);
        // Only the id goes through putText, so a start place without a poi_id still sends its
        // coordinates. For example, poi_id "" with lat 39.9 gives start_lat and start_lng but no
        // start_poi_id.
        if (preChooseStartPoi != null) {
            putText(map, "start_poi_id", preChooseStartPoi.poi_id);
            map.put("start_lat", preChooseStartPoi.lat);
            map.put("start_lng", preChooseStartPoi.lng);
        }
        if (preChooseDestationPoi != null) {
            putText(map, "dest_poi_id", preChooseDestationPoi.poi_id);
            map.put("dest_lat", preChooseDestationPoi.lat);
            map.put("dest_lng", preChooseDestationPoi.lng);
            // The special tag is read only from the destination place; nothing like it is sent for
            // the start.
            putText(map, "dest_special_poi_tag", preChooseDestationPoi.specialPoiTag);
        }
        putText(map, "requester_type", requesterType);
        return map;
    }

    /**
     * TextUtils.isEmpty is true for null and for length zero, so both are dropped, while a string
     * of spaces is still sent.
     */
    private static void putText(Map<String, Object> map, String key, String value) {
        if (!TextUtils.isEmpty(value)) {
            map.put(key, value);
        }
    }
}
