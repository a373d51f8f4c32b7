// Stand-in for the common navigation SDK's route node (not served): a point on a shared-trip route
// (type 0: a fellow passenger's pick-up, 1: a drop-off) with its coordinates.
package com.didi.common.navigation.data;

public class RouteNode {
    private final int nodeType;
    private final double latitude;
    private final double longitude;

    public RouteNode(int nodeType, double latitude, double longitude) {
        this.nodeType = nodeType;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public int getNodeType() {
        return nodeType;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
