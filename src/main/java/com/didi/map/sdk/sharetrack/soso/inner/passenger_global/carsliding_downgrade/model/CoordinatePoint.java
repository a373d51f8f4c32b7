/*
 * Immutable map sample holding latitude, longitude, heading angle and timestamp, all set once in
 * the constructor.
 */
package com.didi.map.sdk.sharetrack.soso.inner.passenger_global.carsliding_downgrade.model;

public class CoordinatePoint {
    private double latitude;
    private double longitude;
    private float angle;
    private long timeStamp;
    /**
     * The timestamp has no getter; the only place it appears is toString.
     */
    public CoordinatePoint(double latitude, double longitude, float angle, long timeStamp){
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

    public float getAngle() {
        return angle;
    }

    @Override
    public String toString() {
        // Produces text such as {lat=1.0,lng=2.0,angle=90.0,timeStamp=5}, for use in logs and
        // debugging.
        StringBuilder builder = new StringBuilder();
        builder.append("{");
        builder.append("lat=");
        builder.append(latitude);
        builder.append(",");
        builder.append("lng=");
        builder.append(longitude);
        builder.append(",");
        builder.append("angle=");
        builder.append(angle);
        builder.append(",");
        builder.append("timeStamp=");
        builder.append(timeStamp);
        builder.append("}");
        return builder.toString();
    }
}
