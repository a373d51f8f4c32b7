// Stand-in for the common navigation SDK's pass point of a shared-trip route (the SDK is not here).
package com.didi.common.navigation.data;

import com.didi.common.map.model.LatLng;

/**
 * 路线上的一个途经点：位置、类型（如 2 为终点）、在路线中的序号与名称。
 */
public class PassPointInfo {
    private double latitude;
    private double longitude;
    private int pointType;
    private int pointIndex;
    private String pointName;

    public PassPointInfo() {
    }

    public PassPointInfo(double latitude, double longitude, int pointType, int pointIndex, String pointName) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.pointType = pointType;
        this.pointIndex = pointIndex;
        this.pointName = pointName;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public LatLng getLatLng() {
        return new LatLng(latitude, longitude);
    }

    public int getPointType() {
        return pointType;
    }

    public int getPointIndex() {
        return pointIndex;
    }

    public String getPointName() {
        return pointName;
    }

    public String getName() {
        return pointName;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof PassPointInfo)) return false;
        PassPointInfo p = (PassPointInfo) o;
        return Double.compare(latitude, p.latitude) == 0 && Double.compare(longitude, p.longitude) == 0
                && pointType == p.pointType && pointIndex == p.pointIndex
                && java.util.Objects.equals(pointName, p.pointName);
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hash(latitude, longitude, pointType, pointIndex, pointName);
    }
}
