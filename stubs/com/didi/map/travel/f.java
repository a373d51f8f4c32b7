// Stand-in for the navigation SDK's traffic section (its engine is not here).
package com.didi.map.travel;

import com.didi.map.outer.model.LatLng;

/**
 * 一段路况：a 状态、b 起点序号、c 终点序号、d 起点、e 终点。
 */
public class f {
    public int a;
    public int b;
    public int c;
    public LatLng d;
    public LatLng e;
}
