// Part of the stand-in for the map renderer (the renderer is not here).
package com.didi.map.outer.model;

/**
 * 地图上的一个元素（覆盖物），按 id 区分。
 */
public interface MapElement {

    String getId();
}
