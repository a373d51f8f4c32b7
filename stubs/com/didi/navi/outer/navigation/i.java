// Stand-in for the navigation SDK's location fix (its engine is not here).
package com.didi.navi.outer.navigation;

/**
 * 一次定位：o 纬度、p 经度、q 速度、r 方向、s 精度、t 时间、v 来源。
 */
public class i {
    public double o;
    public double p;
    public float q;
    public float r;
    public float s;
    public long t;
    public String v;

    public double m() {
        return o;
    }

    public double n() {
        return p;
    }

    public float s() {
        return s;
    }

    /** 坐标有效（不是 0,0）。 */
    public boolean w() {
        return o != 0 || p != 0;
    }
}
