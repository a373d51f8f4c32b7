/*
 * Immutable GPS fix holding latitude, longitude, a heading angle and a timestamp. All four values
 * are set once by the constructor, and no setters exist.
 */
package com.didi.map.sdk.sharetrack.soso.inner.passenger.psgslidingdowngrade.model;

public class GpsPoint {

    /**
     * 纬度
     */
    private double lat;

    /**
     * 经度
     */
    private double lng;

    /**
     * 原始矢量角度
     */
    private float angle;

    /**
     * 时间戳
     */
    private long timeStamp;

    public GpsPoint(double lat, double lng, float angle, long timeStamp) {
        this.lat = lat;
        this.lng = lng;
        this.angle = angle;
        this.timeStamp = timeStamp;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }

    public float getAngle() {
        return angle;
    }

    /**
     * Includes the timestamp, which otherwise has no getter, so logging a point shows all four
     * values.
     */
    @Override public String toString() {
        return "{lat=" + lat +
                ",lng=" + lng +
                ",angle=" + angle +
                ",timeStamp=" + timeStamp + "}";
    }
}
