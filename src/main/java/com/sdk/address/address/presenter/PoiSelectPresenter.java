/*
 * Contract that PoiSelectPresenterImpl fulfils to drive a PoiSelectView through eight void calls.
 * Seven take a PoiSelectParam; deleteCommonAddress takes an AddressParam instead. In that
 * implementation, results arrive asynchronously and are pushed into the view rather than returned.
 * The boolean passed to searchSuggestions sets the request's mansearch flag.
 */
package com.sdk.address.address.presenter;

import com.sdk.address.address.confirm.search.widget.SearchRecordSwitchView;
import com.sdk.poibase.AddressParam;
import com.sdk.poibase.PoiSelectParam;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.common.RpcCommonPoi;

public interface PoiSelectPresenter {
    void clearCommonAddresses(PoiSelectParam poiSelectParam);

    void deleteCommonAddress(AddressParam addressParam, String uid, RpcCommonPoi rpcCommonPoi);

    void deleteRecommendation(PoiSelectParam poiSelectParam, RpcPoi rpcPoi);

    void loadRecommendations(PoiSelectParam poiSelectParam);

    void resolvePoi(PoiSelectParam poiSelectParam, RpcPoi rpcPoi);

    void searchSuggestions(PoiSelectParam poiSelectParam, String query, boolean manualSearch);

    void setSearchRecordEnabled(PoiSelectParam poiSelectParam, boolean open, SearchRecordSwitchView searchRecordSwitchView);

    void saveCommonAddress(PoiSelectParam param, RpcPoi poi);
}
