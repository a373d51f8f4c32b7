// Stand-in for the common navigation SDK's order point on a route (the SDK is not here).
package com.didi.common.navigation.data;

import com.didi.common.map.model.LatLng;

/**
 * 导航路线上的订单起终点或途经点；两点的九项都相同才相等。
 */
public class NaviOdPoint {
    private long orderId;
    private int odType;
    private double latitude;
    private double longitude;
    private int pointType;
    private int circleIndex;
    private int radius;
    private LatLng circleCenter;
    private String name;

    public void setOrderId(long orderId) {
        this.orderId = orderId;
    }

    public void setOdType(int odType) {
        this.odType = odType;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setPointType(int pointType) {
        this.pointType = pointType;
    }

    public void setCircleIndex(int circleIndex) {
        this.circleIndex = circleIndex;
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }

    public void setCircleCenter(LatLng circleCenter) {
        this.circleCenter = circleCenter;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof NaviOdPoint)) return false;
        NaviOdPoint p = (NaviOdPoint) o;
        return orderId == p.orderId && odType == p.odType && Double.compare(latitude, p.latitude) == 0
                && Double.compare(longitude, p.longitude) == 0 && pointType == p.pointType
                && circleIndex == p.circleIndex && radius == p.radius
                && java.util.Objects.equals(circleCenter, p.circleCenter) && java.util.Objects.equals(name, p.name);
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hash(orderId, odType, latitude, longitude, pointType, circleIndex, radius, circleCenter, name);
    }
}
