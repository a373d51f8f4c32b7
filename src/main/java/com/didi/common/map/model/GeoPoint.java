/*
 * Mutable integer point whose coordinates are degrees times one million, so 39.9 degrees is stored
 * as 39900000. The no-argument constructor gives 0, 0.
 */
package com.didi.common.map.model;

/**
 * 以百万分之一度为单位的整型经纬度点。
 */
public class GeoPoint {

    private int latitudeE6;
    private int longitudeE6;

    public GeoPoint() {
    }

    public GeoPoint(int latitudeE6, int longitudeE6) {
        this.latitudeE6 = latitudeE6;
        this.longitudeE6 = longitudeE6;
    }

    public int getLatitudeE6() {
        return latitudeE6;
    }

    public void setLatitudeE6(int latitudeE6) {
        this.latitudeE6 = latitudeE6;
    }

    public int getLongitudeE6() {
        return longitudeE6;
    }

    public void setLongitudeE6(int longitudeE6) {
        this.longitudeE6 = longitudeE6;
    }
}
