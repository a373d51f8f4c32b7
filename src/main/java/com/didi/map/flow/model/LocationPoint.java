/*
 * DepartureManager.setLocationPoint copies both fields into the departure when non-null.
 */
package com.didi.map.flow.model;

import com.didi.common.map.model.LatLng;

/**
 * 一个坐标和它的坐标系（gcj02、wgs84）
 */
public class LocationPoint {

    public LatLng latLng;
    public String coordinateType;
}
