/*
 * Owns the list page and the map page of the search confirm screen and switches between them
 * through showPage, which hides the current page before showing the next. Both pages share one map
 * presenter. Point taps on the map and list selections both go to selectPoi, which opens the map
 * page on that poi and notifies callback. The mapFromList flag records whether the map page was
 * reached from the list, and handleBack uses it to return there once.
 */
package com.sdk.address.address.confirm.search.page

import android.text.TextUtils
import android.view.View
import com.didi.common.map.Map
import com.sdk.address.R
import com.sdk.address.address.confirm.search.SearchConfirmCallback
import com.sdk.address.address.confirm.search.page.map.PoiClickListener
import com.sdk.address.address.confirm.search.page.map.SearchPoiDataPair
import com.sdk.address.address.confirm.search.page.map.SearchPoiMapPresenter
import com.sdk.address.address.confirm.search.widget.SearchBottomLayout
import com.sdk.address.address.confirm.search.widget.SearchListAdapter
import com.sdk.address.address.confirm.search.widget.SearchListLayout
import com.sdk.poibase.PoiSelectParam
import com.sdk.poibase.model.RpcPoi

/**
 * 搜索确认页的两页：结果列表页与地图选点页。列表里选中一个地址或点中地图上的结果点，进入地图页；
 * 返回键从地图页回到列表页（如果是从列表进来的）。
 */
class SearchPageController(
    private val poiSelectParam: PoiSelectParam<*, *>,
    private val map: Map,
    contentLayout: View,
    private val callback: SearchConfirmCallback
) {
    /**
     * Declared before both pages because their initializers take it, and Kotlin runs property
     * initializers in order. A tapped point with no poi is ignored.
     */
    private val poiHelper = SearchPoiMapPresenter(map, object : PoiClickListener {
        override fun onPoiClick(tag: String, poiPair: SearchPoiDataPair) {
            poiPair.rpcPoi?.let { selectPoi(poiSelectParam, it, "search_map_poi", "search_map_entrance") }
        }
    })

    private val listPage = SearchListPage(
        map, poiSelectParam, callback, poiHelper,
        contentLayout.findViewById<SearchListLayout>(R.id.search_list_layout_view),
        object : SearchListAdapter.SearchItemSelectedListener {
            override fun onItemSelected(poi: RpcPoi, position: Int) {
                selectPoi(poiSelectParam, poi, "sug_poi", "search_list_entrance")
            }
        })

    private val mapPage = MapSearchPoiPage(
        map, poiSelectParam, callback,
        contentLayout.findViewById<SearchBottomLayout>(R.id.search_bottom_confirm_layout), poiHelper
    )

    var currentPage: BaseMapPage? = null
        private set

    /** True while the map page was opened from the list, so back returns to the list. */
    private var mapFromList = false

    /** Entered from a map-choose entrance the map page opens; otherwise the list searches the param. */
    fun initPage(mapChooseType: String?) {
        // isEmpty is false only for non-null text, so mapChooseType is non-null in this branch.
        if (!TextUtils.isEmpty(mapChooseType)) {
            // The map page is shown first and only then set up from the entrance.
            showPage(mapPage, false)
            mapPage.setupFromEntrance(poiSelectParam, mapChooseType!!)
        } else {
            search(poiSelectParam)
        }
    }

    fun search(param: PoiSelectParam<*, *>) {
        mapFromList = false
        // The first page shown passes false for pushed; later switches pass true.
        showPage(listPage, currentPage != null)
        listPage.searchPoi(param)
    }

    fun selectPoi(param: PoiSelectParam<*, *>?, poi: RpcPoi, operation: String, entrance: String) {
        // Only a move from the list arms the return path; a selection made on the map page keeps
        // the flag as it was.
        if (currentPage === listPage) {
            mapFromList = true
        }
        // When the map page is already current, showPage returns early and only the shown poi
        // changes.
        showPage(mapPage, currentPage != null)
        mapPage.showPoiAt(poi, operation)
        callback.onPoiSelected(poi)
    }

    fun getMapPage(): BaseMapPage = mapPage

    /** Returns false when there is nothing to go back to, and the page should close. */
    fun handleBack(): Boolean {
        // Back returns to the list only once per trip from list to map; otherwise false lets the
        // caller close.
        if (currentPage === mapPage && mapFromList) {
            mapFromList = false
            // Clears the map selection before the list is shown again; the list then refreshes its
            // points on the map.
            poiHelper.clearSelection()
            showPage(listPage, true)
            listPage.refreshSearchMap()
            return true
        }
        return false
    }

    fun onResume() {
        currentPage?.onPageResume()
    }

    fun onPause() {
        currentPage?.onPagePause()
    }

    fun onDestroy() {
        // Both pages are destroyed whichever one is current. currentPage is then dropped without
        // onHide, so later onResume and onPause calls do nothing.
        listPage.onPageDestroy()
        mapPage.onPageDestroy()
        currentPage = null
    }

    private fun showPage(page: BaseMapPage, pushed: Boolean) {
        // Showing the current page again returns early, so no hide and show pair fires.
        if (currentPage === page) {
            return
        }
        currentPage?.onHide()
        currentPage = page
        page.onShow(pushed)
    }
}
