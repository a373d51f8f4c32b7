/*
 * Receives search results and loading start, finish and error notices, each marked with the
 * request type it belongs to.
 */
package com.didi.es.biz.addr.search;

import com.didi.es.biz.common.map.location.model.Address;

import java.util.List;

/**
 * 搜索结果回调
 */
public interface SearchResultListener {
    void showResults(List<Address> results, int requestType);

    void onLoadStart(int requestType);

    void onLoadFinish(int requestType);

    void onLoadError(int requestType);
}
