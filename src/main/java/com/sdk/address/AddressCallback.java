/*
 * Has one method, which receives the newly chosen city as an RpcCity.
 */
package com.sdk.address;

import com.sdk.poibase.model.city.RpcCity;

/**
 * 地址页告诉宿主的事件：用户切换了城市。
 */
public interface AddressCallback {

    void onCityChanged(RpcCity city);
}
