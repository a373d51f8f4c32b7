/*
 * Copies the timestamp, coordinates, confidence and accuracy of a NetLocation, dividing the
 * timestamp by 1000 with truncation, so 5,999 becomes 5. The limits start at -1 and the anchor and
 * match points at null, and the constructor does not set them.
 */
package com.didi.flp.data_structure;

/**
 * NetLocation 扩展数据
 */

public class NetLocationRecord {
    public float speedLimit = -1;
    public PositionRecord anchorPoint = null;    //锚定点
    public PositionRecord matchPoint = null;  //!< 匹配点
    public float bearingLimit = -1;
    public float altitudeLimit = -1;

    public long timestamp;
    public double longitude;
    public double latitude;
    public double confidence;
    public float accuracy;


    public NetLocationRecord(NetLocation NetLoc) {
        this.timestamp = NetLoc.getTimeStamp() / 1000;
        this.longitude = NetLoc.getLon();
        this.latitude = NetLoc.getLat();
        this.confidence = NetLoc.getConfidence();
        this.accuracy = NetLoc.getAccuracy();
    }
}
