package com.didi.map.sdk.sharetrack.soso.inner.passenger_global.carsliding_downgrade.a;

import com.didi.map.outer.model.LatLng;

/**
 * Where a renderer starts its car: the marker id, position and heading.
 */
public class RenderOptions {
    public String id;
    public LatLng position;
    public float angle;
}
