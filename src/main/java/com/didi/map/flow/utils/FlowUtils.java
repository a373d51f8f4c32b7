package com.didi.map.flow.utils;

import com.didi.common.map.MapView;
import com.didi.map.flow.scene.mainpage.MainPageSceneParam;
import com.sdk.poibase.model.RpcPoi;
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
}
