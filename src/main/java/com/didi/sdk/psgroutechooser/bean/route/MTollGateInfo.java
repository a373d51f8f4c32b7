package com.didi.sdk.psgroutechooser.bean.route;

import com.didi.common.map.model.LatLng;

/**
 * A toll gate on a route.
 */
public class MTollGateInfo {
    public LatLng tollGatePosition;
}
