/*
 * Each method builds one key-value map and hands it to the analytics SDK's trackEvent under an
 * event name fixed in that method. Boolean arguments are sent as 1 or 0. Methods that take a POI
 * or an address send nothing when it or its base info is missing. Other values go into the map as
 * given, nulls included. Private helpers add the POI fields, the bubble texts with their
 * coordinates, and the business id and phone from an optional parameter model.
 */
package com.didi.sdk.map.mappoiselect.track;

import com.didi.common.map.Map;
import com.didi.common.map.model.LatLng;
import com.didi.sdk.map.mappoiselect.extra.IDepartureParamModel;
import com.didi.sdk.map.mappoiselect.model.DepartureAddress;
import com.didichuxing.omega.sdk.init.OmegaSDK;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.RpcPoiBaseInfo;

import java.util.HashMap;

/**
 * 上车点选点打点统一管理
 */
public class DepartureTrack {

    /**
     * 首次定位后大头针落点打点
     */
    public static void traceFirstLocation4Departure(double lng, double lat, Double userLng, Double userLat,
                                                    Long locationTime, Double zoom, boolean isAdsorb,
                                                    IDepartureParamModel param) {
        // The picked lng and lat are primitives, so they are always present; userLng, userLat,
        // locationTime and zoom are boxed and go in even when null.
        HashMap<String, Object> map = new HashMap<>();
        map.put("lng", lng);
        map.put("lat", lat);
        map.put("user_lng", userLng);
        map.put("user_lat", userLat);
        map.put("loc_time", locationTime);
        map.put("zoom", zoom);
        map.put("is_adsorb", isAdsorb ? 1 : 0);
        // biz_id and phone are added only when a parameter model is given.
        putParam(map, param);
        OmegaSDK.trackEvent("map_departure_first_location_sw", map);
    }

    /**
     * 拖动地图打点
     */
    public static void traceDragging(IDepartureParamModel param) {
        HashMap<String, Object> map = new HashMap<>();
        // The drag event carries nothing but the param fields, so a null param sends an empty map.
        putParam(map, param);
        OmegaSDK.trackEvent("map_departure_drag_ck", map);
    }

    /**
     * 缩放地图打点
     */
    public static void traceZoomChange(String pageId, String type) {
        // Unlike the other events here, the zoom event takes the page id and a type string
        // directly and sends no coordinates.
        HashMap<String, Object> map = new HashMap<>();
        map.put("page_id", pageId);
        map.put("type", type);
        OmegaSDK.trackEvent("map_departure_zoom_ck", map);
    }

    /**
     * 首页拖图到某个地点，isAdsorb 为是否吸附到了推荐点
     */
    public static void trackMapHomePageDrag(RpcPoi poi, Map map, boolean isAdsorb, String phone, String pageId) {
        // The event is skipped for a missing POI or base_info, because every field below except
        // page id, phone, the flag and searchid is read from base_info.
        if (poi == null || poi.base_info == null) {
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("page_id", pageId);
        params.put("phone", phone);
        params.put("is_adsorb", isAdsorb ? 1 : 0);
        params.put("poi_id", poi.base_info.poi_id);
        params.put("displayname", poi.base_info.displayname);
        params.put("lat", poi.base_info.lat);
        params.put("lng", poi.base_info.lng);
        params.put("searchid", poi.searchId);
        // zoom is added only when both the map and its camera position exist; otherwise the key is
        // absent rather than null.
        if (map != null && map.getCameraPosition() != null) {
            params.put("zoom", map.getCameraPosition().zoom);
        }
        OmegaSDK.trackEvent("map_homepage_drag_ck", params);
    }

    /**
     * 拖图吸附到推荐上车点
     */
    public static void trackMapRecommendAdsorb(String pageId, String entrancePageId, String callerId, DepartureAddress address) {
        // Nothing is sent unless the address wraps a POI whose isBaseInforNotEmpty check passes;
        // the fields below are then read from that POI's base_info.
        if (address == null || address.getAddress() == null || !address.getAddress().isBaseInforNotEmpty()) {
            return;
        }
        HashMap<String, Object> map = new HashMap<>();
        map.put("page_id", pageId);
        map.put("entrance_page_id", entrancePageId);
        map.put("caller_id", callerId);
        map.put("poi_id", address.getAddress().base_info.poi_id);
        map.put("displayname", address.getAddress().base_info.displayname);
        map.put("lat", address.getAddress().base_info.lat);
        map.put("lng", address.getAddress().base_info.lng);
        map.put("searchid", address.getAddress().searchId);
        OmegaSDK.trackEvent("map_recommend_adsorb_ck", map);
    }

    /**
     * The three POI events differ only in name; none of them sends a page id, and all of them do
     * nothing for a POI without base info.
     */
    public static void trackRecommendDragAdsorb(RpcPoi poi) {
        trackPoi("map_recommend_drag_adsorb", poi, null);
    }

    public static void trackShowRecommend(RpcPoi poi) {
        trackPoi("map_recommend_sw", poi, null);
    }

    public static void trackRecommendClick(RpcPoi poi) {
        trackPoi("map_recommend_ck", poi, null);
    }

    /**
     * A null provider is allowed: page_id is then left out, because trackPoi adds the key only for
     * a non-null id, and the same happens when getPageId returns null.
     */
    public static void trackRecommend60Clicked(IConfigInfoProvider provider, RpcPoi poi) {
        trackPoi("map_recommend_v6_ck", poi, provider == null ? null : provider.getPageId());
    }

    /**
     * The shown and clicked bubble events send the same fields through trackBubble and differ only
     * in event name.
     */
    public static void trackBubble60Shown(String pageId, String mainText, String tipsText, LatLng latLng) {
        trackBubble("map_departure_bubble_sw", pageId, mainText, tipsText, latLng);
    }

    public static void trackBubble60Clicked(String pageId, String mainText, String tipsText, LatLng latLng) {
        trackBubble("map_departure_bubble_ck", pageId, mainText, tipsText, latLng);
    }

    /**
     * 上车点结果送给业务方时的打点
     */
    public static void trackDeparturePoiInfo(boolean isSuccess, boolean isShowRecommend, String operation,
                                             String fenceId, String searchId, RpcPoiBaseInfo info) {
        // The flags and ids are always sent; the POI fields are added only when info is non-null,
        // so a result without info still reports is_success and operation.
        HashMap<String, Object> map = new HashMap<>();
        map.put("is_success", isSuccess ? 1 : 0);
        map.put("is_show_rec", isShowRecommend ? 1 : 0);
        map.put("operation", operation);
        map.put("fence_id", fenceId);
        map.put("searchid", searchId);
        // is_recommend_absorb is copied from info as it stands, unlike the two flags above, which
        // are turned into 1 or 0.
        if (info != null) {
            map.put("poi_id", info.poi_id);
            map.put("displayname", info.displayname);
            map.put("srctag", info.srctag);
            map.put("lat", info.lat);
            map.put("lng", info.lng);
            map.put("is_recommend_absorb", info.is_recommend_absorb);
        }
        OmegaSDK.trackEvent("map_departure_poi_info", map);
    }

    /**
     * 上车点请求失败（errno 非 0）或没有结果
     */
    public static void trackDepartureFailReason(String errno, LatLng latLng, String phone, String operation) {
        // errno is a string sent as given; lat and lng are added only for a non-null point, so a
        // failure without a point still reports errno, phone and operation.
        HashMap<String, Object> map = new HashMap<>();
        map.put("errno", errno);
        if (latLng != null) {
            map.put("lat", latLng.latitude);
            map.put("lng", latLng.longitude);
        }
        map.put("phone", phone);
        map.put("operation", operation);
        OmegaSDK.trackEvent("map_departure_fail_reason", map);
    }

    /**
     * 新上车点替换了用户选的点（isReplace 为 1）时的打点
     */
    public static void trackDepartureReplace(int isReplace, String operation, double radius) {
        // Nothing is checked here: all three values are sent as given, including when is_replace
        // is 0.
        HashMap<String, Object> map = new HashMap<>();
        map.put("is_replace", isReplace);
        map.put("operation", operation);
        map.put("radius", radius);
        OmegaSDK.trackEvent("map_departure_replace", map);
    }

    /**
     * Shared body of the POI events. It drops the event for a missing POI or base info, and it
     * adds page_id only when one is given, so that key is absent rather than null.
     */
    private static void trackPoi(String event, RpcPoi poi, String pageId) {
        if (poi == null || poi.base_info == null) {
            return;
        }
        HashMap<String, Object> map = new HashMap<>();
        if (pageId != null) {
            map.put("page_id", pageId);
        }
        map.put("poi_id", poi.base_info.poi_id);
        map.put("displayname", poi.base_info.displayname);
        map.put("lat", poi.base_info.lat);
        map.put("lng", poi.base_info.lng);
        map.put("searchid", poi.searchId);
        OmegaSDK.trackEvent(event, map);
    }

    /**
     * page_id and both texts are kept even when they are null; the coordinates are added only for
     * a non-null point.
     */
    private static void trackBubble(String event, String pageId, String mainText, String tipsText, LatLng latLng) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("page_id", pageId);
        map.put("main_text", mainText);
        map.put("tips_text", tipsText);
        if (latLng != null) {
            map.put("lat", latLng.latitude);
            map.put("lng", latLng.longitude);
        }
        OmegaSDK.trackEvent(event, map);
    }

    private static void putParam(HashMap<String, Object> map, IDepartureParamModel param) {
        // A null model leaves the map as it was.
        if (param != null) {
            map.put("biz_id", param.getBizId());
            map.put("phone", param.getPhone());
        }
    }
}
