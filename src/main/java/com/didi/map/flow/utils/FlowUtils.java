package com.didi.map.flow.utils;

import com.didi.common.map.MapView;
import com.didi.map.flow.scene.mainpage.MainPageSceneParam;
import com.didi.sdk.map.language.LocaleCodeHolder;
import com.didi.sdk.map.mappoiselect.model.DepartureAddress;
import com.sdk.poibase.model.RpcPoi;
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
}
