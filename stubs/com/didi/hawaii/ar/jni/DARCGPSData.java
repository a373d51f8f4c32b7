// Stand-in for the AR navigation engine's GPS fix (no native library here): a plain value.
package com.didi.hawaii.ar.jni;

public class DARCGPSData {
    private DARCGeoPoint location;
    private double verticalAccuracy;
    private double horizontalAccuracy;
    private double altitude;
    private double speed;
    private double timestamp;

    public void setLocation(DARCGeoPoint location) {
        this.location = location;
    }

    public DARCGeoPoint getLocation() {
        return location;
    }

    public void setVerticalAccuracy(double accuracy) {
        verticalAccuracy = accuracy;
    }

    public void setHorizontalAccuracy(double accuracy) {
        horizontalAccuracy = accuracy;
    }

    public double getHorizontalAccuracy() {
        return horizontalAccuracy;
    }

    public void setAltitude(double altitude) {
        this.altitude = altitude;
    }

    public double getAltitude() {
        return altitude;
    }

    public double getSpeed() {
        return speed;
    }

    public double getTimestamp() {
        return timestamp;
    }
}
