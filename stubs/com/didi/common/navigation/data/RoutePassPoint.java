// Stands in for the common navigation SDK's pass point on a route: position, type, index, name and passing state.
package com.didi.common.navigation.data;

/**
 * 路线上的一个途经点
 */
public class RoutePassPoint {
    private double latitude;
    private double longitude;
    private int pointType;
    private int pointIndex;
    private String pointName;
    private int state;

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setPointType(int pointType) {
        this.pointType = pointType;
    }

    public void setPointIndex(int pointIndex) {
        this.pointIndex = pointIndex;
    }

    /** The name set by setPointName. */
    public String getName() {
        return pointName;
    }

    public void setPointName(String pointName) {
        this.pointName = pointName;
    }

    /** Whether the car has passed the point yet. */
    public int getState() {
        return state;
    }
}
