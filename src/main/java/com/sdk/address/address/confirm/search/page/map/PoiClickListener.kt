/*
 * Reports a tapped search-result point on the map with its marker tag and its data.
 */
package com.sdk.address.address.confirm.search.page.map

/**
 * 点击地图上的搜索结果点
 */
interface PoiClickListener {
    fun onPoiClick(tag: String, poiPair: SearchPoiDataPair)
}
