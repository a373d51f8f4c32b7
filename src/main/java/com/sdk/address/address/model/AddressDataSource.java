/*
 * Declares the data calls of the point-select pages. Every call answers through a callback, except
 * the cached home and company, which is returned directly. Each default method only forwards its
 * arguments to one abstract method under another name. An implementation therefore writes each
 * request once, and all its aliases behave the same way.
 */
package com.sdk.address.address.model;

import com.sdk.poibase.AddressParam;
import com.sdk.poibase.PoiSelectParam;
import com.sdk.poibase.ResponseCallback;
import com.sdk.poibase.model.HttpResultBase;
import com.sdk.poibase.model.ModelCallback;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.common.RpcCommon;
import com.sdk.poibase.model.recsug.RpcRecSug;

/**
 * 选点页的数据：推荐、搜索、地点详情、历史删除、家和公司的增删与缓存、常用地址列表与家和公司开关。
 * 选点页的各个 presenter 以不同的名字调用同一项，别名交给同一个实现。
 */
public interface AddressDataSource {

    void fetchRecommendations(PoiSelectParam param, ResponseCallback<RpcRecSug> callback);

    void fetchSuggestions(PoiSelectParam param, ResponseCallback<RpcRecSug> callback);

    void fetchPoiDetail(PoiSelectParam param, RpcPoi poi, ResponseCallback<RpcRecSug> callback);

    void deleteRecPoi(PoiSelectParam param, RpcPoi poi, ResponseCallback<HttpResultBase> callback);

    /**
     * This is the only member that takes an AddressParam instead of a PoiSelectParam, and it also
     * takes the user id for the request.
     */
    void deleteCommonAddress(AddressParam param, String uid, ResponseCallback<RpcCommon> callback);

    void addCommonAddress(PoiSelectParam param, RpcPoi poi, ResponseCallback<RpcCommon> callback);

    /**
     * Synchronous, unlike the other calls. AddressModelImpl returns null when nothing is cached.
     */
    RpcCommon getCachedCommonAddresses(String uid);

    /**
     * This call takes a ModelCallback instead of a ResponseCallback, so the aliases built on it
     * take the same callback type.
     */
    void fetchCommonPois(PoiSelectParam param, ModelCallback<RpcRecSug> callback);

    void setAddressSwitch(PoiSelectParam param, boolean open, ResponseCallback<HttpResultBase> callback);

    default void fetchRecommendPois(PoiSelectParam param, ResponseCallback<RpcRecSug> callback) {
        fetchRecommendations(param, callback);
    }

    default void fetchRecommend(PoiSelectParam param, ResponseCallback<RpcRecSug> callback) {
        fetchRecommendations(param, callback);
    }

    default void fetchSuggestPois(PoiSelectParam param, ResponseCallback<RpcRecSug> callback) {
        fetchSuggestions(param, callback);
    }

    default void fetchSuggest(PoiSelectParam param, ResponseCallback<RpcRecSug> callback) {
        fetchSuggestions(param, callback);
    }

    default void deleteRecommendPoi(PoiSelectParam param, RpcPoi poi, ResponseCallback<HttpResultBase> callback) {
        deleteRecPoi(param, poi, callback);
    }

    /**
     * Updating and saving both go to addCommonAddress; no separate update path exists.
     */
    default void updateCommonAddress(PoiSelectParam param, RpcPoi poi, ResponseCallback<RpcCommon> callback) {
        addCommonAddress(param, poi, callback);
    }

    default void saveCommonAddress(PoiSelectParam param, RpcPoi poi, ResponseCallback<RpcCommon> callback) {
        addCommonAddress(param, poi, callback);
    }

    default RpcCommon getCachedCommonAddress(String uid) {
        return getCachedCommonAddresses(uid);
    }

    default RpcCommon getCommonAddressCache(String uid) {
        return getCachedCommonAddresses(uid);
    }

    /**
     * Despite its name, this alias fetches the common-address list, as fetchRecommendData does. It
     * does not call fetchRecommendations.
     */
    default void requestRecommendations(PoiSelectParam param, ModelCallback<RpcRecSug> callback) {
        fetchCommonPois(param, callback);
    }

    default void fetchRecommendData(PoiSelectParam param, ModelCallback<RpcRecSug> callback) {
        fetchCommonPois(param, callback);
    }
}
