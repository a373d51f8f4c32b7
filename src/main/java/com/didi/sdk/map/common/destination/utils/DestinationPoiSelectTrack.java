/*
 * Builds analytics payloads for the drop-off confirmation page and sends each one through
 * OmegaSDK.trackEvent. Each public method runs only when a config is given and the result holds an
 * address with non-empty base info. It then copies fields from that address, the prohibited-area
 * flag from DestinationLocationStore and any extension texts into a fresh HashMap under one event
 * name. The display event reports two POI lists instead, which generateStr flattens into
 * semicolon-joined id strings. Nothing is kept between calls.
 */
package com.didi.sdk.map.common.destination.utils;

import com.didi.sdk.map.common.base.model.CommonAddressResult;
import com.didi.sdk.map.common.base.model.CommonSelectorParamConfig;
import com.didi.sdk.map.common.destination.DestinationLocationStore;
import com.didi.sdk.util.collection.CollectionUtil;
import com.didichuxing.omega.sdk.init.OmegaSDK;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.RpcPoiBaseInfo;
import com.sdk.poibase.model.RpcPoiExtendInfo;

import java.util.HashMap;
import java.util.List;

/**
 * 下车点确认页打点统一管理
 */
public class DestinationPoiSelectTrack {

    private static final String TAG = "DestinationPoiSelectTrack";

    /**
     * 下车点确认页列表操作点击打点
     *
     * @param config         全局使用的config
     * @param result         位置数据
     * @param rpcPoi         被点击的poi
     * @param isClickGuide   对应 is_aoi_sw
     * @param cardOptNum     卡片操作数字标识
     * @param cardOptTag     卡片操作标签
     * @param move_reason    移动原因
     */
    public static void trackGuideMarkerClick(CommonSelectorParamConfig config, CommonAddressResult result, RpcPoiBaseInfo rpcPoi, boolean isClickGuide, String cardOptNum, String cardOptTag, String move_reason) {

        // If any part of this check fails, the method sends nothing and returns silently.
        if (config != null && result != null && result.getAddress() != null && result.getAddress().isBaseInforNotEmpty()) {
            HashMap<String, Object> map = new HashMap<>();
            map.put("page_id", "dropoff_confirm");//页面ID
            map.put("caller_id", config.getCallerId());//当前场景值
            // These coordinates and ids describe the address the result currently holds, which is
            // the adsorbed drop-off point. poi_id and poi_display_name below describe the tapped
            // item, so the two sets may differ.
            map.put("lat", result.getAddress().base_info.lat);
            map.put("lng", result.getAddress().base_info.lng);
            map.put("move_reason", move_reason);
            map.put("srctag", result.getAddress().base_info.srctag);
            map.put("adsorb_dropoff_poi_id", result.getAddress().base_info.poi_id);
            map.put("adsorb_dropoff_poi_display_name", result.getAddress().base_info.displayname);
            // A null rpcPoi leaves poi_id and poi_display_name out of the map rather than storing
            // nulls.
            if (rpcPoi != null) {
                map.put("poi_id", rpcPoi.poi_id);
                map.put("poi_display_name", rpcPoi.displayname);
            }

            // This is sent as the integer 1 or 0, while is_aoi_sw below is sent as the string "1"
            // or "0", so the two flags reach consumers with different value types.
            map.put("is_noparking_sw", DestinationLocationStore.getInstance().isHasProhibitedData() ? 1 : 0);//是否有禁停围栏 1 代表有
            map.put("adsorb_type", result.getAbsorb());//  地址的吸附类型

            map.put("searchid", result.getAddress().searchId);
            RpcPoiExtendInfo extend_info = result.getAddress().extend_info;

            // Each text key is added only when its whole chain is non-null, so a missing bubble or
            // card simply omits that key.
            if (extend_info != null) {
                //气泡下的文案
                if (extend_info.dropOffBubbleInfo != null && extend_info.dropOffBubbleInfo.bubbleBottom != null) {
                    map.put("bubble_bottom_content", extend_info.dropOffBubbleInfo.bubbleBottom.content);//气泡下方文案
                }

                //卡片下的文案
                if (extend_info.dropOffCardInfo != null && extend_info.dropOffCardInfo.cardBottom != null) {
                    map.put("card_bottom_content", extend_info.dropOffCardInfo.cardBottom.content);//卡片下方文案
                }
            }

            if (isClickGuide) {
                map.put("is_aoi_sw", "1");
            } else {
                map.put("is_aoi_sw", "0");
            }
            map.put("card_opt_num", cardOptNum);
            map.put("card_opt_tag", cardOptTag);
            OmegaSDK.trackEvent("map_didisix_dropoff_confirm_list_opt_ck",map);
        }
    }

    /**
     * 下车点拖图吸附到推荐吸附点打点
     *
     * @param config 全局使用的config
     * @param result
     * @param rpcPoi
     */
    public static void trackMapRecommendAdsorb(CommonSelectorParamConfig config, CommonAddressResult result, RpcPoiBaseInfo rpcPoi) {
        // This uses the same guard as the click event: without a config and a non-empty address,
        // nothing is tracked.
        if (config != null && result != null && result.getAddress() != null && result.getAddress().isBaseInforNotEmpty()) {
            HashMap<String, Object> map = new HashMap<>();
            map.put("page_id", "dropoff_confirm");//页面ID
            map.put("caller_id", config.getCallerId());//当前场景值

            map.put("is_noparking_sw", DestinationLocationStore.getInstance().isHasProhibitedData()?1:0); // 是否有禁停围栏，有为1，无 为0
            map.put("lat", result.getAddress().base_info.lat); // 下车点lat
            map.put("lng", result.getAddress().base_info.lng);//下车点lng
            map.put("adsorb_dropoff_poi_id", result.getAddress().base_info.poi_id);//吸附点poiid
            map.put("adsorb_dropoff_poi_display_name", result.getAddress().base_info.displayname);//吸附点名称
            map.put("srctag", result.getAddress().base_info.srctag);//srctag
            // Unlike the click event, the move reason here comes from the result's own operation
            // rather than from a parameter, and no is_aoi_sw or card fields are sent.
            map.put("move_reason", result.getOperation());

            map.put("adsorb_type", result.getAbsorb());// 地址的吸附类型

            map.put("searchid", result.getAddress().searchId);
            RpcPoiExtendInfo extend_info = result.getAddress().extend_info;

            if (extend_info != null) {
                //气泡下的文案
                if (extend_info.dropOffBubbleInfo != null && extend_info.dropOffBubbleInfo.bubbleBottom != null) {
                    map.put("bubble_bottom_content", extend_info.dropOffBubbleInfo.bubbleBottom.content);//气泡下方文案
                }

                //卡片下的文案
                if (extend_info.dropOffCardInfo != null && extend_info.dropOffCardInfo.cardBottom != null) {
                    map.put("card_bottom_content", extend_info.dropOffCardInfo.cardBottom.content);//卡片下方文案
                }
            }
            if (rpcPoi != null) {
                map.put("poi_id", rpcPoi.poi_id);
                map.put("poi_display_name", rpcPoi.displayname);
            }

            OmegaSDK.trackEvent("map_didisix_dropoff_confirm_map_drag_adsorb_ck",map);
        }

    }

    /**
     * Reports which drop-off candidates were shown. It keys on the passenger id instead of the
     * caller id, and both lists pass through generateStr, so a list that yields no ids is sent as
     * an empty string rather than as a missing key.
     */
    public static void trackDestinationPoiDisplay(CommonSelectorParamConfig config, CommonAddressResult result, List<RpcPoi> allRecDropoffList, List<RpcPoi> moreRecListFrontEnd) {
        if (config != null && result != null && result.getAddress() != null && result.getAddress().isBaseInforNotEmpty()) {
            HashMap<String, Object> map = new HashMap<>();
            map.put("page_id", "dropoff_confirm");//页面ID
            map.put("passenger_id", config.getPassengerId());//乘客ID
            map.put("adsorb_dropoff_poi_id", result.getAddress().base_info.poi_id);//吸附点poiid
            map.put("searchid", result.getAddress().searchId);
            map.put("all_dropoff_poi_id", generateStr(allRecDropoffList));//全部推荐下车点poiid，以;分隔
            // Despite the key name, the value is the joined id string of the front-end list, not a
            // number.
            map.put("point_front_end_cnt", generateStr(moreRecListFrontEnd));//前端推荐列表poiid，以;分隔

            OmegaSDK.trackEvent("map_didisix_dropoff_point_sw",map);
        }
    }

    /**
     * Joins, in list order, the poi_id of each entry that is non-null and has non-empty base info,
     * separated by ';'. Example: entries with id "a", then null, then one with empty base info,
     * then id "c" give "a;c". A list with no usable entries gives "".
     */
    private static String generateStr(List<RpcPoi> data) {
        String str = "";

        boolean isEmpty = CollectionUtil.isEmpty(data);
        if (!isEmpty) {
            for (int i = 0; i < data.size(); i++) {
                RpcPoi rpcPoi = data.get(i);
                if (rpcPoi != null && rpcPoi.isBaseInforNotEmpty()) {
                    // The separator is decided by whether an id has already been written, not by
                    // position in the list.
                    if (!str.isEmpty()) {
                        str += ";";
                    }
                    str += rpcPoi.base_info.poi_id;
                }
            }
        }

        return str;
    }
}
