/*
 * Contract of eleven void calls that repeats every signature of PoiSelectPresenter and adds
 * markPoiUsed, setCommonEnabled and setPageType. Most calls take a PoiSelectParam.
 * deleteCommonAddress takes an AddressParam, a uid string and an RpcCommonPoi instead, and
 * setPageType takes only an int. setSearchRecordEnabled also receives the SearchRecordSwitchView
 * whose switch it may need to update.
 */
package com.sdk.address.address.presenter;

import com.sdk.address.address.confirm.search.widget.SearchRecordSwitchView;
import com.sdk.poibase.AddressParam;
import com.sdk.poibase.PoiSelectParam;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.common.RpcCommonPoi;

public interface PoiSelectController {
    void clearCommonAddresses(PoiSelectParam poiSelectParam);

    void deleteCommonAddress(AddressParam addressParam, String uid, RpcCommonPoi rpcCommonPoi);

    void deleteRecommendation(PoiSelectParam poiSelectParam, RpcPoi rpcPoi);

    void loadRecommendations(PoiSelectParam poiSelectParam);

    void markPoiUsed(PoiSelectParam poiSelectParam, RpcPoi rpcPoi);

    void resolvePoi(PoiSelectParam poiSelectParam, RpcPoi rpcPoi);

    void saveCommonAddress(PoiSelectParam poiSelectParam, RpcPoi rpcPoi);

    void searchSuggestions(PoiSelectParam poiSelectParam, String query, boolean manualSearch);

    void setCommonEnabled(PoiSelectParam poiSelectParam, boolean enabled);

    void setPageType(int pageType);

    void setSearchRecordEnabled(PoiSelectParam poiSelectParam, boolean open, SearchRecordSwitchView searchRecordSwitchView);
}
