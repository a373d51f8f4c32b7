/*
 * A plain mutable holder with public fields; the defaults are false and 0.
 */
package com.didi.map.synctrip.sdk.track;

/**
 * 行驶轨迹的设置：是否画出已行驶的轨迹，以及抹去轨迹时保留的最近点数。
 */
public class TrackConfig {
    public boolean showTrack;
    public int keepPoints;
}
