/*
 * Callback set a search view implements to receive results, resets and clears.
 */
package com.didi.address.search.result

import com.sdk.poibase.model.search.SearchResult

interface SearchResultListener {

    fun onReset()

    fun onSearchResult(searchResult: SearchResult?)

    fun onClear()
}
