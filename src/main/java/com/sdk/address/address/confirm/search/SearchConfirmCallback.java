/*
 * Callbacks a search page controller uses to report a POI selection and the final result, and to
 * ask about logo display and activity destruction.
 */
package com.sdk.address.address.confirm.search;

import com.sdk.poibase.model.RpcPoi;

public interface SearchConfirmCallback {
    void onPoiSelected(RpcPoi poi);

    void onPoiResult(RpcPoi searchBarPoi, RpcPoi recPoi, String operation, RpcPoi pageCenterPoi);

    boolean isLogoShown();

    boolean isActivityDestroyed();
}
