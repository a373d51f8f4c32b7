// Stand-in for the VDR (dead-reckoning) engine's point: longitude and latitude in degrees.
package com.didi.vdr.entity;

public class GeoPoint {
    private double lng;
    private double lat;

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }
}
