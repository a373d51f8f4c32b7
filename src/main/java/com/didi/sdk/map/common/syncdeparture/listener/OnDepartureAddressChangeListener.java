package com.didi.sdk.map.common.syncdeparture.listener;

import com.didi.common.map.model.LatLng;
import com.didi.sdk.map.common.base.model.CommonAddressResult;

/**
 * Told what the departure pin of the trip page does: dragged, loading the address under it, the
 * address or its city found, the fetch failed, or dragged beyond the allowed circle.
 */
public interface OnDepartureAddressChangeListener {
    void onStartDragging();

    void onLoading(LatLng latLng, String operation);

    void onCityChanged(CommonAddressResult address);

    void onCommonAddressChanged(CommonAddressResult address);

    void onDragOuterCircle(LatLng latLng, String operation);

    void onCommonAddressChangedFetch(String fetchBubbleDesc, LatLng latLng, String operation);

    void onFetchAddressFailed(LatLng latLng, String operation);
}
