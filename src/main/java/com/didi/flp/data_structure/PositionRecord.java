/*
 * Plain mutable fields with no checks; any caller can rewrite them.
 */
package com.didi.flp.data_structure;

/**
 * 定位记录里的一个位置（锚定点、匹配点、样本的起止点）。
 */
public class PositionRecord {

    public double longitude;
    public double latitude;
    public long timestamp;
}
