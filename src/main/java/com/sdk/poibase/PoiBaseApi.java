/*
 * Calls the host makes for place data, each answering through a ModelCallback. Search, history and
 * query calls take an AddressParam. Home, company and common-address calls take a PoiSelectParam,
 * which ParamConverter maps to and from an AddressParam. Reverse geocoding and batch update take
 * their own param types.
 */
package com.sdk.poibase;

import com.sdk.poibase.homecompany.param.BatchUpdateParam;
import com.sdk.poibase.model.HttpResultBase;
import com.sdk.poibase.model.ModelCallback;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.RpcPoiBaseInfo;
import com.sdk.poibase.model.collection.AddCollection;
import com.sdk.poibase.model.recsug.BodyInfo;
import com.sdk.poibase.model.recsug.RpcRecSug;
import com.sdk.poibase.model.reversegeo.ReverseGeoParam;
import com.sdk.poibase.model.reversegeo.ReverseGeoResult;

/**
 * 地点基础数据接口：推荐、搜索、历史记录、家和公司、收藏、逆地理与搜索记录同步。
 */
public interface PoiBaseApi {

    void getRecommendations(AddressParam param, ModelCallback<RpcRecSug> callback);

    void searchText(AddressParam param, ModelCallback<RpcRecSug> callback);

    /**
     * Takes only a place's base info, while sendPoiHistory below takes the full RpcPoi.
     */
    void deletePoi(AddressParam param, RpcPoiBaseInfo poi, ModelCallback<HttpResultBase> callback);

    void deleteQuery(AddressParam param, String displayname, ModelCallback<HttpResultBase> callback);

    void clearHistory(AddressParam param, ModelCallback<HttpResultBase> callback);

    void sendPoiHistory(AddressParam param, RpcPoi poi, ModelCallback<HttpResultBase> callback);

    void sendAddressHistory(AddressParam param, RpcPoiBaseInfo poi, ModelCallback<HttpResultBase> callback);

    void queryAction(AddressParam param, String displayName, String action, ModelCallback<HttpResultBase> callback);

    /**
     * From here the calls take a PoiSelectParam rather than an AddressParam.
     */
    void getHomeAndCompany(PoiSelectParam param, ModelCallback<RpcRecSug> callback);

    void updateCommon(PoiSelectParam param, RpcPoi poi, ModelCallback<AddCollection> callback);

    void deleteCommon(PoiSelectParam param, boolean isHome, ModelCallback<HttpResultBase> callback);

    void deleteCompany(PoiSelectParam param, ModelCallback<HttpResultBase> callback);

    void reverseGeo(ReverseGeoParam param, ModelCallback<ReverseGeoResult> callback);

    void getCommonAddresses(PoiSelectParam param, ModelCallback<RpcRecSug> callback);

    /**
     * Like searchText, but with an extra BodyInfo for the request.
     */
    void searchTextWithBody(AddressParam param, BodyInfo searchBodyInfo, ModelCallback<RpcRecSug> callback);

    /**
     * Takes a BatchUpdateParam, which ParamConverter.toBatchUpdateParam can build from a
     * PoiSelectParam.
     */
    void batchUpdate(BatchUpdateParam param, ModelCallback<HttpResultBase> callback);
}
