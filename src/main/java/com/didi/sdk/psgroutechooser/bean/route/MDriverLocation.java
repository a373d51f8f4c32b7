package com.didi.sdk.psgroutechooser.bean.route;

import com.didi.common.map.model.LatLng;

/**
 * Where the driver is and which way the car heads, in degrees.
 */
public class MDriverLocation {
    public LatLng location;
    public int direction;
}
