// Stand-in for the common navigation SDK's pass point of a shared-trip route (the SDK is not here).
package com.didi.common.navigation.data;

import com.didi.common.map.model.LatLng;

/**
 * 路线上的一个途经点：位置、类型（0 同行乘客上车、1 下车、2 终点）、在路线中的序号与名称；也是路线上的一个节点。
 */
public class PassPointInfo extends RouteNode {
    private final double latitude;
    private final double longitude;
    private final int pointType;
    private final int pointIndex;
    private final String pointName;

    public PassPointInfo(double latitude, double longitude, int pointType, int pointIndex, String pointName) {
        super(pointType, latitude, longitude);
        this.latitude = latitude;
        this.longitude = longitude;
        this.pointType = pointType;
        this.pointIndex = pointIndex;
        this.pointName = pointName;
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
