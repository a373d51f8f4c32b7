/*
 * Receives the outcome of a PoiLocator request, either an error code or parsed stations.
 */
package com.didi.loc.business.locatepoi;

import com.sdk.poibase.model.poi.ReverseStationsInfo;

/**
 * 请求回调接口
 */
public interface PoiCallback {
    void onError(int errno);

    void onSuccess(ReverseStationsInfo info);
}
