// Stand-in for the share-track SDK's order point on a pushed route (the SDK is not here).
package com.didi.map.sdk.sharetrack.entity;

import com.didi.common.map.model.LatLng;

/**
 * 路线下发的订单起终点或途经点：所属订单、点的类型、位置与名称，以及所在圈（围栏）的序号、半径（米）和圆心。
 */
public class RouteOdPoint {
    private long orderId;
    private int odType;
    private double latitude;
    private double longitude;
    private int pointType;
    private int circleIndex;
    private int radius;
    private LatLng circleCenter;
    private String name;

    public long getOrderId() {
        return orderId;
    }

    public void setOrderId(long orderId) {
        this.orderId = orderId;
    }

    public int getOdType() {
        return odType;
    }

    public void setOdType(int odType) {
        this.odType = odType;
    }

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

    public int getPointType() {
        return pointType;
    }

    public void setPointType(int pointType) {
        this.pointType = pointType;
    }

    public int getCircleIndex() {
        return circleIndex;
    }

    public void setCircleIndex(int circleIndex) {
        this.circleIndex = circleIndex;
    }

    public int getRadius() {
        return radius;
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }

    public LatLng getCircleCenter() {
        return circleCenter;
    }

    public void setCircleCenter(LatLng circleCenter) {
        this.circleCenter = circleCenter;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
