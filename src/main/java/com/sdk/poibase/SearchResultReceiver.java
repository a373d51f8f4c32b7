/*
 * A single setter through which the chosen search result is handed back.
 */
package com.sdk.poibase;

import com.sdk.poibase.model.search.SearchResult;

/**
 * 搜索页把选中的结果交给打开它的地方。
 */
public interface SearchResultReceiver {

    void setSearchResult(SearchResult searchResult);
}
