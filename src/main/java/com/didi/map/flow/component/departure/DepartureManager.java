package com.didi.map.flow.component.departure;

import com.didi.common.map.model.LatLng;
import com.didi.map.flow.model.LocationPoint;

/**
 * Keeps the departure that the map flow's scenes share: the point the departure was set to and its
 * coordinate type, its city and whether that city just changed, and the pin: its point, when it was
 * put there and who is told when it moves.
 */
public class DepartureManager {
    private static final DepartureManager INSTANCE = new DepartureManager();

    private LatLng departureLatLng;
    private String departureCoordinateType;
    private boolean userSelected;
    private int cityId;
    private LatLng pinLatLng;
    private String pinCoordinateType;
    private boolean pinManual;
    private long poiTime;
    private PinMoveListener pinMoveListener;
    private boolean recommendAbsorb;
    private boolean cityChanged;
    private LocationPoint locationPoint;
    private LatLng subProductDepartureLatLng;

    public static DepartureManager getInstance() {
        return INSTANCE;
    }

    /** A point set from outside (DeparturePoiManager): the pin moves there once, then it is set to null. */
    public void setLocationPoint(LocationPoint point) {
        locationPoint = point;
        if (point != null) {
            departureLatLng = point.latLng;
            departureCoordinateType = point.coordinateType;
        }
    }

    public LocationPoint getLocationPoint() {
        return locationPoint;
    }

    /** A sub-product's departure, kept apart from the main departure point. */
    public void setSubProductDepartureLatLng(LatLng latLng) {
        subProductDepartureLatLng = latLng;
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
     * Told each time the pin is put on a new point.
     */
    public interface PinMoveListener {
        void onPinMoved(LatLng center);
    }

    /**
     * The pin is put on latLng now: its point's time starts again and the listener is told.
     */
    public void setPinLatLng(LatLng latLng) {
        pinLatLng = latLng;
        poiTime = System.currentTimeMillis();
        if (pinMoveListener != null) {
            pinMoveListener.onPinMoved(latLng);
        }
    }

    public LatLng getPinLatLng() {
        return pinLatLng;
    }

    public void setPinCoordinateType(String coordinateType) {
        pinCoordinateType = coordinateType;
    }

    public String getPinCoordinateType() {
        return pinCoordinateType;
    }

    /** Whether the passenger put the pin there himself. */
    public void setPinManual(boolean pinManual) {
        this.pinManual = pinManual;
    }

    /** When the pin was put on its point, in milliseconds; 0 when it has none. */
    public long getPoiTime() {
        return poiTime;
    }

    public void setPoiTime(long poiTime) {
        this.poiTime = poiTime;
    }

    public void setPinMoveListener(PinMoveListener listener) {
        pinMoveListener = listener;
    }

    /** Whether the departure was drawn to a recommended point. */
    public void setRecommendAbsorb(boolean recommendAbsorb) {
        this.recommendAbsorb = recommendAbsorb;
    }

    public boolean isRecommendAbsorb() {
        return recommendAbsorb;
    }

    /**
     * Forgets the departure, its city, the pin and whether the passenger picked it.
     */
    public static void reset() {
        INSTANCE.departureLatLng = null;
        INSTANCE.departureCoordinateType = null;
        INSTANCE.userSelected = false;
        INSTANCE.pinLatLng = null;
        INSTANCE.pinCoordinateType = null;
        INSTANCE.pinManual = false;
        INSTANCE.poiTime = 0;
        INSTANCE.recommendAbsorb = false;
        INSTANCE.cityId = 0;
        INSTANCE.cityChanged = false;
        INSTANCE.locationPoint = null;
        INSTANCE.subProductDepartureLatLng = null;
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

    private boolean lastFromSelect;
    private String lastCoordinateType;
    private LatLng lastLatLng;

    /** The departure picked last (kept through reset): whether the passenger picked it on the address page. */
    public void setLastFromSelect(boolean lastFromSelect) {
        this.lastFromSelect = lastFromSelect;
    }

    public void setLastCoordinateType(String lastCoordinateType) {
        this.lastCoordinateType = lastCoordinateType;
    }

    public void setLastLatLng(LatLng lastLatLng) {
        this.lastLatLng = lastLatLng;
    }
}
