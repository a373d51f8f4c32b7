/*
 * Rejects a network fix whose implied speed from the last accepted fix exceeds MAX_SPEED_MPS. A
 * rejected fix never becomes the reference, and reset drops the reference so the next fix passes.
 */
package com.didi.flp.util;

import com.didi.flp.data_structure.NetLocation;

/**
 * 过滤网络定位的跳点：与上一个采用的结果相比，移动速度超过 MAX_SPEED_MPS 的结果丢弃。
 * 空结果也丢弃。reset 后重新开始。
 */
public class NetLocationFilter {

    /** 约 216 km/h。 */
    static final double MAX_SPEED_MPS = 60;

    private NetLocation lastAccepted;

    public boolean isFiltered(NetLocation location) {
        if (location == null) {
            return true;
        }
        NetLocation last = lastAccepted;
        if (last != null) {
            double meters = CoordTransform.distance(last.getLon(), last.getLat(), location.getLon(), location.getLat());
            // Clamped to at least 1 s so equal or backward timestamps cannot divide by zero; for
            // example, 400 m over 5000 ms gives 80 m/s, which is above 60, so the fix is dropped.
            double seconds = Math.max(1, (location.getTimeStamp() - last.getTimeStamp()) / 1000.0);
            if (meters / seconds > MAX_SPEED_MPS) {
                LocationStrategyUtil.log("[FLP.NLP] --> filtered jump " + (int) meters + "m in " + seconds + "s");
                return true;
            }
        }
        lastAccepted = location;
        return false;
    }

    public void reset() {
        lastAccepted = null;
    }
}
