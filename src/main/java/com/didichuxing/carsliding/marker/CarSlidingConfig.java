package com.didichuxing.carsliding.marker;

import com.didi.common.map.model.BitmapDescriptor;
import com.didi.common.map.model.LatLng;

/**
 * CarSlidingConfig
 */
public class CarSlidingConfig {

    /**
     * Car id.
     */
    public String id;

    /**
     * Car position.
     */
    public LatLng position;

    /**
     * Car bearing.
     */
    public float rotation;

    /**
     * Car icon.
     */
    public BitmapDescriptor icon;

}
