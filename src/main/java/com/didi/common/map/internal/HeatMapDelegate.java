/*
 * Identified by getId; data arrives as weighted points, and clear sits alongside setData.
 */
package com.didi.common.map.internal;

import com.didi.common.map.model.WeightedLatLng;

import java.util.List;

/**
 * 地图服务商对热力图的实现，由 HeatMapWrapper 包装。
 */
public interface HeatMapDelegate {

    String getId();

    void clear();

    void setData(List<WeightedLatLng> data);
}
