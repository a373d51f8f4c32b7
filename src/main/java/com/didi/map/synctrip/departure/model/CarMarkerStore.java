package com.didi.map.synctrip.departure.model;

import com.didi.common.map.model.BitmapDescriptor;

/**
 * The car icon that the trip page hands to the departure entry, kept for the departure-modify
 * page's own sync trip.
 */
public class CarMarkerStore {

    private static final CarMarkerStore INSTANCE = new CarMarkerStore();

    private BitmapDescriptor markerIcon;

    public static CarMarkerStore getInstance() {
        return INSTANCE;
    }

    public void setBitmap(BitmapDescriptor bitmap) {
        this.markerIcon = bitmap;
    }

    public BitmapDescriptor getMarkerIcon() {
        return markerIcon;
    }
}
