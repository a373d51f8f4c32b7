// Stand-in for the navigation SDK's named road section of a route (its engine is not here).
package com.didi.map.base;

/**
 * 路线上一段有名字的道路：名字（字节）与起止点序号。
 */
public class RouteSectionWithName {
    public byte[] roadName;
    public int startNum;
    public int endNum;
}
