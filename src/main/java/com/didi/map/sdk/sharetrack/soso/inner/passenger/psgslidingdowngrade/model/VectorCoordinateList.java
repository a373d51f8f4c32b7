/*
 * An ordered list of GpsPoint values; every ArrayList operation is inherited unchanged.
 */
package com.didi.map.sdk.sharetrack.soso.inner.passenger.psgslidingdowngrade.model;

import java.util.ArrayList;

public class VectorCoordinateList extends ArrayList<GpsPoint> {
}
