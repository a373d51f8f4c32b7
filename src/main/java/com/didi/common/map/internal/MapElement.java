package com.didi.common.map.internal;

/**
 * 地图上的一个元素（Marker、线、圆、面 ...），可按 id 查找、显示或隐藏。
 */
public interface MapElement {

    String getId();

    boolean isVisible();

    void setVisible(boolean visible);

    /** Whether it marks the passenger's own location (the location marker answers true). */
    default boolean isLocationElement() {
        return false;
    }
}
