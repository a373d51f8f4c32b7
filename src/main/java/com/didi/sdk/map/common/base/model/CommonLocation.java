/*
 * Plain mutable holder for one location fix with public fields and no checks; the two getters only
 * return the latitude and longitude fields.
 */
package com.didi.sdk.map.common.base.model;

/**
 * 一次定位结果：经纬度、精度、海拔、时间、来源、方向、速度和坐标系。
 */
public class CommonLocation {

    public double longtitude;
    public double latitude;
    public float accuracy;
    public double altitude;
    public long time;
    public String provider;
    public float bearing;
    public float speed;
    public int coordinateType;

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longtitude;
    }
}
