/*
 * Holds a start and end PositionRecord with the distance, speed and bearing between them, each -1
 * until set.
 */
package com.didi.flp.data_structure;

/**
 * @description:定位点样本
 */
public class LocationSample {
    public PositionRecord startPoint = null;
    public PositionRecord endPoint = null;
    public float distance = -1;
    public float speed = -1;
    public float bearing = -1;

}
