/*
 * Value object returned by getShadeResult, holding the base direction, each side's average SNR,
 * and one tag per side (TAG_INVALID, TAG_NOT_SHADED or TAG_SHADED). Tags start at TAG_INVALID, so
 * a side that is never judged, as when only the other side is tagged on an absolute gap, reads as
 * invalid. The base direction and averages default to 0.
 */
package com.didi.flp.gnss;

/**
 * Gnss遮挡识别结果
 */
public class GnssShadeIdentifyResult {

    // 数据无效
    public static final int TAG_INVALID = -1;
    // 未遮挡
    public static final int TAG_NOT_SHADED = 0;
    // 遮挡
    public static final int TAG_SHADED = 1;

    /**
     * The literal -1 here has the same value as TAG_INVALID.
     */
    public GnssShadeIdentifyResult() {
        clockwiseShadeTag = -1;
        anticlockwiseShadeTag = -1;
    }

    // 识别基础角度
    private float baseDirection;

    // 顺时针遮挡标识
    private int clockwiseShadeTag;

    // 逆时针遮挡标识
    private int anticlockwiseShadeTag;

    // 顺时针信号能量平均值
    private float clockwiseSnrAvg;

    // 逆时针信号能量平均值
    private float anticlockwiseSnrAvg;

    public int getClockwiseShadeTag() {
        return clockwiseShadeTag;
    }

    public void setClockwiseShadeTag(int clockwiseShadeTag) {
        this.clockwiseShadeTag = clockwiseShadeTag;
    }

    public int getAnticlockwiseShadeTag() {
        return anticlockwiseShadeTag;
    }

    public void setAnticlockwiseShadeTag(int anticlockwiseShadeTag) {
        this.anticlockwiseShadeTag = anticlockwiseShadeTag;
    }

    public float getClockwiseSnrAvg() {
        return clockwiseSnrAvg;
    }

    public void setClockwiseSnrAvg(float clockwiseSnrAvg) {
        this.clockwiseSnrAvg = clockwiseSnrAvg;
    }

    public float getAnticlockwiseSnrAvg() {
        return anticlockwiseSnrAvg;
    }

    public void setAnticlockwiseSnrAvg(float anticlockwiseSnrAvg) {
        this.anticlockwiseSnrAvg = anticlockwiseSnrAvg;
    }

    public float getBaseDirection() {
        return baseDirection;
    }

    public void setBaseDirection(float baseDirection) {
        this.baseDirection = baseDirection;
    }

    @Override
    public String toString() {
        return "GnssShadeIdentifyResult{" + "baseDirection=" + baseDirection +
                ", clockwiseShadeTag=" + clockwiseShadeTag +
                ", anticlockwiseShadeTag=" + anticlockwiseShadeTag +
                ", clockwiseSnrAvg=" + clockwiseSnrAvg +
                ", anticlockwiseSnrAvg=" + anticlockwiseSnrAvg +
                '}';
    }
}
