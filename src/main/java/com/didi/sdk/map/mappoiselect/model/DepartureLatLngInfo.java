/*
 * Mutable holder pairing a coordinate with the name of its coordinate system, passed to reverse
 * lookup.
 */
package com.didi.sdk.map.mappoiselect.model;

import com.didi.common.map.model.LatLng;

/**
 * 要反查的上车点坐标和它的坐标系
 */
public class DepartureLatLngInfo {

    /**
     * Public and non-final, so either value can be replaced after construction and no null check
     * is made.
     */
    public LatLng latLng;
    public String coordinateType;

    public DepartureLatLngInfo(LatLng latLng, String coordinateType) {
        this.latLng = latLng;
        this.coordinateType = coordinateType;
    }
}
