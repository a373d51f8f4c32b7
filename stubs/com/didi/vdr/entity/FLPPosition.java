// Stand-in for the VDR engine's input position: a fused fix handed to it.
package com.didi.vdr.entity;

public class FLPPosition {
    public final double longitude;
    public final double latitude;
    public final long timestamp;
    public final float accuracy;
    public final float bearing;
    public final int coordinateType;
    public int flpStrategyVersion;

    public FLPPosition(double longitude, double latitude, long timestamp, float accuracy, float bearing, int coordinateType) {
        this.longitude = longitude;
        this.latitude = latitude;
        this.timestamp = timestamp;
        this.accuracy = accuracy;
        this.bearing = bearing;
        this.coordinateType = coordinateType;
    }

    public void setFlpStrategyVersion(int version) {
        flpStrategyVersion = version;
    }
}
