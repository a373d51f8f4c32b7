/*
 * Narrows PoiSelectView to four search events: results, cleared, error hint and request start.
 * Each one is forwarded from its PoiSelectView counterpart. Every other PoiSelectView member has
 * an empty default, and isAddressSwitchChecked reports false. An implementer therefore needs only
 * onSearchResult, plus whichever of the three optional events it wants.
 */
package com.sdk.address.address.confirm.search.page

import com.sdk.address.address.view.PoiSelectView
import com.sdk.poibase.model.RpcPoi
import com.sdk.poibase.model.common.RpcCommonPoi
import com.sdk.poibase.model.recsug.RpcRecSug
import com.sdk.poibase.model.recsug.TipsBarInfo

/**
 * 搜索结果页收到的四件事：结果、清空、出错提示、开始加载。PoiSelectPresenterImpl 以 PoiSelectView
 * 的名字调用，这里转给这四个；家和公司、提示条、开关等这一页没有，什么也不做。
 */
interface SearchPageCallback : PoiSelectView {

    /**
     * The only abstract member. Its parameter names differ from their sources: showGoogle receives
     * isRecommend, and searchQuery receives lang.
     */
    fun onSearchResult(
        showGoogle: Boolean,
        trackParameterForChild: RpcRecSug.RecSugExtra,
        addresses: ArrayList<RpcPoi?>,
        searchQuery: String?
    )

    fun onSearchCleared() {}

    fun showSearchHint(hasResults: Boolean, info: String?) {}

    fun onSearchDismissed() {}

    override fun showPoiList(isRecommend: Boolean, trackParameter: RpcRecSug.TrackParameter, list: ArrayList<RpcPoi>, lang: String?) {
        // Copies the list into a new list with nullable elements, so the receiver can hold or edit
        // it without touching the caller's list.
        onSearchResult(isRecommend, trackParameter, ArrayList<RpcPoi?>(list), lang)
    }

    override fun showEmptyView() = onSearchCleared()

    /**
     * The showAddAddress flag arrives in showSearchHint as hasResults.
     */
    override fun showErrorView(showAddAddress: Boolean, message: String?) = showSearchHint(showAddAddress, message)

    /**
     * The start of each new request is reported as onSearchDismissed.
     */
    override fun prepareForRequest() = onSearchDismissed()

    override fun showContentView() {}
    override fun showErrorCommonAddress() {}
    override fun showProgressDialog(cancelable: Boolean) {}
    override fun showProgressDialog(message: String?, cancelable: Boolean) {}
    override fun dismissProgressDialog() {}
    override fun showToastError(message: String?) {}
    override fun showTipsBar(info: TipsBarInfo?, lang: String?, searchId: String?) {}
    override fun onRequestFinished(success: Boolean, type: Int) {}
    override fun setCommonAddressVisible(visible: Boolean) {}
    override fun setHomeAddress(poi: RpcCommonPoi?) {}
    override fun setCompanyAddress(poi: RpcCommonPoi?) {}
    override fun refreshCommonAddressView() {}
    override fun onCommonAddressShown() {}
    override fun setCommonPoiList(list: ArrayList<RpcPoi>?) {}
    override fun setDataProviderLogo(logoUrl: String?) {}
    override fun onPoiSelected(type: Int, poi: RpcPoi?) {}
    override fun removeRecPoi(poi: RpcPoi?) {}
    override fun setSugState(state: Int) {}
    override fun setRecommendShowing(showing: Boolean?) {}
    override fun showMapEntrance(show: Boolean) {}
    override fun showAddressSwitch(show: Boolean, checked: Boolean) {}
    override fun setAddressSwitchChecked(checked: Boolean) {}
    /**
     * Always false, so callers see the switch as off.
     */
    override fun isAddressSwitchChecked(): Boolean = false
    override fun resetSearchState() {}
}
