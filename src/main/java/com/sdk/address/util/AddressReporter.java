/*
 * Turns address-page actions into OmegaSDK events. Most public methods start from paramMap, which
 * copies caller, entrance page, address type and the more flag from PoiSelectParam. They then add
 * keys for the action and send one event. Several public methods are aliases that pass the same
 * arguments on, so they log identical events.
 */
package com.sdk.address.util;

import com.didichuxing.omega.sdk.init.OmegaSDK;
import com.sdk.poibase.AddressParam;
import com.sdk.poibase.PoiSelectParam;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.common.RpcCommonPoi;

import java.util.HashMap;
import java.util.Map;

/**
 * 选点页的埋点：家和公司的点击、推荐与搜索结果的点击、常用地址的增删结果。
 * result 为操作结果：0 开始，1 成功，2 删除成功，3 失败。
 */
public final class AddressReporter {

    private AddressReporter() {
    }

    /**
     * has_address is 1 only when the entry exists; a null entry still logs the click with 0.
     */
    public static void trackHomeClick(PoiSelectParam param, RpcCommonPoi homePoi) {
        trackCommonPoi("poi_home_ck", param, homePoi);
    }

    public static void trackCompanyClick(PoiSelectParam param, RpcCommonPoi companyPoi) {
        trackCommonPoi("poi_company_ck", param, companyPoi);
    }

    /**
     * 家或公司的“更多”：param.addressType 为 3 家或 4 公司
     */
    public static void trackHomeCompanyMoreClick(PoiSelectParam param, RpcCommonPoi poi) {
        trackCommonPoi("poi_home_company_more_ck", param, poi);
    }

    /**
     * Alias of trackHomeCompanyMoreClick.
     */
    public static void fillCommonAddress(PoiSelectParam param, RpcCommonPoi poi) {
        trackHomeCompanyMoreClick(param, poi);
    }

    /**
     * Alias of trackHomeCompanyMoreClick.
     */
    public static void reportCommonAddressClick(PoiSelectParam param, RpcCommonPoi poi) {
        trackHomeCompanyMoreClick(param, poi);
    }

    /**
     * position, matchType, cost and query are logged exactly as given; the place fields come from
     * putPoi.
     */
    public static void trackSugPoiClick(PoiSelectParam param, int position, int matchType, long cost, String query, RpcPoi poi) {
        Map<String, Object> params = paramMap(param);
        params.put("position", position);
        params.put("match_type", matchType);
        params.put("cost", cost);
        params.put("query", query);
        putPoi(params, poi);
        OmegaSDK.trackEvent("poi_sug_poi_ck", params);
    }

    public static void trackRecPoiClick(PoiSelectParam param, int position, long cost, RpcPoi poi) {
        Map<String, Object> params = paramMap(param);
        params.put("position", position);
        params.put("cost", cost);
        putPoi(params, poi);
        OmegaSDK.trackEvent("poi_rec_poi_ck", params);
    }

    public static void trackSuggestResult(PoiSelectParam param, String query, String searchId) {
        Map<String, Object> params = paramMap(param);
        params.put("query", query);
        params.put("search_id", searchId);
        OmegaSDK.trackEvent("poi_sug_result", params);
    }

    /**
     * result uses the codes listed on the class.
     */
    public static void trackCommonAddressAction(PoiSelectParam param, String searchId, int result) {
        trackResult("poi_common_address_action", paramMap(param), searchId, result);
    }

    public static void trackDeleteResult(PoiSelectParam param, String searchId, int result) {
        trackResult("poi_common_address_delete", paramMap(param), searchId, result);
    }

    /**
     * Alias of trackDeleteResult.
     */
    public static void trackDelete(PoiSelectParam param, String searchId, int result) {
        trackDeleteResult(param, searchId, result);
    }

    /**
     * Alias of trackDeleteResult.
     */
    public static void reportDelete(PoiSelectParam param, String searchId, int result) {
        trackDeleteResult(param, searchId, result);
    }

    /**
     * Builds the same keys as paramMap but from an AddressParam, with entrance_page_id taken from
     * param.entrance.
     */
    public static void trackDelete(AddressParam param, String searchId, int result) {
        Map<String, Object> params = new HashMap<>();
        if (param != null) {
            params.put("caller_id", param.callerId);
            params.put("entrance_page_id", param.entrance);
            params.put("address_type", param.addressType);
            params.put("is_more", param.isHomeAndCompanyMore);
        }
        trackResult("poi_common_address_delete", params, searchId, result);
    }

    /**
     * Writes into the caller's map, so search_id and result overwrite any earlier keys of the same
     * name.
     */
    private static void trackResult(String event, Map<String, Object> params, String searchId, int result) {
        params.put("search_id", searchId);
        params.put("result", result);
        OmegaSDK.trackEvent(event, params);
    }

    private static void trackCommonPoi(String event, PoiSelectParam param, RpcCommonPoi poi) {
        Map<String, Object> params = paramMap(param);
        params.put("has_address", poi == null ? 0 : 1);
        if (poi != null) {
            params.put("poi_id", poi.poi_id);
            params.put("search_id", poi.searchId);
        }
        OmegaSDK.trackEvent(event, params);
    }

    /**
     * A null param gives an empty map, so events are still sent with only their own keys.
     */
    private static Map<String, Object> paramMap(PoiSelectParam param) {
        Map<String, Object> params = new HashMap<>();
        if (param != null) {
            params.put("caller_id", param.callerId);
            params.put("entrance_page_id", param.entrancePageId);
            params.put("address_type", param.addressType);
            params.put("is_more", param.isHomeAndCompanyMore);
        }
        return params;
    }

    /**
     * poi_id and display_name need base_info, but search_id needs only the place, so a place
     * without base_info still logs its search id.
     */
    private static void putPoi(Map<String, Object> params, RpcPoi poi) {
        if (poi != null && poi.base_info != null) {
            params.put("poi_id", poi.base_info.poi_id);
            params.put("display_name", poi.base_info.displayname);
        }
        if (poi != null) {
            params.put("search_id", poi.searchId);
        }
    }
}
