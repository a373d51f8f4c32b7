package com.didi.map.flow.component.departure;

import com.didi.common.map.model.LatLng;
import com.didi.map.flow.model.LocationPoint;

/**
 * Keeps the departure that the map flow's scenes share: the point the departure was set to and its
 * coordinate type, its city and whether that city just changed.
 */
public class DepartureManager {
    private static final DepartureManager INSTANCE = new DepartureManager();

    private LatLng departureLatLng;
    private String departureCoordinateType;
    private boolean userSelected;
    private int cityId;
    private boolean cityChanged;

    public static DepartureManager getInstance() {
        return INSTANCE;
    }

    public void setLocationPoint(LocationPoint point) {
        departureLatLng = point.latLng;
        departureCoordinateType = point.coordinateType;
    }

    public void setLatLng(LatLng latLng) {
        departureLatLng = latLng;
    }

    public void setCoordinateType(String coordinateType) {
        departureCoordinateType = coordinateType;
    }

    public int getCityId() {
        return cityId;
    }

    public void setCityId(int cityId) {
        this.cityId = cityId;
    }

    public void setCityChanged(boolean cityChanged) {
        this.cityChanged = cityChanged;
    }

    /**
     * Forgets the departure, its city and whether the passenger picked it.
     */
    public void reset() {
        departureLatLng = null;
        departureCoordinateType = null;
        userSelected = false;
        cityId = 0;
        cityChanged = false;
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
