/*
 * Builds attribute maps for user actions on the destination confirm and destination input screens
 * and reports each one as a named event through OmegaSDK. Every public method returns without
 * sending anything when the PoiSelectParam is null. Otherwise it copies fields such as caller_id,
 * entrance_page_id and the user id from the param, adds screen-specific values and usually a fixed
 * page_id, and passes the map to sendTrack. sendTrack reports the event and then writes the same
 * key and attributes to AddressLog; trackConfirmButtonClick is the only method that reports
 * straight to OmegaSDK. The class holds no state, so its methods can be called in any order.
 */
package com.sdk.address.address.confirm.destination;

import android.text.TextUtils;

import com.didi.sdk.util.collection.CollectionUtil;
import com.didichuxing.omega.sdk.init.OmegaSDK;
import com.sdk.address.util.AddressLog;
import com.sdk.poibase.PoiSelectParam;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.city.RpcCity;
import com.sdk.poibase.model.common.RpcCommonPoi;

import java.util.HashMap;
import java.util.Map;

/**
 * Static helpers only; each event method builds a fresh HashMap per call, so no attribute map is
 * shared between events.
 */
public class DestinationConfirmTrack {
    private static final String TAG = "DestinationConfirmTrack";

    public static void trackIconClick(PoiSelectParam param) {
        if (param == null) {
            return;
        }
        // passenger_id is added only when a user info callback is present, and page_id only for
        // addressType 2, so an event may carry one, both or neither of these keys.
        Map<String, Object> attrs = new HashMap<String, Object>();
        if (param != null && param.getUserInfoCallback != null) {
            attrs.put("passenger_id", param.getUserInfoCallback.getUid());
        }
        // For example, addressType 2 sends page_id "indvdestination"; addressType 1 sends no
        // page_id key at all.
        if (param.addressType == 2){
            attrs.put("page_id", "indvdestination");
        }
        String key = "map_didisix_destconfirm_icon_ck";
        sendTrack(key, attrs);
    }

    public static void trackIconShow(PoiSelectParam param) {
        if (param == null) {
            return;
        }
        // No passenger_id is sent for the show event; when addressType is not 2 the map stays
        // empty, but it is still sent rather than null.
        Map<String, Object> attrs = new HashMap<String, Object>();
        if (param.addressType == 2){
            attrs.put("page_id", "indvdestination");
        }
        String key = "map_didisix_destconfirm_icon_sw";
        sendTrack(key, attrs);
    }

    /**
     * @param param
     * @param displayName 上报为 content
     */
    public static void trackPickDestClick(PoiSelectParam param, String displayName) {
        if (param == null) {
            return;
        }
        Map<String, Object> attrs = new HashMap<String, Object>();
        if (param != null && param.getUserInfoCallback != null) {
            attrs.put("passenger_id", param.getUserInfoCallback.getUid());
        }
        if (param.addressType == 2){
            attrs.put("page_id", "indvdestination");
        }
        // HashMap accepts null, so a null displayName is stored under content as a null value
        // instead of being skipped.
        attrs.put("content", displayName);
        String key = "map_didisix_dropoff_confirm_bottom_pickdest_ck";
        sendTrack(key, attrs);
    }

    /**
     * @param param
     * @param displayName 上报为 content
     */
    public static void trackPickDestShow(PoiSelectParam param, String displayName) {
        // Builds the same attributes as trackPickDestClick; only the event key differs.
        if (param == null) {
            return;
        }
        Map<String, Object> attrs = new HashMap<String, Object>();
        if (param != null && param.getUserInfoCallback != null) {
            attrs.put("passenger_id", param.getUserInfoCallback.getUid());
        }
        if (param.addressType == 2){
            attrs.put("page_id", "indvdestination");
        }
        attrs.put("content", displayName);
        String key = "map_didisix_dropoff_confirm_bottom_pickdest_sw";
        sendTrack(key, attrs);
    }

    public static void trackSwitchCityClick(PoiSelectParam param, RpcCity city, String dragFlag) {
        if (param == null) {
            return;
        }
        Map<String, Object> attrs = new HashMap<String, Object>();
        if (param != null && param.getUserInfoCallback != null) {
            attrs.put("passenger_id", param.getUserInfoCallback.getUid());
        }
        // page_id here is always "dropoff_confirm", whatever addressType is, unlike the icon and
        // pick-dest events.
        attrs.put("page_id", "dropoff_confirm");
        // fill_city_name is left out when no city is given.
        if (city != null) {
            attrs.put("fill_city_name", city.name);
        }
        // toDragFlag normalises the flag, so a null dragFlag is reported as "1".
        attrs.put("is_drag_on", toDragFlag(dragFlag));
        String key = "map_didisix_dropoff_confirm_toswtcity_ck";
        sendTrack(key, attrs);
    }

    /**
     * Sends the same attribute set as trackBackClick; the two differ only in their event key.
     */
    public static void trackRecoInputClick(PoiSelectParam param, String dragFlag) {
        if (param == null) {
            return;
        }
        Map<String, Object> attrs = new HashMap<String, Object>();
        if (param != null && param.getUserInfoCallback != null) {
            attrs.put("passenger_id", param.getUserInfoCallback.getUid());
        }
        attrs.put("page_id", "dropoff_confirm");
        attrs.put("is_drag_on", toDragFlag(dragFlag));
        String key = "map_didisix_dropoff_confirm_torecominput_ck";
        sendTrack(key, attrs);
    }

    public static void trackBackClick(PoiSelectParam param, String dragFlag) {
        if (param== null) {
            return;
        }
        Map<String, Object> attrs = new HashMap<String, Object>();
        if (param != null && param.getUserInfoCallback != null) {
            attrs.put("passenger_id", param.getUserInfoCallback.getUid());
        }
        attrs.put("page_id", "dropoff_confirm");
        attrs.put("is_drag_on", toDragFlag(dragFlag));
        String key = "map_didisix_dropoff_confirm_back_ck";
        sendTrack(key, attrs);
    }

    /**
     * 直接上报，不打日志；is_drag_on 原样上报
     * @param param
     */
    public static void trackConfirmButtonClick(PoiSelectParam param, RpcPoi poi,String displayname, String dragFlag) {
        if (param == null) {
            return;
        }
        Map<String, Object> attrs = new HashMap<String, Object>();
        attrs.put("page_id", "dropoff_confirm");
        if (param != null && param.getUserInfoCallback != null) {
            attrs.put("passenger_id", param.getUserInfoCallback.getUid());
        }
        // poi_display_name holds the caller's displayname, while poi_display_name_confirm below
        // holds the poi's own base_info name, so both can be sent with different values.
        attrs.put("poi_display_name", displayname);
        if (poi != null) {
            // The id, confirmed name and coordinates are added only when isBaseInforNotEmpty
            // reports base_info as filled; otherwise none of these four keys are sent.
            if (poi.isBaseInforNotEmpty()) {
                attrs.put("poiid_confirm", poi.base_info.poi_id);
                attrs.put("poi_display_name_confirm", poi.base_info.displayname);
                attrs.put("lat", poi.base_info.lat);
                attrs.put("lng", poi.base_info.lng);
            }
            if (poi != null && poi.extend_info != null && poi.extend_info.dropOffCardInfo != null) {
                // When the drop-off card exists but its top or bottom part is missing, a single
                // space is sent in place of that text, so both card keys are present whenever
                // dropOffCardInfo is.
                attrs.put("card_top_text", poi.extend_info.dropOffCardInfo.cardTop != null ? poi.extend_info.dropOffCardInfo.cardTop.content : " ");
                attrs.put("card_bottom_text", poi.extend_info.dropOffCardInfo.cardBottom != null ? poi.extend_info.dropOffCardInfo.cardBottom.content : " ");
            }
        }
        // Because toDragFlag is not applied here, a dragFlag of "n" is sent as "n", whereas the
        // other drag events send "0".
        attrs.put("is_drag_on", dragFlag);
        String key = "map_didisix_dropoff_confirm_button_ck";
        OmegaSDK.trackEvent(key, attrs);
    }

    /**
     * 参数：query,caller_id,searchid,entrance_page_id
     * @param param
     */
    public static void trackQueryInputClick(PoiSelectParam param, String query, String searchid) {
        if (param == null) {
            return;
        }
        Map<String, Object> attrs = new HashMap<String, Object>();
        // query and searchid are put as given, so null values are stored as null; trackCityQuery,
        // by contrast, turns a null query into "".
        if (param != null && param.getUserInfoCallback != null) {
            attrs.put("passenger_id", param.getUserInfoCallback.getUid());
        }
        attrs.put("page_id", "indvdestination");
        attrs.put("entrance_page_id", param.entrancePageId);
        attrs.put("query", query);
        attrs.put("searchid", searchid);
        attrs.put("caller_id", param.callerId);
        String key = "didisix_destconfirm_toqryinput_ck";
        sendTrack(key, attrs);
    }

    public static void trackToBackClick(PoiSelectParam param) {
        if (param == null) {
            return;
        }
        Map<String, Object> attrs = new HashMap<String, Object>();
        if (param != null && param.getUserInfoCallback != null) {
            attrs.put("passenger_id", param.getUserInfoCallback.getUid());
        }
        attrs.put("page_id", "dropoff_confirm");
        String key = "map_didisix_dropoff_confirm_toback_ck";
        sendTrack(key, attrs);
    }

    public static void trackClearQueryClick(PoiSelectParam param) {
        if (param == null) {
            return;
        }
        Map<String, Object> attrs = new HashMap<String, Object>();
        if (param != null && param.getUserInfoCallback != null) {
            attrs.put("passenger_id", param.getUserInfoCallback.getUid());
        }
        attrs.put("page_id", "dropoff_confirm");
        // The query reported is the one held in param.query, not a caller argument;
        // trackQueryClear instead takes the query as a parameter.
        attrs.put("query", param.query);
        String key = "map_didisix_dropoff_confirm_toclear_ck";
        sendTrack(key, attrs);
    }

    private static void trackEvent(String key) {
        sendTrack(key, null);
    }


    /**
     * Reports first, then logs. The log line is the literal "key" followed directly by the event
     * key and the map's toString, e.g. key "a" with {query=x} logs "keya--attrs={query=x}"; a null
     * map is written as "null".
     */
    private static void sendTrack(String key, Map<String, Object> attrs) {
        OmegaSDK.trackEvent(key, attrs);
        AddressLog.log(TAG, "key" + key + "--attrs=" + (attrs == null ? "null" : attrs));

    }





    public static void trackEntranceBackClick(PoiSelectParam param) {
        if (param == null) {
            return;
        }
        Map<String, Object> attrs = new HashMap<String, Object>();
        // Reports only entrance_page_id and page_id, with no caller_id or user id; trackDestBack
        // adds caller_id under a different key.
        attrs.put("entrance_page_id", param.entrancePageId);
        attrs.put("page_id", "indvdestination");
        String key = "map_destconfirm_back_ck";
        sendTrack(key, attrs);


    }

    public static void trackDestBack(PoiSelectParam param) {
        if (param == null) {
            return;
        }

        Map<String, Object> attrs = new HashMap<String, Object>();
        attrs.put("entrance_page_id", param.entrancePageId);
        attrs.put("page_id", "indvdestination");
        attrs.put("caller_id", param.callerId);


        String key = "didisix_destconfirm_toback_ck";
        sendTrack(key, attrs);


    }

    public static void trackCitySwitch(PoiSelectParam param, RpcCity rpcCity) {
        if (param == null) {
            return;
        }
        Map<String, Object> attrs = new HashMap<String, Object>();
        attrs.put("entrance_page_id", param.entrancePageId);
        attrs.put("caller_id", param.callerId);
        // city_id and city_name are both left out when rpcCity is null.
        if (rpcCity != null) {
            attrs.put("city_id", rpcCity.cityId);
            attrs.put("city_name", rpcCity.name);
        }
        attrs.put("page_id", "indvdestination");
        String key = "didisix_destconfirm_toswtcity_ck";
        sendTrack(key, attrs);

    }

    public static void trackCityQuery(PoiSelectParam param, String query) {
        if (param == null) {
            return;
        }
        Map<String, Object> attrs = new HashMap<String, Object>();
        attrs.put("entrance_page_id", param.entrancePageId);
        attrs.put("caller_id", param.callerId);
        // TextUtils.isEmpty is true for both null and "", so either case is sent as an empty
        // string and the query key is always present.
        attrs.put("query", TextUtils.isEmpty(query) ? "" : query);
        attrs.put("page_id", "indvdestination");
        String key = "didisix_destconfirm_toqrycity_ck";
        sendTrack(key, attrs);
    }

    public static void trackCityList(PoiSelectParam param, String displayName, String query) {
        if (param == null) {
            return;
        }
        Map<String, Object> attrs = new HashMap<String, Object>();
        attrs.put("entrance_page_id", param.entrancePageId);
        attrs.put("caller_id", param.callerId);
        // display_name is sent as given and may be null, while query is normalised to "" when it
        // is empty.
        attrs.put("display_name", displayName);
        attrs.put("query", TextUtils.isEmpty(query) ? "" : query);
        attrs.put("page_id", "indvdestination");
        String key = "didisix_destconfirm_tolistcity_ck";
        sendTrack(key, attrs);

    }

    public static void trackQueryClear(PoiSelectParam param, String query) {
        if (param == null) {
            return;
        }
        Map<String, Object> attrs = new HashMap<String, Object>();
        attrs.put("entrance_page_id", param.entrancePageId);
        attrs.put("caller_id", param.callerId);
        attrs.put("query", TextUtils.isEmpty(query) ? "" : query);
        attrs.put("page_id", "indvdestination");
        String key = "didisix_destconfirm_toclear_ck";
        sendTrack(key, attrs);
    }

    public static void trackHomeAddressClick(PoiSelectParam param, RpcCommonPoi commonPoi) {
        if (param == null) {
            return;
        }
        Map<String, Object> attrs = new HashMap<String, Object>();
        attrs.put("entrance_page_id", param.entrancePageId);
        attrs.put("caller_id", param.callerId);
        // display_name is the fixed label "home", not the poi's name; address, id and coordinates
        // are added only when commonPoi is non-null.
        attrs.put("display_name", "home");
        if (commonPoi != null) {
            attrs.put("display_address", commonPoi.address);
            attrs.put("poi_id", commonPoi.poi_id);
            attrs.put("poi_lng", commonPoi.longitude);
            attrs.put("poi_lat", commonPoi.latitude);
        }
        attrs.put("page_id", "indvdestination");
        String key = "didisix_destconfirm_tohmaddr_ck";
        sendTrack(key, attrs);

    }

    public static void trackCompanyAddressClick(PoiSelectParam param, RpcCommonPoi commonPoi) {
        if (param == null) {
            return;
        }
        Map<String, Object> attrs = new HashMap<String, Object>();
        attrs.put("entrance_page_id", param.entrancePageId);
        attrs.put("caller_id", param.callerId);
        // Same layout as trackHomeAddressClick, with the label "company" and its own event key.
        attrs.put("display_name", "company");
        if (commonPoi != null) {
            attrs.put("display_address", commonPoi.address);
            attrs.put("poi_id", commonPoi.poi_id);
            attrs.put("poi_lng", commonPoi.longitude);
            attrs.put("poi_lat", commonPoi.latitude);
        }
        attrs.put("page_id", "indvdestination");
        String key = "didisix_destconfirm_towkaddr_ck";
        sendTrack(key, attrs);

    }

    public static void trackRecommendClick(PoiSelectParam param, int rank, long choose_time, RpcPoi rpcPoi) {
        if (param == null) {
            return;
        }
        Map<String, Object> attrs = new HashMap<String, Object>();
        attrs.put("entrance_page_id", param.entrancePageId);
        attrs.put("caller_id", param.callerId);
        // Every poi-derived key, searchid included, depends on isBaseInforNotEmpty; rank,
        // choose_time, srctag and page_id are always sent.
        if (rpcPoi != null && rpcPoi.isBaseInforNotEmpty()) {
            attrs.put("display_name", rpcPoi.base_info.displayname);
            attrs.put("display_address", rpcPoi.base_info.address);
            attrs.put("poi_id", rpcPoi.base_info.poi_id);
            attrs.put("poi_lat", rpcPoi.base_info.lat);
            attrs.put("poi_lng", rpcPoi.base_info.lng);
            attrs.put("searchid", rpcPoi.searchId);
        }

        attrs.put("rank", rank);
        attrs.put("choose_time", choose_time);
        // srctag is the fixed value "ud_recent"; trackSuggestClick sends "autocomplete" under the
        // same key.
        attrs.put("srctag", "ud_recent");
        if (rpcPoi != null && rpcPoi.isBaseInforNotEmpty()) {
            // Only the first tag's name is sent: with tags [A, B], tag_name is A's name. When
            // CollectionUtil.isEmpty reports the list as empty, the key is omitted.
            if (!CollectionUtil.isEmpty(rpcPoi.base_info.poi_tag)) {
                attrs.put("tag_name", rpcPoi.base_info.poi_tag.get(0).name);
            }
            // is_dropoff_confirm is read from extend_info, and only when base info is also
            // present.
            if (rpcPoi != null && rpcPoi.extend_info != null) {
                attrs.put("is_dropoff_confirm",rpcPoi.extend_info.enableEnterConfirmDropOffPage);
            }
        }
        attrs.put("page_id", "indvdestination");

        String key = "didisix_destconfirm_torecomlst_ck";
        sendTrack(key, attrs);


    }

    public static void trackSuggestClick(PoiSelectParam param, int rank, int rankSub, long choose_time, String query, RpcPoi rpcPoi) {
        if (param == null) {
            return;
        }
        Map<String, Object> attrs = new HashMap<String, Object>();
        attrs.put("entrance_page_id", param.entrancePageId);
        attrs.put("caller_id", param.callerId);
        if (rpcPoi != null && rpcPoi.isBaseInforNotEmpty()) {
            attrs.put("display_name", rpcPoi.base_info.displayname);
            attrs.put("display_address", rpcPoi.base_info.address);
            attrs.put("poi_id", rpcPoi.base_info.poi_id);
            attrs.put("poi_lat", rpcPoi.base_info.lat);
            attrs.put("poi_lng", rpcPoi.base_info.lng);
            attrs.put("searchid", rpcPoi.searchId);
        }
        // Beyond the recommend-list fields, a suggestion click also reports the query (empty
        // string when null or empty) and rank_sub.
        attrs.put("query", TextUtils.isEmpty(query) ? "" : query);
        attrs.put("rank", rank);
        attrs.put("rank_sub", rankSub);
        attrs.put("srctag", "autocomplete");
        attrs.put("choose_time", choose_time);
        if (rpcPoi != null && rpcPoi.isBaseInforNotEmpty()) {
            if (!CollectionUtil.isEmpty(rpcPoi.base_info.poi_tag)) {
                attrs.put("tag_name", rpcPoi.base_info.poi_tag.get(0).name);
            }
            if (rpcPoi != null && rpcPoi.extend_info != null) {
                attrs.put("is_dropoff_confirm",rpcPoi.extend_info.enableEnterConfirmDropOffPage);
            }
        }
        attrs.put("page_id", "indvdestination");
        String key = "didisix_destconfirm_tosuglst_ck";
        sendTrack(key, attrs);


    }

    public static void trackDragButtonClick(PoiSelectParam param, String dragFlag) {
        if (param == null) {
            return;
        }
        Map<String, Object> attrs = new HashMap<String, Object>();
        attrs.put("entrance_page_id", param.entrancePageId);
        attrs.put("caller_id", param.callerId);
        attrs.put("page_id", "indvdestination");
        // These drag events send page_id "indvdestination" even though their keys belong to the
        // dropoff_confirm family; is_drag_on goes through toDragFlag.
        attrs.put("is_drag_on", toDragFlag(dragFlag));
        String key = "map_didisix_dropoff_confirm_dragbtn_ck";
        sendTrack(key, attrs);
    }

    public static void trackDragTextShow(PoiSelectParam param, String dragFlag) {
        if (param == null) {
            return;
        }

        Map<String, Object> attrs = new HashMap<String, Object>();
        attrs.put("entrance_page_id", param.entrancePageId);
        attrs.put("caller_id", param.callerId);
        attrs.put("page_id", "indvdestination");
        attrs.put("is_drag_on", toDragFlag(dragFlag));
        String key = "map_didisix_dropoff_confirm_dragtext_sw";
        sendTrack(key, attrs);
    }

    public static void trackDragTipsClick(PoiSelectParam param, String dragFlag) {
        if (param == null) {
            return;
        }
        Map<String, Object> attrs = new HashMap<String, Object>();
        attrs.put("entrance_page_id", param.entrancePageId);
        attrs.put("caller_id", param.callerId);
        attrs.put("page_id", "indvdestination");
        attrs.put("is_drag_on", toDragFlag(dragFlag));
        String key = "map_didisix_dropoff_confirm_dragtips_ck";
        sendTrack(key, attrs);
    }

    public static void trackListMapClick(PoiSelectParam param) {
        if (param == null) {
            return;
        }
        HashMap<String, Object> args = new HashMap<>();
        // The map events send only page_id and caller_id, with no user id.
        args.put("page_id", "dropoff_confirm");
        args.put("caller_id", param.callerId);

        String key = "map_didisix_dropoff_confirm_list_map_sd";
        sendTrack(key, args);
    }

    public static void trackStartDragging(PoiSelectParam param) {
        if (param == null) {
            return;
        }
        HashMap<String, Object> args = new HashMap<>();
        args.put("page_id", "dropoff_confirm");
        args.put("caller_id", param.callerId);
        sendTrack("map_didisix_dropoff_confirm_drag_map_ck", args);
    }

    public static void trackDragMapShow(PoiSelectParam param) {
        if (param == null) {
            return;
        }
        HashMap<String, Object> args = new HashMap<>();
        args.put("page_id", "dropoff_confirm");
        args.put("caller_id", param.callerId);
        sendTrack("map_didisix_dropoff_confirm_list_map_sw", args);
    }

    public static void trackMapSelectEntranceShow(PoiSelectParam param, String query) {
        trackMapSelectEntrance("map_didisix_sug_map_choose_sw", param, query);
    }

    public static void trackMapSelectEntranceClick(PoiSelectParam param, String query) {
        trackMapSelectEntrance("map_didisix_sug_map_choose_ck", param, query);
    }

    /**
     * Shared by the show and click entrance events, which differ only in key; query is sent as
     * given, without normalisation to "".
     */
    private static void trackMapSelectEntrance(String key, PoiSelectParam param, String query) {
        if (param == null) {
            return;
        }
        HashMap<String, Object> args = new HashMap<>();
        args.put("caller_id", param.callerId);
        args.put("query", query);
        sendTrack(key, args);
    }

    public static void trackPageShow(PoiSelectParam param) {
        if (param == null) {
            return;
        }
        // param is only checked for null here; an empty map, not null, is sent, so the log shows
        // "{}".
        String key = "map_didisix_dropoff_confirm_page_sw";
        HashMap<String, Object> attr = new HashMap<>();
        sendTrack(key, attr);
    }

    // "n" 记为 "0"，其余均记为 "1"
    private static String toDragFlag(String dragFlag) {
        // equals is case-sensitive and returns false for null, so null, "N" and "y" all yield "1".
        return "n".equals(dragFlag) ? "0" : "1";
    }
}
