package com.sdk.address.address.confirm.search.page

import com.didi.common.map.Map
import com.didi.sdk.util.SystemUtil
import com.sdk.address.address.confirm.search.SearchConfirmCallback
import com.sdk.address.address.confirm.search.page.map.MapSearchPoiHelper
import com.sdk.address.address.confirm.search.page.map.SearchPoiDataPair
import com.sdk.poibase.PoiSelectParam

/**
 * 搜索确认页的一页（结果列表或地图选点）：共用地图、参数、页面回调和地图上的结果点。
 * onShow / onHide 由 SearchPageController 在切页时调用，并转给 onPageShow / onPageHide。
 */
abstract class BaseMapPage(
    protected val mMap: Map,
    protected val mPoiSelectParam: PoiSelectParam<*, *>,
    protected val searchView: SearchConfirmCallback,
    protected val mapSearchPoiHelper: MapSearchPoiHelper
) {
    /** The map's bottom padding while no card is measured yet: 0.3 of the screen height. */
    protected val defaultBottomPadding: Int = (SystemUtil.getScreenHeight() * 0.3f).toInt()

    fun getString(resId: Int): String = mMap.context.getString(resId)

    /** The page is gone once its activity is. */
    fun isViewDestroyed(): Boolean = searchView.isActivityDestroyed

    abstract fun getPageId(): String

    abstract fun getPageType(): Int

    open fun setDisplayFlags(showSearch: Boolean, showToolbar: Boolean) {}

    open fun onShow(showAsPushed: Boolean) {
        onPageShow(showAsPushed)
    }

    open fun onHide() {
        onPageHide()
    }

    open fun onPageShow(hasAnimation: Boolean) {}

    open fun onPageHide() {}

    open fun onPageResume() {}

    open fun onPagePause() {}

    open fun onPageDestroy() {}

    /** Shows one point on the map, as selected; clearAll hides the other points first. */
    fun showPoi(clearAll: Boolean, pair: SearchPoiDataPair) {
        mapSearchPoiHelper.showSearchPoi(clearAll, pair)
    }

    /** Keeps the map logo and scale above the page's bottom content, gap pixels higher. */
    protected fun setMapPadding(bottom: Int, gap: Int) {
        val settings = mMap.uiSettings2 ?: return
        settings.setLogoBottomMargin(bottom + gap)
    }

    protected fun setMapOffset(bottom: Int, gap: Int) {
        setMapPadding(bottom, gap)
    }
}
