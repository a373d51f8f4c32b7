/*
 * Immutable pair of city name and city id for the departure location.
 */
package com.didi.sdk.map.mappoiselect.model;

/**
 * 上车点所在的城市
 */
public class DepartureCityModel {

    private final String cityName;
    /**
     * Stays fixed after construction; the class has no setters.
     */
    private final int cityId;

    public DepartureCityModel(String cityName, int cityId) {
        this.cityName = cityName;
        this.cityId = cityId;
    }

    public String getCityName() {
        return cityName;
    }

    public int getCityId() {
        return cityId;
    }
}
