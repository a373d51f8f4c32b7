/*
 * Holds the fence ids as a plain int array, so one point can carry several.
 */
package com.sdk.poibase.model.poi;

import java.io.Serializable;

/**
 * 上车点所在的地理围栏 id
 */
public class GeoFence implements Serializable {

    private static final long serialVersionUID = 1L;

    public int[] id;
}
