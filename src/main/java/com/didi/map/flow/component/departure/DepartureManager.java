package com.didi.map.flow.component.departure;

import com.didi.common.map.model.LatLng;
import com.didi.map.flow.model.LocationPoint;

/**
 * Keeps the departure that the map flow's scenes share: the point the departure was set to and its
 * coordinate type.
 */
public class DepartureManager {
    private static final DepartureManager INSTANCE = new DepartureManager();

    private LatLng departureLatLng;
    private String departureCoordinateType;
    private boolean userSelected;

    public static DepartureManager getInstance() {
        return INSTANCE;
    }

    public void setLocationPoint(LocationPoint point) {
        departureLatLng = point.latLng;
        departureCoordinateType = point.coordinateType;
    }

    public LatLng getDepartureLatLng() {
        return departureLatLng;
    }

    public String getDepartureCoordinateType() {
        return departureCoordinateType;
    }

    public boolean isUserSelected() {
        return userSelected;
    }

    public void setUserSelected(boolean userSelected) {
        this.userSelected = userSelected;
    }
}
