/*
 * Carries a map position between screens as an Intent extra, which is why it is Serializable.
 * Coordinates are kept as strings that MapActivity parses with Double.valueOf and writes back by
 * string concatenation. address, addressAmend and poiid are filled from reverse-geocoding, and any
 * field a constructor does not set starts as null.
 */
package com.didi.sdk.keyreport.ui;

import java.io.Serializable;

public class MapParameter implements Serializable{
    public String longitude;
    public String latitude;

    public String address;
    public String addressAmend;
    public String bussinessId;
    public String userType;
    public String poiid;
    /**
     * Defaults to false and, unlike the other fields, is left out of toString.
     */
    public boolean isFromSug = false;

    /**
     * Leaves the coordinates and address null, so MapActivity falls back to the default position
     * and the default address text.
     */
    public MapParameter(String bussinessId, String userType) {
        this.bussinessId = bussinessId;
        this.userType = userType;
    }

    /**
     * Leaves userType null, which isDriverType treats as not a driver.
     */
    public MapParameter(String longitude, String latitude, String address, String bussinessId) {
        this.longitude = longitude;
        this.latitude = latitude;
        this.address = address;
        this.bussinessId = bussinessId;
    }


    public MapParameter(String longitude, String latitude, String address, String bussinessId, String userType) {
        this.longitude = longitude;
        this.latitude = latitude;
        this.address = address;
        this.bussinessId = bussinessId;
        this.userType = userType;
    }



    @Override
    public String toString() {
        return "MapParameter{" +
                "longitude='" + longitude + '\'' +
                ", latitude='" + latitude + '\'' +
                ", address='" + address + '\'' +
                ", addressAmend='" + addressAmend + '\'' +
                ", bussinessId='" + bussinessId + '\'' +
                ", userType='" + userType + '\'' +
                ", poiid='" + poiid + '\'' +
                '}';
    }



}
