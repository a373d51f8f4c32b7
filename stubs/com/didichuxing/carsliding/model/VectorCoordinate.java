// Stands in for the car-sliding SDK's point: where a car was, heading where, and when.
package com.didichuxing.carsliding.model;

public class VectorCoordinate {

    private final double latitude;
    private final double longitude;
    private final float angle;
    private final long timeStamp;

    public VectorCoordinate(double latitude, double longitude, float angle, long timeStamp) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.angle = angle;
        this.timeStamp = timeStamp;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /** Heading in degrees clockwise from north. */
    public float getAngle() {
        return angle;
    }

    public long getTimeStamp() {
        return timeStamp;
    }
}
