/*
 * Shows search results as a list panel over the map and as markers on the map. searchPoi clones
 * the request and lazily creates a presenter with this page as its callback. The presenter answers
 * through onSearchResult, onSearchCleared, showSearchHint or onSearchDismissed, and each of these
 * updates mSearchListLayout and, for results, mapSearchPoiHelper. onShow slides the list in and
 * shifts the map, and onHide slides it out and then hides it. The saved searchParam lets the
 * no-network retry repeat the last request.
 */
package com.sdk.address.address.confirm.search.page

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.view.View
import com.didi.common.map.Map
import com.didi.sdk.map.common.base.util.CommonPoiSelectUtil
import com.didi.sdk.util.SystemUtil
import com.sdk.address.address.confirm.search.SearchConfirmCallback
import com.sdk.address.address.confirm.search.page.map.MapSearchPoiHelper
import com.sdk.address.address.confirm.search.page.map.SearchPoiDataPair
import com.sdk.address.address.confirm.search.widget.SearchListLayout
import com.sdk.address.address.confirm.search.widget.SearchListAdapter.SearchItemSelectedListener
import com.sdk.address.address.presenter.PoiSelectPresenterImpl
import com.sdk.poibase.PoiSelectParam
import com.sdk.poibase.model.RpcPoi
import com.sdk.poibase.model.recsug.RpcRecSug

class SearchListPage(
    map: Map,
    mPoiSelectParam: PoiSelectParam<*, *>,
    searchView: SearchConfirmCallback,
    searchMapElementControlIer: MapSearchPoiHelper,
    private var mSearchListLayout: SearchListLayout,
    val itemSelectedListener: SearchItemSelectedListener?
) : BaseMapPage(map, mPoiSelectParam, searchView, searchMapElementControlIer), SearchPageCallback {
    var searchHelper: PoiSelectPresenterImpl? = null
    var searchParam: PoiSelectParam<*, *>? = null
    /**
     * Kept so that onShow can cancel a slide-out still running; otherwise that slide-out would
     * later set the list GONE over a newly shown page.
     */
    private var layoutOutAnimator: ValueAnimator? = null

    init {
        mSearchListLayout.setOnItemSelectedListener(this.itemSelectedListener)
        mSearchListLayout.background = GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
            colors = intArrayOf(Color.parseColor("#00E7EAF0"), Color.WHITE)
            gradientType = GradientDrawable.LINEAR_GRADIENT
        }
    }

    override fun getPageId(): String {
        return "SEARCH_LIST_PAGE_ID"
    }

    override fun getPageType(): Int {
        return 1
    }

    override fun setDisplayFlags(showSearch: Boolean, showToolbar: Boolean) {

    }

    override fun onShow(showAsPushed: Boolean) {
        mMap?.setZoomInTapCenterSwitch(true)
        mMap?.setZoomOutTapCenterSwitch(true)
        super.onShow(showAsPushed)
        // Cancelling fires onAnimationCancel, which sets the list GONE, so visibility has to be
        // restored afterwards.
        layoutOutAnimator?.cancel()
        layoutOutAnimator = null
        animateLayoutIn(showAsPushed)
        mSearchListLayout.post { mSearchListLayout.visibility = View.VISIBLE }
        if (searchView.isLogoShown) {
            // After 100 ms the list may already be measured, so computeListHeight can use its real
            // height instead of the fallback; the map offset is that height minus 5 dp.
            mSearchListLayout.postDelayed({
                setMapOffset(
                    computeListHeight() - CommonPoiSelectUtil.dip2px(
                        mSearchListLayout.context,
                        5f
                    ),
                    CommonPoiSelectUtil.dip2px(mSearchListLayout.context, 8f)
                )
            }, 100)
        }
    }

    override fun onHide() {
        super.onHide()
        animateLayoutOut()
    }

    private fun animateLayoutIn(showAsPushed: Boolean = false) {
        // The value is a fraction of the list height, and negative values move the layout up.
        val va = ValueAnimator.ofFloat(0f, -1f)
        va.addUpdateListener { valueAnimator: ValueAnimator ->
            var animatedValue = valueAnimator.animatedValue as Float
            // Clamping keeps the translation from ever being exactly zero; with a 1000 px list the
            // slide starts at -10 px and ends at -1000 px.
            if (animatedValue > -.01f) {
                animatedValue = -.01f
            }
            mSearchListLayout.translationY = animatedValue * computeListHeight()
        }
        va.duration = 360
        // When pushed, the slide-in waits one full animation length (360 ms) before starting.
        va.startDelay = if (showAsPushed) 360 else 0
        va.start()
    }

    private fun animateLayoutOut() {
        // Runs the slide-in in reverse, from fully raised back to zero translation.
        val va = ValueAnimator.ofFloat(-1f, 0f)
        va.addUpdateListener { valueAnimator: ValueAnimator ->
            mSearchListLayout.translationY = (valueAnimator.animatedValue as Float) * computeListHeight()
        }
        va.duration = 360
        // The list becomes GONE whether the slide-out finishes or is cancelled.
        va.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                mSearchListLayout.visibility = View.GONE
            }

            override fun onAnimationCancel(animation: Animator) {
                super.onAnimationCancel(animation)
                mSearchListLayout.visibility = View.GONE
            }
        })
        layoutOutAnimator = va
        va.start()
    }

    // Falls back to a share of the screen height while the list is not measured yet
    private fun computeListHeight(): Int {
        // With a 1920 px screen and an unmeasured list, the result is (1920 * 0.5555).toInt() =
        // 1066.
        return if (mSearchListLayout.measuredHeight == 0) (SystemUtil.getScreenHeight() * 0.5555f).toInt() else mSearchListLayout.measuredHeight
    }

    fun refreshSearchMap() {
        mSearchListLayout.post { mapSearchPoiHelper.refresh() }
    }

    /**
     * Update the search keyword and begin loading the results.
     *
     * @param param    The search parameters based on what results should be searched for.
     */
    fun searchPoi(param: PoiSelectParam<*, *>) {
        // The presenter is built once, so isGlobalRequest comes from the first param only, and
        // later values are ignored.
        if (null == searchHelper) {
            searchHelper = PoiSelectPresenterImpl(param.isGlobalRequest, mMap.context, this)
        }

        // Cloning leaves the caller's param unchanged when isSearch is set, and it keeps a copy
        // for retries.
        searchParam = param.clone()
        searchParam?.isSearch = 1
        // Search for input address suggestions if it's not empty. Search
        // for recommended addresses otherwise.
        if (TextUtils.isEmpty(searchParam?.query)) {
            searchHelper?.loadRecommendations(searchParam)
        } else {
            searchHelper?.searchSuggestions(searchParam, searchParam?.query, false)
        }
    }

    override fun onSearchResult(
        showGoogle: Boolean,
        trackParameterForChild: RpcRecSug.RecSugExtra,
        addresses: ArrayList<RpcPoi?>,
        searchQuery: String?
    ) {
        // The list and the map markers get the same addresses, and the map helper also stores the
        // keyword.
        mSearchListLayout.showResults(showGoogle, trackParameterForChild, addresses, searchQuery)
        mapSearchPoiHelper.setKeyword(searchQuery)
        mapSearchPoiHelper.updateSearchPois(SearchPoiDataPair.createSearchPoiDataPairList(addresses,
            "search_page_main_poi_type"))
    }

    override fun onSearchCleared() {
        super.onSearchCleared()
        mSearchListLayout.showEmpty()
    }

    override fun showSearchHint(hasResults: Boolean, info: String?) {
        super.showSearchHint(hasResults, info)
        // On retry, the presenter's state is cleared and the last saved param is searched again;
        // if no search has run yet, nothing happens.
        mSearchListLayout.showNoNetwork(info) {
            searchParam?.let {
                searchHelper?.clearSearchState()
                searchPoi(it)
            }
        }
    }

    override fun onSearchDismissed() {
        super.onSearchDismissed()
        // The list shows a loading state when the search is dismissed.
        mSearchListLayout.showLoading()
    }
}
