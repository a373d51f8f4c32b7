package com.didi.map.flow.scene.mainpage.marker.model;

/**
 * Where the main page's car is: its point, heading (degrees from north) and when it was there.
 */
public class CarPosition {
    public double latitude;
    public double longitude;
    public float heading;
    public long timestamp;
}
