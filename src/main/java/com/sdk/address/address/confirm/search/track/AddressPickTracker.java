package com.sdk.address.address.confirm.search.track;

import android.content.Context;

import com.didichuxing.omega.sdk.init.OmegaSDK;
import com.sdk.address.util.AddressLog;
import com.sdk.poibase.PoiSelectParam;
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
