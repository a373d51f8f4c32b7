/*
 * ArrayList of coordinate points under its own name, adding no behaviour.
 */
package com.didi.map.sdk.sharetrack.soso.inner.passenger_global.carsliding_downgrade.model;

import java.util.ArrayList;

public class VectorCoordinateList extends ArrayList<CoordinatePoint> {
    public VectorCoordinateList(){

    }
}
