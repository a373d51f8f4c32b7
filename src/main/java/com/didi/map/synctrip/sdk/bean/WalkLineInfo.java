/*
 * Mutable pair of walk line endpoints; either may be null until set.
 */
package com.didi.map.synctrip.sdk.bean;

import com.didi.common.map.model.LatLng;

/**
 * 步行线的起点与终点。
 */
public class WalkLineInfo {
    public LatLng start;
    public LatLng end;
}
