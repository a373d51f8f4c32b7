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
    private LatLng userSelectedLatLng;
    private String userSelectedCoordinateType;
    private boolean recommendAbsorb;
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

    public void setUserSelectedLatLng(LatLng latLng) {
        userSelectedLatLng = latLng;
    }

    public void setUserSelectedCoordinateType(String coordinateType) {
        userSelectedCoordinateType = coordinateType;
    }

    /** Whether the departure was drawn to a recommended point. */
    public void setRecommendAbsorb(boolean recommendAbsorb) {
        this.recommendAbsorb = recommendAbsorb;
    }

    /**
     * Forgets the departure, its city and whether the passenger picked it.
     */
    public static void reset() {
        INSTANCE.departureLatLng = null;
        INSTANCE.departureCoordinateType = null;
        INSTANCE.userSelected = false;
        INSTANCE.userSelectedLatLng = null;
        INSTANCE.userSelectedCoordinateType = null;
        INSTANCE.recommendAbsorb = false;
        INSTANCE.cityId = 0;
        INSTANCE.cityChanged = false;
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
