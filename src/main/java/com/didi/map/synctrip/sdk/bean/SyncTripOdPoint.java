/*
 * Serializable mutable holder for one order point; all fields are public, and unset ones stay null
 * or 0.
 */
package com.didi.map.synctrip.sdk.bean;

import com.didi.common.map.model.LatLng;

import java.io.Serializable;

/**
 * 同图订单的一个起终点：位置、POI 名称与 id、选点方式。
 */
public class SyncTripOdPoint implements Serializable {
    public LatLng pointLatLng;
    public String pointPoiName;
    public String pointPoiId;
    public int pointChooseFlag;
    /** 地图上该点的图标 */
    public int resId;
}
