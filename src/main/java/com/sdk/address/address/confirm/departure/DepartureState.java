/*
 * Holds the current and previous departure pin position, their coordinate types, the city id, the
 * drag flag and a few display fields in one process-wide object. getInstance creates it lazily and
 * resetInstance swaps in a fresh one; both are synchronized, but the accessors are not. Because a
 * reset replaces the object, a caller that keeps a reference sees stale values, so callers fetch
 * it through getInstance at each use, as the presenter does.
 */
package com.sdk.address.address.confirm.departure;

import com.didi.common.map.model.LatLng;
import com.sdk.poibase.model.poi.StationInfo;

public class DepartureState {

    private static DepartureState instance;

    /**
     * latLng and coordinateType hold the current pin; the last pair holds the position passed as
     * lastLatLng to setDepartureLocation, which the presenter reads when the current pair is null.
     */
    private LatLng latLng;
    private String coordinateType;
    private LatLng  lastLatLng;
    private String  lastCoordinateType;
    /**
     * Defaults after creation or reset are city id -1, timestamp 0, not dragging, recommend-absorb
     * true, and an empty display address and extra info; positions and types start null.
     */
    private int     cityId    = -1;
    private long    timestamp = 0;
    private boolean dragging  = false;

    private boolean     recommendAbsorb = true;
    private StationInfo stationInfo;
    private String      displayAddress  = "";
    private String      extraInfo       = "";

    private DepartureState() {
    }

    public static synchronized DepartureState getInstance() {
        if (instance == null) {
            instance = new DepartureState();
        }
        return instance;
    }

    public int getCityId() {
        return cityId;
    }

    public void setCityId(int cityId) {
        this.cityId = cityId;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public boolean isDragging() {
        return dragging;
    }

    public void setDragging(boolean dragging) {
        this.dragging = dragging;
    }

    public String getLastCoordinateType() {
        return lastCoordinateType;
    }

    public void setLastCoordinateType(String lastCoordinateType) {
        this.lastCoordinateType = lastCoordinateType;
    }

    public LatLng getLastLatLng() {
        return lastLatLng;
    }

    public void setLastLatLng(LatLng lastLatLng) {
        this.lastLatLng = lastLatLng;
    }

    public String getCoordinateType() {
        return coordinateType;
    }

    public void setCoordinateType(String coordinateType) {
        this.coordinateType = coordinateType;
    }

    public LatLng getLatLng() {
        return latLng;
    }

    public void setLatLng(LatLng latLng) {
        this.latLng = latLng;
    }

    public boolean isRecommendAbsorb() {
        return recommendAbsorb;
    }

    public void setRecommendAbsorb(boolean recommendAbsorb) {
        this.recommendAbsorb = recommendAbsorb;
    }

    public StationInfo getStationInfo() {
        return stationInfo;
    }

    public void setStationInfo(StationInfo stationInfo) {
        this.stationInfo = stationInfo;
    }

    public String getDisplayAddress() {
        return displayAddress;
    }

    public void setDisplayAddress(String displayAddress) {
        this.displayAddress = displayAddress;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public static synchronized void resetInstance() {
        // Replaces the instance rather than clearing it, so every field returns to its default and
        // any earlier reference keeps the old values.
        instance = new DepartureState();
    }
}
