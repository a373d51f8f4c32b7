/*
 * Has one method, which gets the picked RpcCity; PoiSelectCallbackManager keeps these per page.
 */
package com.sdk.address;

import com.sdk.poibase.model.city.RpcCity;

/**
 * 选点页里选中城市时通知调用方
 */
public interface CitySelectCallback {

    void onCitySelected(RpcCity city);
}
