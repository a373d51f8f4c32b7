/*
 * One search call, whose result or failure comes back through the callback.
 */
package com.sdk.poibase;

import com.sdk.poibase.model.ModelCallback;
import com.sdk.poibase.model.recsug.RpcRecSug;

/**
 * 宿主自带的地点搜索：选点页有它时，推荐与搜索都交给它，query 为空串时取推荐。
 */
public interface PoiSearchService {

    void search(String query, ModelCallback<RpcRecSug> callback);
}
