/*
 * Callbacks in the order a drag produces them: drag starts, the address lookup begins, then either
 * a result or a failure, plus a separate city change.
 */
package com.didi.sdk.map.common.base;

import com.didi.common.map.model.LatLng;
import com.didi.sdk.map.common.base.model.CommonAddressResult;

/**
 * 拖动地图选点时大头针地址的变化。
 */
public interface OnCommonAddressChangeListener {

    /**
     * 开始拖动地图
     */
    void onStartDragging();

    /**
     * 停下后开始查询 latLng 处的地址
     */
    void onLoading(LatLng latLng, String displayName);

    /**
     * Called with the address found for the pin after onLoading.
     */
    void onCommonAddressChanged(CommonAddressResult result);

    /**
     * Called instead of onCommonAddressChanged when the lookup for latLng fails.
     */
    void onFetchAddressFailed(LatLng latLng, String displayName);

    /**
     * 大头针所在城市变了
     */
    void onCityChanged(CommonAddressResult result);
}
