/*
 * A plain mutable holder, filled on each click by the converter's element-click adapter.
 */
package com.didi.common.map.element;

import com.didi.common.map.model.LatLng;

/**
 * 底图上被点击的元素（POI、路况事件等）：它的 id、名称和位置。
 */
public class ElementClickInfo {

    public String id;
    public String name;
    public LatLng position;
}
