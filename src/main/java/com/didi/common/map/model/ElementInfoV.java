package com.didi.common.map.model;

/**
 * 被点击的底图图层元素（如站点、围栏）：元素 id 和所在位置。
 */
public class ElementInfoV {

    public String id;
    public LatLng position;
}
