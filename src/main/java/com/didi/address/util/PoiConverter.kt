/*
 * Builds an RpcPoiWithParent from EndPoiData by copying ten base fields of its end POI into newly
 * created RpcPoi and RpcPoiBaseInfo objects; null input gives null.
 */
package com.didi.address.util

import com.didi.map.sdk.assistant.action.bean.EndPoiData
import com.sdk.poibase.model.RpcPoi
import com.sdk.poibase.model.RpcPoiBaseInfo
import com.sdk.poibase.model.search.RpcPoiWithParent

object PoiConverter {
    @JvmStatic
    fun toRpcPoiWithParent(endPoiData: EndPoiData?): RpcPoiWithParent? {
        // Only endPoiData itself is null-checked; end_poi and its base_info are read directly, so
        // both must be set.
        if (endPoiData == null) {
            return null
        }

        val rpcPoiWithParent = RpcPoiWithParent()
        // Both nested objects are created first because every assignment below writes through
        // currentPoi.base_info; uncopied fields keep constructor defaults.
        rpcPoiWithParent.currentPoi = RpcPoi()
        rpcPoiWithParent.currentPoi.base_info = RpcPoiBaseInfo()
        rpcPoiWithParent.currentPoi.base_info.poi_id = endPoiData.end_poi.base_info.poi_id
        rpcPoiWithParent.currentPoi.base_info.displayname = endPoiData.end_poi.base_info.displayname
        rpcPoiWithParent.currentPoi.base_info.address = endPoiData.end_poi.base_info.address
        rpcPoiWithParent.currentPoi.base_info.addressAll = endPoiData.end_poi.base_info.addressAll
        rpcPoiWithParent.currentPoi.base_info.lat = endPoiData.end_poi.base_info.lat
        rpcPoiWithParent.currentPoi.base_info.lng = endPoiData.end_poi.base_info.lng
        rpcPoiWithParent.currentPoi.base_info.srctag = endPoiData.end_poi.base_info.srctag
        rpcPoiWithParent.currentPoi.base_info.city_name = endPoiData.end_poi.base_info.city_name
        rpcPoiWithParent.currentPoi.base_info.city_id = endPoiData.end_poi.base_info.city_id
        // The source field country_id maps onto the differently named countryId.
        rpcPoiWithParent.currentPoi.base_info.countryId = endPoiData.end_poi.base_info.country_id

        return rpcPoiWithParent
    }
}
