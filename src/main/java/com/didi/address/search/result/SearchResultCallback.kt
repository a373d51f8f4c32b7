/*
 * Routes each SearchResult to the SearchResultListener registered in SearchResultRegistry under
 * the result's openAddressKey, and only logs the key when none is found. It holds no state of its
 * own, so a listener must be registered before its result arrives.
 */
package com.didi.address.search.result

import com.sdk.poibase.AddressLog
import com.sdk.poibase.SearchResultReceiver
import com.sdk.poibase.model.search.SearchResult
import java.io.Serializable

class SearchResultCallback : SearchResultReceiver, Serializable {

    override fun setSearchResult(searchResult: SearchResult) {
        var searchListener = SearchResultRegistry.find(searchResult.openAddressKey)
        if (searchListener != null) {
            searchListener.onSearchResult(searchResult)
        } else {
            AddressLog.log("SearchResultCallback", "SearchFinishedProvider onSearchFinished :" + searchResult.openAddressKey)
        }
    }

    companion object {
        private const val serialVersionUID = 4580423922101937399L
    }
}
