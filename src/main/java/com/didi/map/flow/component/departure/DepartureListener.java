package com.didi.map.flow.component.departure;

import com.didi.common.map.model.LatLng;
import com.didi.sdk.map.mappoiselect.model.DepartureAddress;

/**
 * What the departure pin tells its page: dragging started, an address is being fetched for a
 * point (in the given coordinate type), the address or its city changed, or the fetch failed.
 */
public interface DepartureListener {
    void onStartDragging();

    void onDepartureLoading(LatLng latLng, String coordinateType);

    void onDepartureAddressChanged(DepartureAddress address);

    void onFetchAddressFailed(DepartureAddress address);

    void onDepartureCityChanged(DepartureAddress address);
}
