/*
 * Mutable coordinate in degrees with an optional altitude. Equality and hashing use only latitude
 * and longitude, so two points that differ only in altitude are equal.
 */
package com.didi.common.map.model;

import java.io.Serializable;

/**
 * 经纬度坐标，单位为度。
 * 可序列化，路线选择参数等经 Intent 传递时携带；算视野的接口把中心点写回传入的对象。
 */
public final class LatLng implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 纬度
     */
    public double latitude;
    /**
     * 经度
     */
    public double longitude;
    /**
     * 海拔，米；只有定位换算来的坐标带它
     */
    public double altitude;

    /**
     * Altitude stays 0 with this constructor.
     */
    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public LatLng(double latitude, double longitude, double altitude) {
        this(latitude, longitude);
        this.altitude = altitude;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof LatLng)) {
            return false;
        }
        LatLng other = (LatLng) obj;
        // doubleToLongBits compares exact bit patterns, so NaN equals NaN while 0.0 and -0.0
        // differ, unlike the == operator.
        return Double.doubleToLongBits(latitude) == Double.doubleToLongBits(other.latitude)
                && Double.doubleToLongBits(longitude) == Double.doubleToLongBits(other.longitude);
    }

    @Override
    public int hashCode() {
        // The fields are public and mutable, so a LatLng used as a hash key must not change while
        // it is stored.
        long lat = Double.doubleToLongBits(latitude);
        long lng = Double.doubleToLongBits(longitude);
        // Each coordinate is folded the same way Double.hashCode folds it, and the two results are
        // combined with a factor of 31.
        return 31 * (int) (lat ^ (lat >>> 32)) + (int) (lng ^ (lng >>> 32));
    }

    @Override
    public String toString() {
        return "lat/lng: (" + latitude + "," + longitude + ")";
    }
}
