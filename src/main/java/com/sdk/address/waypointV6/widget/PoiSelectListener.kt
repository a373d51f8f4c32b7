/*
 * Callback contract for reporting a chosen POI, with a history-click flag, and keyword edits.
 */
package com.sdk.address.waypointV6.widget

import com.sdk.poibase.model.RpcPoi

/**
 * 地址选择监听器
 */
interface PoiSelectListener {
    fun onPoiSelected(rpcPoi: RpcPoi?, isHistoryClick: Boolean)
    fun onKeywordChanged(keyword: String)
}
