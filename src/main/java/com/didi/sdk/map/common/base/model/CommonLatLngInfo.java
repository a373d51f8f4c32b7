package com.didi.sdk.map.common.base.model;

import com.didi.common.map.model.LatLng;

/**
 * A point under the map's pin with the coordinate system it is given in ("gcj02", "wgs84").
 */
public class CommonLatLngInfo {
    public LatLng latLng;
    public String coordinateType;

    public CommonLatLngInfo(LatLng latLng, String coordinateType) {
        this.latLng = latLng;
        this.coordinateType = coordinateType;
    }
}
