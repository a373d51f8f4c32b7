/*
 * Mutable route state kept in public fields: route points, visible ids, flags, endpoints, camera
 * center, zoom and padding.
 */
package com.didi.es.comp.xpanel.model;

import com.didi.common.map.model.LatLng;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class RouteModel {

    /**
     * The list and set references never change; only their contents can change.
     */
    public final List<LatLng> route = new ArrayList<>();

    public final Set<String> visibleIds = new HashSet<>();

    public boolean dirty = false;

    public boolean ready;

    public boolean autoFit;
    public LatLng origin;
    public LatLng destination;
    public LatLng center;
    public float zoom;
    public RadarModel.Padding2 padding;
}
