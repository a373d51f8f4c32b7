// Stand-in for the AR navigation engine's geographic point (no native library here): a plain value.
package com.didi.hawaii.ar.jni;

public class DARCGeoPoint {
    private double lon;
    private double lat;

    public void setLon(double lon) {
        this.lon = lon;
    }

    public double getLon() {
        return lon;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLat() {
        return lat;
    }
}
