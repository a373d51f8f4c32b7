/*
 * Static helpers for distance, bearing, angle arithmetic, metric offsets and the choice among
 * network fixes. They take longitude before latitude, in degrees, and return new two-element
 * arrays ordered longitude, latitude.
 */
package com.didi.flp.util;

import com.didi.flp.data_structure.NetLocation;

import java.util.List;

/**
 * 融合定位的坐标计算。
 */
public final class CoordTransform {

    private static final double EARTH_RADIUS_M = 6378137.0;

    private CoordTransform() {
    }

    /** 两点间的球面距离，米。 */
    public static double distance(double lon1, double lat1, double lon2, double lat2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        // Haversine form; the min keeps asin from getting a root that rounding pushes just above
        // 1. Example: two points one degree of latitude apart on one meridian give sqrt(a) ≈
        // 0.0087266, about 111,319 m.
        return 2 * EARTH_RADIUS_M * Math.asin(Math.min(1, Math.sqrt(a)));
    }

    /**
     * 多个网络定位结果中最可信的一个：置信度最高，相同时精度（半径）较小的；空列表为 null。
     */
    public static NetLocation selectBest(List<NetLocation> locations) {
        NetLocation best = null;
        if (locations == null) {
            return null;
        }
        for (NetLocation location : locations) {
            if (location == null) {
                continue;
            }
            // The comparisons are strict, so when confidence and accuracy both tie the earlier
            // entry stays; null entries are skipped, and a list of only nulls gives null.
            if (best == null || location.getConfidence() > best.getConfidence()
                    || (location.getConfidence() == best.getConfidence() && location.getAccuracy() < best.getAccuracy())) {
                best = location;
            }
        }
        return best;
    }

    /**
     * NMEA 定位的经纬度换算到与 Android Location 相同的坐标系（都是 WGS-84，原样返回）。
     */
    public static double[] convert(double lon, double lat) {
        return new double[]{lon, lat};
    }

    /** 向东 deltaX 米、向北 deltaY 米之后的经纬度。 */
    public static double[] offset(double lon, double lat, double deltaX, double deltaY) {
        // Metres become radians of arc, and a degree of longitude shrinks with cos of the starting
        // latitude. At latitude 60, 55,660 m east adds about one degree of longitude.
        double newLat = lat + Math.toDegrees(deltaY / EARTH_RADIUS_M);
        double newLon = lon + Math.toDegrees(deltaX / (EARTH_RADIUS_M * Math.cos(Math.toRadians(lat))));
        return new double[]{newLon, newLat};
    }

    /**
     * WGS-84 经纬度换算为国内地图使用的 GCJ-02；国外的点原样返回。
     */
    public static double[] transformCoordinate(double lon, double lat) {
        if (lon < 72.004 || lon > 137.8347 || lat < 0.8293 || lat > 55.8271) {
            return new double[]{lon, lat};
        }
        double a = 6378245.0;
        double ee = 0.00669342162296594323;
        // The correction is computed on offsets from longitude 105, latitude 35.
        double dLat = transformLat(lon - 105.0, lat - 35.0);
        double dLon = transformLon(lon - 105.0, lat - 35.0);
        double radLat = Math.toRadians(lat);
        double magic = Math.sin(radLat);
        magic = 1 - ee * magic * magic;
        double sqrtMagic = Math.sqrt(magic);
        // These divisors turn the two correction values into degrees of latitude and longitude;
        // the second is scaled by cos(lat) because longitude degrees narrow toward the poles.
        dLat = (dLat * 180.0) / ((a * (1 - ee)) / (magic * sqrtMagic) * Math.PI);
        dLon = (dLon * 180.0) / (a / sqrtMagic * Math.cos(radLat) * Math.PI);
        return new double[]{lon + dLon, lat + dLat};
    }

    /** 两个方向（度）之间较小的夹角，0 到 180。 */
    public static double angleDiff(double a, double b) {
        double diff = Math.abs(a - b) % 360;
        // Taking abs first keeps the remainder non-negative: 350 and 10 give 340, which folds to
        // 20.
        return diff > 180 ? 360 - diff : diff;
    }

    /** base 转过 delta 度后的方向，0 到 360（不含）。 */
    public static double normalizeAngle(double base, double delta) {
        double angle = (base + delta) % 360;
        // Java's remainder keeps the sign of the dividend, so 10 turned by -30 gives -20, which is
        // shifted to 340.
        return angle < 0 ? angle + 360 : angle;
    }

    /** 从第一点到第二点的方向（度，正北为 0，顺时针），0 到 360（不含）。 */
    public static double bearing(double lon1, double lat1, double lon2, double lat2) {
        double phi1 = Math.toRadians(lat1);
        double phi2 = Math.toRadians(lat2);
        double dLon = Math.toRadians(lon2 - lon1);
        double y = Math.sin(dLon) * Math.cos(phi2);
        double x = Math.cos(phi1) * Math.sin(phi2) - Math.sin(phi1) * Math.cos(phi2) * Math.cos(dLon);
        // atan2 gives -180 to 180, and normalizing maps that to 0 up to 360, so moving due west
        // gives 270 rather than -90. Example: from (0, 0) to (1, 0), y is sin 1° and x is 0,
        // giving 90.
        return normalizeAngle(Math.toDegrees(Math.atan2(y, x)), 0);
    }

    /** 同 transformCoordinate（记录位置时使用的名字）。 */
    public static double[] transform(double lon, double lat) {
        return transformCoordinate(lon, lat);
    }

    private static double transformLat(double x, double y) {
        double ret = -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * Math.sqrt(Math.abs(x));
        ret += (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0;
        ret += (20.0 * Math.sin(y * Math.PI) + 40.0 * Math.sin(y / 3.0 * Math.PI)) * 2.0 / 3.0;
        ret += (160.0 * Math.sin(y / 12.0 * Math.PI) + 320 * Math.sin(y * Math.PI / 30.0)) * 2.0 / 3.0;
        return ret;
    }

    private static double transformLon(double x, double y) {
        double ret = 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * Math.sqrt(Math.abs(x));
        ret += (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0;
        ret += (20.0 * Math.sin(x * Math.PI) + 40.0 * Math.sin(x / 3.0 * Math.PI)) * 2.0 / 3.0;
        ret += (150.0 * Math.sin(x / 12.0 * Math.PI) + 300.0 * Math.sin(x / 30.0 * Math.PI)) * 2.0 / 3.0;
        return ret;
    }
}
