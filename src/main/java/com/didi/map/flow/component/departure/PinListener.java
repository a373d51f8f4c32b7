package com.didi.map.flow.component.departure;

import com.didi.common.map.model.LatLng;
import com.didi.map.model.DepartureModel;

/**
 * What the departure pin tells a main page scene (DeparturePin.addPinListener): dragging started,
 * an address is being fetched for a point, the address or its city changed, or the fetch failed.
 */
public interface PinListener {
    void onPinPoiChanged(DepartureModel departureModel);

    void onPinFetchPoiFailed(DepartureModel departureModel);

    void onPinCityChanged(DepartureModel departureModel);

    void onStartDragging();

    void onPinLoading(LatLng latLng);
}
