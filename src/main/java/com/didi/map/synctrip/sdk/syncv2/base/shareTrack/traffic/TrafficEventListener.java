/*
 * One method; the height arrives as a plain int with no other context.
 */
package com.didi.map.synctrip.sdk.syncv2.base.shareTrack.traffic;

/**
 * 路况事件弹层的高度变化（像素），地图据此让出底部空间。
 */
public interface TrafficEventListener {
    void onTrafficHeightChanged(int mapViewHeight);
}
