/*
 * Builds the request parameters for a parking line from the order property, the init info and the
 * map.
 */
package com.didi.map.synctrip.sdk.util;

import com.didi.common.map.Map;
import com.didi.map.synctrip.sdk.bean.SyncTripCommonInitInfo;
import com.didi.map.synctrip.sdk.bean.SyncTripOdPoint;
import com.didi.map.synctrip.sdk.bean.SyncTripOrderProperty;
import com.sdk.poibase.model.RpcPoiBaseInfo;
import com.sdk.poibase.model.parkline.ParkLineParam;

/**
 * 停车线请求参数：起点场景（"start"）按订单起点、其余按终点，带上订单和乘客身份与地图类型。
 */
public final class ParkingLineFactory {

    private ParkingLineFactory() {
    }

    /**
     * Returns null when the order property or the init info is missing. The last argument is the
     * caller's layer for the line (start 1, end 0) and is not sent.
     */
    public static ParkLineParam createParkLineParam(String scene, SyncTripOrderProperty orderProperty, Map map,
                                                    SyncTripCommonInitInfo initInfo, int type) {
        if (orderProperty == null || initInfo == null) {
            return null;
        }
        ParkLineParam param = new ParkLineParam();
        // The order fields are copied as they are, with no checks.
        param.productid = orderProperty.bizType;
        param.accKey = orderProperty.accKey;
        // callerId, requesterType and coordinateType are fixed strings, the same for every call.
        param.callerId = "map_default";
        param.phoneNum = initInfo.getPassengerPhoneNum();
        // The init info's user id fills both passengerId and userId.
        param.passengerId = initInfo.getUserId();
        param.userId = initInfo.getUserId();
        param.token = orderProperty.token;
        param.requesterType = "1";
        // Empty when the map or its vendor is missing; otherwise the vendor's toString.
        param.mapType = map != null && map.getMapVendor() != null ? map.getMapVendor().toString() : "";
        param.coordinateType = "gcj02";
        param.orderId = orderProperty.orderId;
        // "start".equals is null-safe, so a null scene or any other value picks the destination.
        SyncTripOdPoint point = "start".equals(scene) ? orderProperty.orderStartPoint : orderProperty.orderDestPoint;
        // Without a point or its LatLng the address stays unset; the coordinates go in as the
        // point holds them.
        if (point != null && point.pointLatLng != null) {
            RpcPoiBaseInfo address = new RpcPoiBaseInfo();
            address.poi_id = point.pointPoiId;
            address.displayname = point.pointPoiName;
            address.lat = point.pointLatLng.latitude;
            address.lng = point.pointLatLng.longitude;
            param.address = address;
        }
        return param;
    }
}
