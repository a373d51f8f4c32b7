/*
 * Extends the pick-up reverse-lookup parameters with the chosen start and end, the order, the
 * request scene and the Wi-Fi text. getParamMap starts from the parent's map and adds only keys
 * the parent never writes, so no base value is overwritten.
 */
package com.sdk.poibase.model.poi;

import android.content.Context;

import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.RpcPoiBaseInfo;

import java.util.Map;

/**
 * 上车点信息请求的参数：在反查参数之外，带上已选的起终点、订单和当前连接的 Wi-Fi。
 */
public class StartInfoParam extends PoiInfoParam {

    private static final long serialVersionUID = 1L;

    public RpcPoi startPoint;
    public RpcPoiBaseInfo destPoint;
    public String orderId;
    /**
     * 行程中改上车点时订单原来的上车点
     */
    public RpcPoi orderStartPoint;
    public String requestScene;
    public String wifiInfor;

    @Override
    public Map<String, Object> getParamMap(Context context) {
        // The base keys come first, and the keys below are added to that same map.
        Map<String, Object> map = super.getParamMap(context);
        // The start needs both the point and its base_info; without either, no start key is sent
        // at all.
        if (startPoint != null && startPoint.base_info != null) {
            putText(map, "start_poi_id", startPoint.base_info.poi_id);
            map.put("start_lat", startPoint.base_info.lat);
            map.put("start_lng", startPoint.base_info.lng);
        }
        if (destPoint != null) {
            putText(map, "dest_poi_id", destPoint.poi_id);
            map.put("dest_lat", destPoint.lat);
            map.put("dest_lng", destPoint.lng);
        }
        putText(map, "order_id", orderId);
        // Only the coordinates of the order's original start are sent, never its poi id.
        if (orderStartPoint != null && orderStartPoint.base_info != null) {
            map.put("order_start_lat", orderStartPoint.base_info.lat);
            map.put("order_start_lng", orderStartPoint.base_info.lng);
        }
        putText(map, "request_scene", requestScene);
        putText(map, "wifi_info", wifiInfor);
        return map;
    }
}
