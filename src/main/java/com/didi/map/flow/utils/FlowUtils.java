package com.didi.map.flow.utils;

import com.didi.common.map.MapView;
import com.didi.map.flow.scene.order.confirm.normal.OrderConfirmSceneParam;
import com.didi.sdk.map.language.LocaleCodeHolder;
import com.sdk.poibase.model.RpcPoiBaseInfo;
import com.sdk.poibase.model.scene.SceneInfoParam;

/**
 * What the map flow's pages support.
 */
public class FlowUtils {

    /**
     * The order confirm page offers the passenger's route preferences.
     */
    public static boolean isRouteSettingSupported() {
        return true;
    }

    /**
     * The order confirm map shows the end's area and marker once the routes are drawn.
     */
    public static boolean isEndBubbleEnabled() {
        return true;
    }

    /**
     * What the place service needs to send the area around the order's end: the passenger, the
     * business, the map and the end itself.
     */
    public static SceneInfoParam buildSceneInfoParam(OrderConfirmSceneParam sceneParam, RpcPoiBaseInfo endPoi, MapView mapView) {
        SceneInfoParam param = new SceneInfoParam();
        if (sceneParam.bizInfo != null) {
            param.productid = sceneParam.bizInfo.getProductId();
            param.accKey = sceneParam.bizInfo.getAccKey();
        }
        param.callerId = "map_default";
        if (sceneParam.userInfo != null) {
            param.phoneNum = sceneParam.userInfo.getPhone();
            param.passengerId = sceneParam.userInfo.getPassengerId();
            param.token = sceneParam.userInfo.getToken();
        }
        param.requesterType = "1";
        param.requestScene = "send_passenger_aoi";
        if (mapView != null && mapView.getMap() != null && mapView.getMap().getMapVendor() != null) {
            param.mapType = mapView.getMap().getMapVendor().toString();
        }
        param.coordinateType = "gcj02";
        param.lang = LocaleCodeHolder.getInstance().getCurrentLang();
        param.destPoi = endPoi;
        return param;
    }

    /**
     * The order confirm map offers several routes to pick from for a car business (a product line
     * is given); without one it draws a single route.
     */
    public static boolean isMultiRouteBiz(int bizId) {
        return bizId > 0;
    }
}
