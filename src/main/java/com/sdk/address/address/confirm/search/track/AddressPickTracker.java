package com.sdk.address.address.confirm.search.track;

import android.content.Context;

import com.didi.common.map.model.LatLng;
import com.didi.sdk.map.common.base.model.CommonAddressResult;
import com.didichuxing.omega.sdk.init.OmegaSDK;
import com.sdk.address.R;
import com.sdk.address.util.AddressLog;
import com.sdk.poibase.PoiSelectParam;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.RpcPoiBaseInfo;
import com.sdk.poibase.model.common.RpcCommonPoi;

import java.util.HashMap;
import java.util.Map;

/**
 * 搜索确认页的取点来源与常用地址上报
 */
public class AddressPickTracker {
    private static final String TAG = "AddressPickTracker";

    /**
     * Maps the map-choose entry type to the operation the page first opens with. The tab and
     * sug-bottom entries open on an existing end POI as "default"; unknown or null types give "".
     */
    public static String getFirstEnterOperation(String mapChooseType, PoiSelectParam param) {
        if (mapChooseType == null) {
            return "";
        }
        switch (mapChooseType) {
            case "top_tab_map_choose_t":
            case "sug_bottom_map_choose_t":
                if (param != null && param.endPoiAddressPair != null && param.endPoiAddressPair.isRpcPoiNotempty()) {
                    return "default";
                }
                return "top_tab_map_choose_t".equals(mapChooseType) ? "rec_tab_head" : "sug_list_tail";
            case "sug_map_choose_t":
                return "sug_poi";
            case "rec_map_choose_t":
                return "rec_poi";
            default:
                return "";
        }
    }

    /**
     * A result for a point whose address could not be fetched: a placeholder at the point, in no
     * city, that keeps the searched point as the one to go back to. A dragged pin reports
     * "drag_map".
     */
    public static CommonAddressResult createFailedResult(Context context, boolean isDrag, LatLng latLng,
                                                         String operation, RpcPoi selectedPoi) {
        RpcPoiBaseInfo info = new RpcPoiBaseInfo();
        info.displayname = context.getString(R.string.poi_one_address_select_destination_location_address);
        info.address = info.displayname;
        info.addressAll = info.displayname;
        info.city_id = -1;
        info.city_name = context.getString(R.string.poi_one_address_select_city_default_name);
        info.poi_id = "rgeo_default";
        info.srctag = "android_default";
        info.lat = latLng.latitude;
        info.lng = latLng.longitude;
        CommonAddressResult result = new CommonAddressResult(new RpcPoi(info), false, info.displayname);
        result.setOperation(isDrag ? "drag_map" : operation);
        result.setReGoResult(selectedPoi);
        return result;
    }

    /**
     * @param type 1 家，2 公司
     */
    public static void trackCommonAddressUpdate(Context context, int type, RpcCommonPoi commonPoi) {
        Map<String, Object> attrs = new HashMap<>();
        attrs.put("type", type);
        if (commonPoi != null) {
            attrs.put("poi_id", commonPoi.poi_id);
            attrs.put("displayname", commonPoi.displayname);
        }
        String key = "map_didisix_dropoff_confirm_commonaddr_update";
        OmegaSDK.trackEvent(key, attrs);
        AddressLog.log(TAG, "key" + key + "--attrs=" + attrs);
    }
}
