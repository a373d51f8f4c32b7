/*
 * Nine-call contract with the same parameter types as PoiSelectController, except that it has no
 * setCommonEnabled or setSearchRecordEnabled. Every call returns void, so any outcome has to reach
 * callers some other way.
 */
package com.sdk.address.address.presenter;

import com.sdk.poibase.AddressParam;
import com.sdk.poibase.PoiSelectParam;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.common.RpcCommonPoi;

public interface PoiSelectDelegate {
    void deleteCommonAddress(AddressParam param, String from, RpcCommonPoi commonPoi);

    void clearCommonAddresses(PoiSelectParam param);

    void resolvePoi(PoiSelectParam param, RpcPoi poi);

    void searchSuggestions(PoiSelectParam param, String query, boolean isClearText);

    void setPageType(int pageType);

    void loadRecommendations(PoiSelectParam param);

    void saveCommonAddress(PoiSelectParam param, RpcPoi rpcPoi);

    void deleteRecommendation(PoiSelectParam param, RpcPoi poi);

    void markPoiUsed(PoiSelectParam param, RpcPoi poi);
}
