/*
 * Holds one fused position as private fields that are exposed only through getters. With no
 * setters or constructor parameters, each value keeps its initial one unless it is written from
 * outside these methods. A -1 starting value marks a field with no data.
 */
package com.didi.flp.v2.entity;

/**
 * 融合定位引擎输出的一个位置（由引擎的本地库 JniUtils.getFuseLocation 填写）：经纬度、时间、来源与坐标系、
 * 以及 VDR（惯导）给出的角度、静止状态和置信度。没有 VDR 数据的项为 -1。
 */
public class InternalLocation {

    private double longitude;
    private double latitude;
    private double altitude;
    private float bearing;
    private float speed;
    private float accuracy;
    private long timestamp;
    private long elapsedRealtime;
    private String providerString;
    private int coordinateType;
    private int flpStrategyVersion;
    /**
     * Starts at -1, as do vdrBearingConfidence, staticStatus and vdrRecallState, so a reader
     * checking for missing VDR data should test for -1, not 0.
     */
    private float vdrBearing = -1;
    private float vdrBearingConfidence = -1;
    /**
     * Unlike the -1 fields, vdrBearingSrc, vdrAllSceneConfidence4Use and vdrAngleDiff start at 0,
     * so an unwritten value reads the same as a real 0.
     */
    private int vdrBearingSrc;
    private int staticStatus = -1;
    private int vdrAllSceneConfidence4Use;
    private int vdrRecallState = -1;
    private float vdrAngleDiff;

    public double getLongitude() {
        return longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getAltitude() {
        return altitude;
    }

    public float getBearing() {
        return bearing;
    }

    public float getSpeed() {
        return speed;
    }

    public float getAccuracy() {
        return accuracy;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public long getElapsedRealtime() {
        return elapsedRealtime;
    }

    public String getProviderString() {
        return providerString;
    }

    public int getCoordinateType() {
        return coordinateType;
    }

    public int getFlpStrategyVersion() {
        return flpStrategyVersion;
    }

    public float getVdrBearing() {
        return vdrBearing;
    }

    public float getVdrBearingConfidence() {
        return vdrBearingConfidence;
    }

    public int getVdrBearingSrc() {
        return vdrBearingSrc;
    }

    public int getStaticStatus() {
        return staticStatus;
    }

    public int getVdrAllSceneConfidence4Use() {
        return vdrAllSceneConfidence4Use;
    }

    public int getVdrRecallState() {
        return vdrRecallState;
    }

    public float getVdrAngleDiff() {
        return vdrAngleDiff;
    }
}
