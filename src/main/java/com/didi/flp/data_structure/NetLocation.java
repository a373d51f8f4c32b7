/*
 * Holds one result as constructed; after construction only the timestamp can change, through its
 * setter.
 */
package com.didi.flp.data_structure;

/**
 * 一次网络定位的结果：时间、经纬度、精度和置信度。
 */
public class NetLocation {

    private long timeStamp;
    private double lon;
    private double lat;
    private float accuracy;
    /**
     * selectBest ranks results by this value first and then by accuracy.
     */
    private double confidence;

    /**
     * Longitude comes before latitude here, as in CoordTransform; both are double, so swapped
     * arguments still compile.
     */
    public NetLocation(long timeStamp, double lon, double lat, float accuracy, double confidence) {
        this.timeStamp = timeStamp;
        this.lon = lon;
        this.lat = lat;
        this.accuracy = accuracy;
        this.confidence = confidence;
    }

    /**
     * 定位时间，毫秒。
     */
    public long getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public double getLon() {
        return lon;
    }

    public double getLat() {
        return lat;
    }

    public float getAccuracy() {
        return accuracy;
    }

    public double getConfidence() {
        return confidence;
    }
}
