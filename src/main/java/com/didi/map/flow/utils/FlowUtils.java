package com.didi.map.flow.utils;

import com.didi.common.map.MapView;
import com.didi.map.flow.scene.order.confirm.normal.OrderConfirmSceneParam;
import com.didi.sdk.map.language.LocaleCodeHolder;
import com.sdk.poibase.model.RpcPoiBaseInfo;
import com.didi.map.flow.scene.mainpage.MainPageSceneParam;
import com.didi.sdk.map.mappoiselect.model.DepartureAddress;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.scene.SceneInfoParam;
import com.sdk.poibase.model.parkline.ParkLineParam;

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
     * The request for the passenger's common addresses at the departure that the pin fetched;
     * null without a page param, a departure address or a map.
     */
    public static SceneInfoParam buildSceneInfoParam(MainPageSceneParam sceneParam, DepartureAddress address, MapView mapView) {
        if (sceneParam == null || address == null || address.getAddress() == null || mapView == null) {
            return null;
        }
        RpcPoi departure = address.getAddress();
        SceneInfoParam param = new SceneInfoParam();
        param.productid = sceneParam.businessId;
        param.callerId = "map_default";
        param.accKey = sceneParam.bizInfo != null ? sceneParam.bizInfo.getAccKey() : null;
        if (sceneParam.departureParamProvider != null) {
            param.phoneNum = sceneParam.departureParamProvider.getPhone();
            param.passengerId = sceneParam.departureParamProvider.getUid();
            param.token = sceneParam.departureParamProvider.getToken();
        }
        param.requesterType = "1";
        param.requestScene = "common_address";
        param.mapType = MapUtils.vendorName(mapView.getMapVendor());
        param.currentAddress = departure.base_info;
        param.coordinateType = departure.base_info != null && departure.base_info.coordinate_type != null
                ? departure.base_info.coordinate_type : "gcj02";
        param.lang = LocaleCodeHolder.getInstance().getCurrentLang();
        return param;
    }

    /**
     * The parking line of the departure poi on the main page: the page's product and passenger,
     * the poi and the map vendor; null without a poi.
     */
    public static ParkLineParam buildParkLineParam(MainPageSceneParam sceneParam, RpcPoi rpcPoi, MapView mapView) {
        if (rpcPoi == null || sceneParam == null) {
            return null;
        }
        ParkLineParam param = new ParkLineParam();
        param.productid = sceneParam.businessId;
        if (sceneParam.bizInfo != null) {
            param.accKey = sceneParam.bizInfo.getAccKey();
        }
        if (sceneParam.departureParamProvider != null) {
            param.phoneNum = sceneParam.departureParamProvider.getPhone();
            param.passengerId = sceneParam.departureParamProvider.getUid();
            param.userId = sceneParam.departureParamProvider.getUid();
            param.token = sceneParam.departureParamProvider.getToken();
        }
        param.requesterType = "1";
        param.address = rpcPoi.base_info;
        if (mapView != null && mapView.getMap() != null && mapView.getMap().getMapVendor() != null) {
            param.mapType = mapView.getMap().getMapVendor().toString();
        }
        param.coordinateType = rpcPoi.isBaseInforNotEmpty() ? rpcPoi.base_info.coordinate_type : "gcj02";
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
