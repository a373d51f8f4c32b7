package com.sdk.address.address.model;

import com.didi.common.map.model.LatLng;

/**
 * 大头针要落下的位置及其坐标系；没有可用位置时 latLng 为 null。
 */
public class PinLocation {

    public LatLng latLng;
    public String coordinateType;
}
