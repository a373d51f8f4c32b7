/*
 * Mutable record of a single location fix, with public fields and no logic.
 */
package com.didi.sdk.map.mappoiselect.model;

/**
 * 选点流程里的一次定位
 */
public class Location {

    public double latitude;
    /**
     * Field names are used as spelled; all values default to zero or null.
     */
    public double longtitude;
    public double altitude;
    public float accuracy;
    public long time;
    public String provider;
    public float bearing;
    public float speed;
    public String coordinateType;
}
