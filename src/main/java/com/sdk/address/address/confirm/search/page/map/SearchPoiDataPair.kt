package com.sdk.address.address.confirm.search.page.map

import com.sdk.poibase.model.RpcPoi

/**
 * 地图上一个搜索结果点：地址、来源类型（"search_page_main_poi_type"、"search_page_child_poi_type"、
 * "second_page_poi_type"）、标记的 tag 与选中状态。二级页和子点画在主结果之上。
 */
class SearchPoiDataPair(
    val rpcPoi: RpcPoi?,
    val poi_source_type: String?,
    val tag: String,
    val z_index: Int,
    val priority: Int
) {
    var isSelected = false

    companion object {

        @JvmStatic
        fun createSearchPoiDataPair(poi: RpcPoi?, type: String): SearchPoiDataPair {
            val info = poi?.base_info
            // The tag names the point by source and id, or by its coordinates when it has no id.
            val key = if (info == null) "" else if (!info.poi_id.isNullOrEmpty()) info.poi_id else "${info.lat},${info.lng}"
            val top = type != "search_page_main_poi_type"
            return SearchPoiDataPair(poi, type, "${type}_$key", if (top) 20 else 10, if (top) 2 else 1)
        }

        /** Null entries are skipped. */
        @JvmStatic
        fun createSearchPoiDataPairList(addresses: List<RpcPoi?>?, type: String): List<SearchPoiDataPair> {
            return addresses.orEmpty().filterNotNull().map { createSearchPoiDataPair(it, type) }
        }
    }
}
