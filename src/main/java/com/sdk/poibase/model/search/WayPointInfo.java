package com.sdk.poibase.model.search;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The points that a route search page hands back: start, way points in order, end.
 */
public class WayPointInfo implements Serializable {
    public RpcPoiWithParent startWayPoint;
    public ArrayList<RpcPoiWithParent> wayPointList;
    public RpcPoiWithParent endWayPoint;
}
