/*
 * One vertex of a fence polygon, as a serializable pair of doubles.
 */
package com.sdk.poibase.model.poi;

import java.io.Serializable;

/**
 * 围栏多边形的一个顶点。
 */
public class FenceLatLng implements Serializable {

    private static final long serialVersionUID = 1L;

    public double lat;
    public double lng;
}
