/*
 * Names the provider behind a map: four real vendors plus the empty fallback.
 */
package com.didi.common.map;

/**
 * 地图服务商。EMPTY_MAP 为没有可用地图服务时的空地图。
 */
public enum MapVendor {
    DIDI,
    TENCENT,
    GOOGLE,
    AMAP,
    EMPTY_MAP
}
