/*
 * Builds analytics events from screen actions and sends each through OmegaSDK.trackEvent under a
 * fixed event name. Every method creates a fresh HashMap, fills it from the PoiSelectParam and any
 * POI or city passed in, then sends it. No state is kept between calls, so the methods can be
 * called in any order. Methods taking a PoiSelectParam send nothing when it is null, while the
 * halfway methods at the end always send. Optional fields are left out when their source object is
 * missing, except the query and searchid arguments, which fall back to an empty string.
 */
package com.sdk.address.waypointV6.track

import android.text.TextUtils
import android.util.Log
import com.didi.sdk.util.collection.CollectionUtil
import com.didichuxing.omega.sdk.init.OmegaSDK
import com.sdk.poibase.PoiSelectParam
import com.sdk.poibase.WayPointDataPair
import com.sdk.poibase.model.RpcPoi
import com.sdk.poibase.model.city.RpcCity
import com.sdk.poibase.model.common.RpcCommonPoi

object WayPointTracker {

    /**
     * Log tag for the two events that also write their whole param map to logcat.
     */
    private const val TAG = "WayPointTrackV6"
    /**
     * Sent as page_id by most events; trackIndvBack uses its own value and the halfway events send
     * no page_id at all.
     */
    private const val PAGE_ID = "waypoint"

    /**
     * 点击城市切换，打开城市列表
     *
     * @param poiSelectParam
     * @param currentCity
     */
    fun trackCityToggle(poiSelectParam: PoiSelectParam<*, *>?, currentCity: RpcCity?) {
        if (poiSelectParam != null) {
            // Most PoiSelectParam-based events start with entrance_page_id and caller_id; the icon
            // and dropoff events leave both out.
            val params: MutableMap<String, Any> = HashMap()
            params["entrance_page_id"] = poiSelectParam.entrancePageId
            params["caller_id"] = poiSelectParam.callerId
            // City id and name are sent together or not at all, depending on whether currentCity
            // is null.
            if (currentCity != null) {
                params["city_id"] = currentCity.cityId
                params["city_name"] = currentCity.name
            }
            params["page_id"] = PAGE_ID
            OmegaSDK.trackEvent("didisix_destconfirm_toswtcity_ck", params)
        }
    }

    /**
     * 城市列表上点击选中某个城市表明切换城市成功
     *
     * @param poiSelectParam 入参
     * @param cityName       城市名称
     */
    fun trackListCity(poiSelectParam: PoiSelectParam<*, *>?, cityName: String, query: String?) {
        if (poiSelectParam != null) {
            val params: MutableMap<String, Any> = HashMap()
            params["entrance_page_id"] = poiSelectParam.entrancePageId
            params["caller_id"] = poiSelectParam.callerId
            // The chosen city's name goes under display_name, the key the POI events use for a
            // place name.
            params["display_name"] = cityName
            // A null query is sent as an empty string, so the key is always present.
            params["query"] = query ?: ""
            params["page_id"] = PAGE_ID
            OmegaSDK.trackEvent("didisix_destconfirm_tolistcity_ck", params)
        }
    }

    /**
     * 切换城市，输入搜索框内输入城市关键词
     */
    fun trackQueryCity(poiSelectParam: PoiSelectParam<*, *>?, query: String?) {
        if (poiSelectParam != null) {
            val params: MutableMap<String, Any> = HashMap()
            params["entrance_page_id"] = poiSelectParam.entrancePageId
            params["caller_id"] = poiSelectParam.callerId
            params["query"] = query ?: ""
            params["page_id"] = PAGE_ID
            //页面类型 1起点2终点
            //1 : 非目的地 ；0 : 目的地
            params["location_type"] = if (poiSelectParam.addressType==2) 0 else 1
            OmegaSDK.trackEvent("didisix_destconfirm_toqrycity_ck", params)
        }
    }

    /**
     * 点击推荐列表中的Item
     *
     * @param poiSelectParam 入參
     * @param rank           点击POI在列表中的位置
     * @param chooseTime     推荐列表最后一条推荐生成到用户当前选择的时间间隔
     * @param rpcPoi         选中POI
     */
    fun trackRecommendList(
        poiSelectParam: PoiSelectParam<*, *>?,
        rank: Int,
        chooseTime: Long,
        rpcPoi: RpcPoi?
    ) {
        if (poiSelectParam != null) {
            val params: MutableMap<String, Any> = HashMap()
            params["entrance_page_id"] = poiSelectParam.entrancePageId
            params["caller_id"] = poiSelectParam.callerId
            // base_info is checked for null before isBaseInforNotEmpty is read; the POI detail
            // fields are then sent together or skipped together.
            if (rpcPoi != null && rpcPoi.base_info != null) {
                if (rpcPoi.isBaseInforNotEmpty) {
                    params["display_name"] = rpcPoi.base_info.displayname
                    params["display_address"] = rpcPoi.base_info.address
                    params["poi_id"] = rpcPoi.base_info.poi_id
                    params["poi_lat"] = rpcPoi.base_info.lat
                    params["poi_lng"] = rpcPoi.base_info.lng
                    params["searchid"] = rpcPoi.searchId
                    // Only the first tag's name is reported; an empty tag list leaves tag_name
                    // out.
                    if (!CollectionUtil.isEmpty(rpcPoi.base_info.poi_tag)) {
                        params["tag_name"] = rpcPoi.base_info.poi_tag[0].name
                    }
                }

                // is_dropoff_confirm is sent whenever extend_info exists, whether or not the base
                // info was empty.
                if (rpcPoi.extend_info != null) {
                    params["is_dropoff_confirm"] = rpcPoi.extend_info.enableEnterConfirmDropOffPage
                }
            }
            // rank and choose_time are sent as given, with no range checks; srctag marks the
            // recent list, while trackSuggestList sends "autocomplete" instead.
            params["rank"] = rank
            params["choose_time"] = chooseTime
            params["srctag"] = "ud_recent"
            params["page_id"] = PAGE_ID
            //页面类型 1起点2终点
            //1 : 非目的地 ；0 : 目的地
            params["location_type"] = if (poiSelectParam.addressType==2) 0 else 1
            // Writes the full param map to logcat at info level before sending.
            Log.i(TAG, "didisix_destconfirm_torecomlst_ck: $params")
            OmegaSDK.trackEvent("didisix_destconfirm_torecomlst_ck", params)
        }
    }

    /**
     * 点击提示列表中的item
     *
     * @param poiSelectParam 入參
     * @param rank           父item（无子item时为视觉位置，有子item时为父item的位置）在列表中的位置
     * @param rank_sub       子Item在列表中位置，渠道类型的item不上报
     * @param chooseTime     最近一次输入框内触发query请求起始，到需用户点击间隔
     * @param query          搜索关键词
     */
    fun trackSuggestList(
        poiSelectParam: PoiSelectParam<*, *>?,
        rank: Int,
        rank_sub: Int,
        chooseTime: Long,
        query: String?,
        rpcPoi: RpcPoi?
    ) {
        if (poiSelectParam != null) {
            val params: MutableMap<String, Any> = HashMap()
            params["entrance_page_id"] = poiSelectParam.entrancePageId
            params["caller_id"] = poiSelectParam.callerId
            // The POI detail and dropoff fields follow the same rules as in trackRecommendList.
            if (rpcPoi != null) {
                if (rpcPoi.isBaseInforNotEmpty) {
                    params["display_name"] = rpcPoi.base_info.displayname
                    params["display_address"] = rpcPoi.base_info.address
                    params["poi_id"] = rpcPoi.base_info.poi_id
                    params["poi_lat"] = rpcPoi.base_info.lat
                    params["poi_lng"] = rpcPoi.base_info.lng
                    params["searchid"] = rpcPoi.searchId
                    if (!CollectionUtil.isEmpty(rpcPoi.base_info.poi_tag)) {
                        params["tag_name"] = rpcPoi.base_info.poi_tag[0].name
                    }
                }
                if (rpcPoi.extend_info != null) {
                    params["is_dropoff_confirm"] = rpcPoi.extend_info.enableEnterConfirmDropOffPage
                }
            }
            // Null and empty queries both become "", so the !! is only reached for a non-empty
            // string.
            params["query"] = if (TextUtils.isEmpty(query)) "" else query!!
            params["rank"] = rank
            // rank_sub is skipped when there is no POI or its type is "channel"; a POI with null
            // base_info has no type, which is not "channel", so rank_sub is still sent.
            if (rpcPoi != null && !TextUtils.equals(
                    "channel",
                    rpcPoi.base_info?.type
                )
            ) {
                params["rank_sub"] = rank_sub
            }
            params["srctag"] = "autocomplete"
            params["choose_time"] = chooseTime
            params["page_id"] = PAGE_ID
            //页面类型 1起点2终点
            //1 : 非目的地 ；0 : 目的地
            params["location_type"] = if (poiSelectParam.addressType==2) 0 else 1
            // Example: type "channel" with poi_id "a" gives click_type 1 and channel_type "a"; any
            // other type gives click_type 0, yet channel_type still carries the poi_id.
            if (rpcPoi != null && rpcPoi.base_info != null) {
                //点击类型：0:poi 1:渠道
                params["click_type"] =
                    if (TextUtils.equals("channel", rpcPoi.base_info.type)) 1 else 0
                //渠道类型
                params["channel_type"] = rpcPoi.base_info.poi_id
            }
            // Logs the full map at info level before sending, like trackRecommendList.
            Log.i(TAG, "didisix_destconfirm_tosuglst_ck: $params")
            OmegaSDK.trackEvent("didisix_destconfirm_tosuglst_ck", params)
        }
    }

    /**
     * 点击搜索框，输入查询目的地关键词
     *
     * @param poiSelectParam 入參
     * @param query          输入框关键词
     * @param searchId       搜索id
     */
    @JvmStatic
    fun trackQueryInput(poiSelectParam: PoiSelectParam<*, *>?, query: String, searchId: String?) {
        // query is non-null, so it is sent unchanged even when empty; a null searchId is sent as
        // "".
        if (poiSelectParam != null) {
            val params: MutableMap<String, Any> = HashMap()
            params["entrance_page_id"] = poiSelectParam.entrancePageId
            params["caller_id"] = poiSelectParam.callerId
            params["query"] = query
            params["searchid"] = searchId ?: ""
            params["page_id"] = PAGE_ID
            //页面类型 1起点2终点
            //1 : 非目的地 ；0 : 目的地
            params["location_type"] = if (poiSelectParam.addressType==2) 0 else 1
            OmegaSDK.trackEvent("didisix_destconfirm_toqryinput_ck", params)
        }
    }

    /**
     * 点击家
     *
     * @param poiSelectParam 入參
     * @param rpcCommonPoi   家常用地点信息
     */
    fun trackHomeAddress(poiSelectParam: PoiSelectParam<*, *>?, rpcCommonPoi: RpcCommonPoi?) {
        if (poiSelectParam != null) {
            val params: MutableMap<String, Any> = HashMap()
            params["entrance_page_id"] = poiSelectParam.entrancePageId
            params["caller_id"] = poiSelectParam.callerId
            // display_name is the fixed label "home", not the place's own name; address and
            // coordinates come from rpcCommonPoi and are left out when it is null. No
            // location_type is sent.
            params["display_name"] = "home"
            if (rpcCommonPoi != null) {
                params["display_address"] = rpcCommonPoi.address
                params["poi_id"] = rpcCommonPoi.poi_id
                params["poi_lng"] = rpcCommonPoi.longitude
                params["poi_lat"] = rpcCommonPoi.latitude
            }
            params["page_id"] = PAGE_ID
            OmegaSDK.trackEvent("didisix_destconfirm_tohmaddr_ck", params)
        }
    }

    /**
     * 点击公司
     *
     * @param poiSelectParam 入參
     * @param rpcCommonPoi   公司常用地点信息
     */
    fun trackCompanyAddress(poiSelectParam: PoiSelectParam<*, *>?, rpcCommonPoi: RpcCommonPoi?) {
        if (poiSelectParam != null) {
            val params: MutableMap<String, Any> = HashMap()
            params["entrance_page_id"] = poiSelectParam.entrancePageId
            params["caller_id"] = poiSelectParam.callerId
            // Same layout as trackHomeAddress, with the label "company" and its own event name.
            params["display_name"] = "company"
            if (rpcCommonPoi != null) {
                params["display_address"] = rpcCommonPoi.address
                params["poi_id"] = rpcCommonPoi.poi_id
                params["poi_lng"] = rpcCommonPoi.longitude
                params["poi_lat"] = rpcCommonPoi.latitude
            }
            params["page_id"] = PAGE_ID
            OmegaSDK.trackEvent("didisix_destconfirm_towkaddr_ck", params)
        }
    }

    /**
     * 点击清除文本
     *
     * @param poiSelectParam 入參
     * @param editType       未使用
     */
    fun trackClear(poiSelectParam: PoiSelectParam<*, *>?, editType: String?) {
        if (poiSelectParam != null) {
            val params: MutableMap<String, Any> = HashMap()
            params["entrance_page_id"] = poiSelectParam.entrancePageId
            params["caller_id"] = poiSelectParam.callerId
            // Carries only the three ids and location_type, with no POI or query data.
            params["page_id"] = PAGE_ID
            //页面类型 1起点2终点
            //1 : 非目的地 ；0 : 目的地
            params["location_type"] = if (poiSelectParam.addressType==2) 0 else 1
            OmegaSDK.trackEvent("didisix_destconfirm_toclear_ck", params)
        }
    }

    /**
     * 点击返回
     *
     * @param poiSelectParam 入參
     */
    fun trackBack(poiSelectParam: PoiSelectParam<*, *>?) {
        // Sends only the three ids; trackIndvBack reports a back action under a different page_id
        // and event name.
        if (poiSelectParam != null) {
            val params: MutableMap<String, Any> = HashMap()
            params["entrance_page_id"] = poiSelectParam.entrancePageId
            params["caller_id"] = poiSelectParam.callerId
            params["page_id"] = PAGE_ID
            OmegaSDK.trackEvent("didisix_destconfirm_toback_ck", params)
        }
    }

    /**
     * 交互结束，点击返回退出交互
     *
     * @param poiSelectParam 入參
     */
    fun trackIndvBack(poiSelectParam: PoiSelectParam<*, *>?) {
        if (poiSelectParam != null) {
            val params: MutableMap<String, Any> = HashMap()
            params["caller_id"] = poiSelectParam.callerId
            // Uses its own page_id instead of PAGE_ID.
            params["page_id"] = "indvdestination"
            params["entrance_page_id"] = poiSelectParam.entrancePageId
            OmegaSDK.trackEvent("map_destconfirm_back_ck", params)
        }
    }

    /**
     * 页面曝光
     *
     * @param poiSelectParam 入參
     */
    fun trackSwitch(poiSelectParam: PoiSelectParam<*, *>?) {
        // Exposure event carrying only the three ids, with no POI data.
        if (poiSelectParam != null) {
            val params: MutableMap<String, Any> = HashMap()
            params["entrance_page_id"] = poiSelectParam.entrancePageId
            params["caller_id"] = poiSelectParam.callerId
            params["page_id"] = PAGE_ID
            OmegaSDK.trackEvent("didisix_destconfirm_sw", params)
        }
    }

    /**
     * 点击关闭
     *
     * @param poiSelectParam
     * @param startPoi
     * @param endPoi
     */
    fun trackQuit(
        poiSelectParam: PoiSelectParam<*, *>?,
        startPoi: RpcPoi?,
        endPoi: RpcPoi?
    ) {
        if (poiSelectParam != null) {
            val params: MutableMap<String, Any> = HashMap()
            params["entrance_page_id"] = poiSelectParam.entrancePageId
            params["caller_id"] = poiSelectParam.callerId
            // From and to coordinates are each added only when that POI has non-empty base info,
            // so either pair can be missing on its own.
            if (startPoi != null && startPoi.isBaseInforNotEmpty) {
                params["from_lat"] = startPoi.base_info.lat
                params["from_lng"] = startPoi.base_info.lng
            }
            if (endPoi != null && endPoi.isBaseInforNotEmpty) {
                params["to_lat"] = endPoi.base_info.lat
                params["to_lng"] = endPoi.base_info.lng
            }
            // The query is read from poiSelectParam itself rather than from an argument.
            params["query"] = poiSelectParam.query
            params["page_id"] = PAGE_ID
            OmegaSDK.trackEvent("didisix_destconfirm_quit", params)
        }
    }

    /**
     * icon点击
     *
     * @param poiSelectParam
     */
    @Suppress("unused")
    fun trackIconClick(poiSelectParam: PoiSelectParam<*, *>?) {
        if (poiSelectParam != null) {
            val params: MutableMap<String, Any> = HashMap()

            // passenger_id is the user-info callback's uid and is left out when no callback is
            // set.
            var userInfoCallback = poiSelectParam.getUserInfoCallback
            if (userInfoCallback != null) {
                params["passenger_id"] = userInfoCallback.uid
            }
            params["page_id"] = PAGE_ID
            OmegaSDK.trackEvent("map_didisix_destconfirm_icon_ck", params)
        }
    }

    /**
     * icon曝光
     *
     * @param poiSelectParam
     */
    @Suppress("unused")
    fun trackIconSwitch(poiSelectParam: PoiSelectParam<*, *>?) {
        if (poiSelectParam != null) {
            val params: MutableMap<String, Any> = HashMap()
            // poiSelectParam only decides whether the event is sent; none of its fields are read.
            params["page_id"] = PAGE_ID
            OmegaSDK.trackEvent("map_didisix_destconfirm_icon_sw", params)
        }
    }

    /**
     * dropoffpick点击
     *
     * @param poiSelectParam
     * @param content
     */
    fun trackDropoffPickClick(poiSelectParam: PoiSelectParam<*, *>?, content: String) {
        if (poiSelectParam != null) {
            val params: MutableMap<String, Any> = HashMap()

            var userInfoCallback = poiSelectParam.getUserInfoCallback
            if (userInfoCallback != null) {
                params["passenger_id"] = userInfoCallback.uid
            }
            params["page_id"] = PAGE_ID
            // content is sent as given; the click and exposure dropoff events build the same map
            // and differ only in event name.
            params["content"] = content
            OmegaSDK.trackEvent("map_didisix_dropoff_confirm_bottom_pickdest_ck", params)
        }
    }

    /**
     * dropoffpick曝光
     *
     * @param poiSelectParam
     * @param content
     */
    fun trackDropoffPickSwitch(poiSelectParam: PoiSelectParam<*, *>?, content: String) {
        if (poiSelectParam != null) {
            val params: MutableMap<String, Any> = HashMap()
            var userInfoCallback = poiSelectParam.getUserInfoCallback
            // Same passenger_id rule as trackDropoffPickClick, written with let.
            userInfoCallback?.let { params["passenger_id"] = it.uid }
            params["page_id"] = PAGE_ID
            params["content"] = content
            OmegaSDK.trackEvent("map_didisix_dropoff_confirm_bottom_pickdest_sw", params)
        }
    }

    /////////////////////半程途经点埋点///////////////////////////
    /**
     * 半程入口点击
     *
     */
    fun trackHalfwayEntrance() {
        // The halfway events are sent unconditionally, each with an empty param map.
        val params: MutableMap<String, Any> = HashMap()
        OmegaSDK.trackEvent("wyc_sug_halfway_entrance_ck", params)
    }

    /**
     * 半程功能引导弹窗曝光
     */
    fun trackHalfwayLeadPopup() {
        val params: MutableMap<String, Any> = HashMap()
        OmegaSDK.trackEvent("wyc_sug_halfway_leadpopup_sw", params)
    }

    /**
     * 半程功能引导弹窗点击关闭
     */
    fun trackHalfwayLeadPopupClose() {
        val params: MutableMap<String, Any> = HashMap()
        OmegaSDK.trackEvent("wyc_sug_halfway_leadpopupclose_ck", params)
    }

    /**
     * 已添加的途经点列表（序号,name,lat,lng) 按标点的次序
     */
    fun trackHalfwayFinish(list: ArrayList<WayPointDataPair>?) {
        // Each entry is written as index,name,lat,lng; using the 1-based list position, so skipped
        // entries leave gaps: A, an entry without POI data, then C gives
        // "1,A,lat,lng;3,C,lat,lng;".
        val sb = StringBuffer()
        // A null or empty list still sends the event, with halfway_list set to an empty string.
        if (list != null) {
            for (i in list.indices) {
                // Entries whose rpcPoi or base_info is null are skipped.
                if (list[i].rpcPoi != null && list[i].rpcPoi.base_info != null) {
                    sb.append(i + 1).append(",").append(list[i].rpcPoi.base_info.displayname)
                        .append(",")
                        .append(list[i].rpcPoi.base_info.lat).append(",")
                        .append(list[i].rpcPoi.base_info.lng).append(";")
                }
            }
        }
        val params: MutableMap<String, Any> = HashMap()
        params["halfway_list"] = sb.toString()
        OmegaSDK.trackEvent("wyc_sug_halfway_finish_ck", params)
    }
}
