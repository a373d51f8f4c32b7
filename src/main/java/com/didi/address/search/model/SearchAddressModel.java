/*
 * Sends the address search page's requests to the place service through the one PoiBaseApi given
 * at construction: recommendations, text search, deleting a recommended place or a search word,
 * clearing history, and reporting a search word with an action. Each method passes its arguments
 * straight on and adapts the page's ResponseCallback with wrap, so results and IO failures reach
 * the page unchanged.
 */
package com.didi.address.search.model;

import com.sdk.poibase.AddressParam;
import com.sdk.poibase.PoiBaseApi;
import com.sdk.poibase.ResponseCallback;
import com.sdk.poibase.model.HttpResultBase;
import com.sdk.poibase.model.ModelCallback;
import com.sdk.poibase.model.RpcPoiBaseInfo;
import com.sdk.poibase.model.recsug.RpcRecSug;

import java.io.IOException;

/**
 * 地址搜索页的请求：推荐、搜索、删除一条推荐地点或搜索词、清空历史、上报搜索词，由地点服务完成。
 */
public class SearchAddressModel {

    private final PoiBaseApi poiBaseApi;

    public SearchAddressModel(PoiBaseApi poiBaseApi) {
        this.poiBaseApi = poiBaseApi;
    }

    public void fetchRecSug(AddressParam param, ResponseCallback<RpcRecSug> callback) {
        poiBaseApi.getRecommendations(param, wrap(callback));
    }

    public void fetchSugList(AddressParam param, ResponseCallback<RpcRecSug> callback) {
        poiBaseApi.searchText(param, wrap(callback));
    }

    public void submitPoiBaseInfo(AddressParam param, RpcPoiBaseInfo poiBaseInfo, ResponseCallback<HttpResultBase> callback) {
        // Asks the service to delete the given recommended place for the page's parameters.
        poiBaseApi.deletePoi(param, poiBaseInfo, wrap(callback));
    }

    public void queryDisplayName(AddressParam param, String displayName, ResponseCallback<HttpResultBase> callback) {
        poiBaseApi.deleteQuery(param, displayName, wrap(callback));
    }

    public void requestAction(AddressParam param, ResponseCallback<HttpResultBase> callback) {
        poiBaseApi.clearHistory(param, wrap(callback));
    }

    public void queryDisplayNameWithAction(AddressParam param, String displayName, String action, ResponseCallback<HttpResultBase> callback) {
        poiBaseApi.queryAction(param, displayName, action, wrap(callback));
    }

    /**
     * Adapts a ResponseCallback to the ModelCallback the API takes; a null callback is allowed,
     * and then both success and failure are dropped, so a call made only for its effect can pass
     * null.
     */
    private static <T> ModelCallback<T> wrap(final ResponseCallback<T> callback) {
        return new ModelCallback<T>() {
            @Override
            public void onSuccess(T data) {
                if (callback != null) {
                    callback.onSuccess(data);
                }
            }

            @Override
            public void onFail(IOException exception) {
                if (callback != null) {
                    callback.onFail(exception);
                }
            }
        };
    }
}
