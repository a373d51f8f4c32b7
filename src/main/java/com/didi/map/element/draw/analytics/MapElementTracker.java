/*
 * Sends analytics events for the parking overlay through OmegaSDK. Each public method fills a
 * parameter map from the search id, scene, model and, when obtainable, the user's current
 * location, then passes it to trackEvent. getSceneCode turns an entrance-type string into a
 * numeric scene code.
 */
package com.didi.map.element.draw.analytics;

import com.didi.common.map.model.LatLng;
import com.didi.map.element.draw.util.BitmapUtil2;
import com.didi.map.element.draw.model.ParkLineModel;
import com.didichuxing.omega.sdk.init.OmegaSDK;
import com.sdk.poibase.model.parkline.ParkLineParam;

import java.util.HashMap;
import java.util.Map;

public class MapElementTracker {

    /**
     * 停车点曝光
     * @param sence 场景（首页，等级页，乘客行程页，确认上车点）
     * @param searchId searchId
     * @param model 停车页参数
     */
    public static void trackParkingShow(String sence, String searchId, ParkLineModel model,String lineType) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("search_id", searchId);
        map.put("line_type", lineType);
        // For example, both "homepage_v8" and "homepage" report scene 1.
        int select = getSceneCode(sence);
        map.put("sence", select);
        if (model != null) {
            map.put("order_id", model.text);
            ParkLineParam rpcPoi = model.parkLineParam;
            if (rpcPoi != null && rpcPoi.address != null) {
                map.put("",rpcPoi.address.poi_id);
            }
            if (model.context != null) {
                // User coordinates are added only when a context exists and a current location is
                // returned.
                LatLng latLng = BitmapUtil2.getCurrentLocation(model.context);
                if (latLng != null) {
                    map.put("user_lat", latLng.latitude);
                    map.put("user_lng", latLng.longitude);
                }
            }
            map.put("order_id", model.text);
        }
        trackEvent("", map);
    }

    /**
     * 地图展示维度
     * @param sence 场景（首页，等级页，乘客行程页，确认上车点）
     * @param searchId searchId
     * @param model 停车页参数
     */
    public static void trackMapKind(String sence, String searchId, ParkLineModel model) {
        Map<String, Object> map = new HashMap<String, Object>();
        if (model != null) {
            ParkLineParam rpcPoi = model.parkLineParam;
            if (rpcPoi != null && rpcPoi.address != null) {
                map.put("",rpcPoi.address.poi_id);
            }
            if (model.context != null) {
                LatLng latLng = BitmapUtil2.getCurrentLocation(model.context);
                if (latLng != null) {
                    map.put("user_lat", latLng.latitude);
                    map.put("user_lng", latLng.longitude);
                }
            }
            // map_kind is "1" when the model is enabled, otherwise "2".
            String click_area=model.enabled? "1":"2";
            map.put("map_kind", click_area);
        }
        map.put("",sence);
        trackEvent("", map);
    }

    private static void trackEvent(String key, Map<String, Object> map) {
        // Single point where events reach OmegaSDK.
        OmegaSDK.trackEvent(key, map);
    }

    public static int getSceneCode(String sence) {
        // A null scene throws NullPointerException, because switching on a null String does.
        int select=-1;
        switch (sence){
            case "homepage_v8":
                select=0;
                break;
            case "homepage":
                select=1;
                break;
            case "wait_rsp_page":
                select=2;
                break;
            case "passenger_share_track_page":
                select=3;
                break;
            case "departure_confirm_page":
                select=4;
                break;
        }
        // The first switch gives each known name its own value, and the second folds both homepage
        // names into 1; unknown names stay -1. For example, "homepage_v8" gives 0 and then 1,
        // while "wait_rsp_page" gives 2 and then 2.
        switch (select){
            case 0:
            case 1:
                select=1;
                break;
            case 2:
                select=2;
                break;
            case 3:
                select=3;
                break;
            case 4:
                select=4;
                break;
             default:
                 select=-1;
        }
        return select;
    }
}
