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
            if (best == null || location.getConfidence() > best.getConfidence()
                    || (location.getConfidence() == best.getConfidence() && location.getAccuracy() < best.getAccuracy())) {
                best = location;
            }
        }
        return best;
    }
}
