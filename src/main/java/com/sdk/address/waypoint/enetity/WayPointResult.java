/*
 * Serializable holder for the way-point page's result, so it can be put in an Intent or Bundle.
 */
package com.sdk.address.waypoint.enetity;

import com.sdk.poibase.WayPointDataPair;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 途经点页返回的结果：按到达顺序的途经点（终点在最后），以及终点是否改过。
 */
public class WayPointResult implements Serializable {

    /**
     * A fixed value keeps serialized instances readable after compatible changes to the class.
     */
    private static final long serialVersionUID = 1L;

    public ArrayList<WayPointDataPair> results;
    public boolean isChangedEnd;
}
