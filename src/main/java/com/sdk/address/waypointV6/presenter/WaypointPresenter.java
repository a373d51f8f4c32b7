/*
 * Declares the operations a waypoint address screen's presenter offers: loading common addresses,
 * recommendations, suggestions and POI details, saving or deleting entries, and toggling the
 * search-record switch.
 */
package com.sdk.address.waypointV6.presenter;

import com.sdk.address.address.confirm.search.widget.SearchRecordSwitchView;
import com.sdk.poibase.AddressParam;
import com.sdk.poibase.PoiSelectParam;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.common.RpcCommonPoi;

public interface WaypointPresenter {

    void loadCommonAddress(PoiSelectParam poiSelectParam);

    void loadRecommend(PoiSelectParam poiSelectParam);

    void addCommonAddress(PoiSelectParam poiSelectParam, RpcPoi rpcPoi);

    void loadPoiDetail(PoiSelectParam poiSelectParam, RpcPoi rpcPoi);

    void deleteRecommend(PoiSelectParam poiSelectParam, RpcPoi rpcPoi);

    void deleteCommonAddress(AddressParam addressParam, String uid, RpcCommonPoi rpcCommonPoi);

    /**
     * searchSwitch is the requested new state, and the switch view is passed in so the
     * implementation can set it back when the change fails.
     */
    void switchSearchRecord(PoiSelectParam poiSelectParam, boolean searchSwitch, SearchRecordSwitchView searchRecordSwitchView);

    void loadSuggest(PoiSelectParam poiSelectParam, String query, boolean isManualSearch);

    void onPoiClick(PoiSelectParam poiSelectParam, RpcPoi rpcPoi);
}
