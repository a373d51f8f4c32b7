// Part of the stand-in for the map renderer (the renderer is not here).
package com.didi.map.outer.model;

/**
 * 信息窗的显示设置：可见、随地图级别限制等。
 */
public class MarkerInfoWindowOption {

    public boolean visible = true;
    public int distanceLimit;
    public int levels = 10;
}
