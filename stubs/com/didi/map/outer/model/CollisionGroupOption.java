// Part of the stand-in for the map renderer (the renderer is not here).
package com.didi.map.outer.model;

/**
 * 创建避让组的选项：组内 Marker 与屏幕四边的内边距。
 */
public class CollisionGroupOption {

    public int paddingLeft;
    public int paddingTop;
    public int paddingRight;
    public int paddingBottom;
}
