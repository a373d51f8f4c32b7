package com.sdk.address.address.confirm.search.page.map

import com.didi.common.map.internal.MapElement

/**
 * 搜索页地图上的结果点：画出、选中、取消选中与最佳视野。
 */
interface MapSearchPoiHelper {
    fun clearSelection()

    fun selectPoi(clearAll: Boolean, searchPoiDataPair: SearchPoiDataPair)

    fun showPois(addresses: List<SearchPoiDataPair>)

    fun setPoiSelected(isSelected: Boolean)

    fun getSelectedPoiElements(): List<MapElement>?

    fun setLanguageTag(tag: String)

    /** Fits the camera to the points again. */
    fun refresh()

    fun setSearchPoiVisible(visible: Boolean)

    fun updateSearchPois(addresses: List<SearchPoiDataPair>) = showPois(addresses)

    fun showSearchPoi(clearAll: Boolean, searchPoiDataPair: SearchPoiDataPair) = selectPoi(clearAll, searchPoiDataPair)

    fun getBestViewIncludes(): List<MapElement>? = getSelectedPoiElements()

    /** The result list hands its language here, as the point labels read it. */
    fun setKeyword(keyword: String?) = setLanguageTag(keyword ?: "")
}
