/*
 * Holds a route's origin and destination as public, mutable LatLng fields.
 */
package com.didi.es.comp.maproute.model;

import com.didi.common.map.model.LatLng;

public class RoutePoints {
    public LatLng origin;
    public LatLng destination;
}
