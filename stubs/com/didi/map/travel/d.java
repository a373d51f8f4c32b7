// Stand-in for the navigation SDK's route data (its engine is not here).
package com.didi.map.travel;

import com.didi.map.base.RouteSectionWithName;
import com.didi.map.outer.model.LatLng;

import java.util.ArrayList;

/**
 * 一条路线的数据：b 点、c 路线 id、d 预计时间、e 路况、f 路名分段、g 收费站、i 高速费。
 */
public class d {
    public ArrayList<LatLng> b;
    public String c;
    public int d;
    public ArrayList<f> e;
    public ArrayList<RouteSectionWithName> f;
    public ArrayList<LatLng> g;
    public ArrayList<Long> i;
}
