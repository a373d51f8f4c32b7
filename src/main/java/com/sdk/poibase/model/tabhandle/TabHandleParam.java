/*
 * Flattens a tab switch's request into the flat key/value map the place service takes. getParamMap
 * writes every scalar field under its snake_case key, then adds each point through putPoint as
 * latitude, longitude and poi type under a prefix, so all points can share one map.
 */
package com.sdk.poibase.model.tabhandle;

import com.sdk.poibase.model.RpcPoiBaseInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * A tab switch's request to the place service: the tabs it goes from and to, the user's last fix,
 * who asks, and the points (start, way points, end) that the new tab can't reuse as they are.
 */
public class TabHandleParam {
    public int fromTab;
    public int toTab;
    public String requestScene;
    public float userLocAccuracy;
    public String userLocProvider;
    public long userLocTimestamp;
    public String channel;
    public int productid;
    public String accKey;
    public String requesterType;
    public String token;
    public String userId;
    public RpcPoiBaseInfo startPoi;
    public ArrayList<RpcPoiBaseInfo> passWayPoiList;
    public RpcPoiBaseInfo endPoi;

    public Map<String, Object> getParamMap() {
        Map<String, Object> map = new HashMap<>();
        map.put("from_tab", fromTab);
        map.put("to_tab", toTab);
        map.put("request_scene", requestScene);
        map.put("user_loc_accuracy", userLocAccuracy);
        map.put("user_loc_provider", userLocProvider);
        map.put("user_loc_timestamp", userLocTimestamp);
        map.put("channel", channel);
        map.put("productid", productid);
        map.put("acc_key", accKey);
        map.put("requester_type", requesterType);
        map.put("token", token);
        map.put("user_id", userId);
        // A null start or end adds no keys at all, while a null scalar field above still puts its
        // key with a null value.
        putPoint(map, "start", startPoi);
        putPoint(map, "end", endPoi);
        if (passWayPoiList != null) {
            // Way points are keyed by list position: with two points the keys run from
            // passway0_lat to passway1_poi_type, and a null entry writes nothing yet still uses up
            // its index.
            for (int i = 0; i < passWayPoiList.size(); i++) {
                putPoint(map, "passway" + i, passWayPoiList.get(i));
            }
        }
        return map;
    }

    private static void putPoint(Map<String, Object> map, String key, RpcPoiBaseInfo poi) {
        if (poi != null) {
            map.put(key + "_lat", poi.lat);
            map.put(key + "_lng", poi.lng);
            map.put(key + "_poi_type", poi.poiType);
        }
    }
}
