/*
 * Immutable pair of one candidate bubble placement and its screen area; both references are final,
 * but the Rect object itself stays mutable.
 */
package com.didi.map.synctrip.sdk.bean;

import android.graphics.Rect;

import com.didi.common.map.Map;

/**
 * 气泡的一个候选摆放方位和它在屏幕上占的区域。
 */
public class RectPositionDataModel {

    public final Map.InfoWindowAdapter.Position position;
    public final Rect rect;

    public RectPositionDataModel(Map.InfoWindowAdapter.Position position, Rect rect) {
        this.position = position;
        this.rect = rect;
    }
}
