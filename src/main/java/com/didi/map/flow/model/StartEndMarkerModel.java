/*
 * Holds public fields; the getters return them unchanged. Both icon ids stay 0 until they are set.
 */
package com.didi.map.flow.model;

import com.sdk.poibase.model.RpcPoiBaseInfo;

import com.sdk.poibase.WayPointDataPair;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 起终点：两端的 POI 与它们的 marker 图标
 */
public class StartEndMarkerModel implements Serializable {
    public RpcPoiBaseInfo startPoi;
    public RpcPoiBaseInfo endPoi;
    public int startIconRes;
    public int endIconRes;
    /** Whether the two icons above are used; otherwise the start and end pins. */
    public boolean customIcons;
    /**
     * Java serialization also needs RpcPoiBaseInfo and WayPointDataPair to be serializable, since
     * these fields are not transient.
     */
    public ArrayList<WayPointDataPair> wayPointPairs;

    public RpcPoiBaseInfo getStartPoiInfo() {
        return startPoi;
    }

    public RpcPoiBaseInfo getEndPoiInfo() {
        return endPoi;
    }

    public int getStartMarkerResId() {
        return startIconRes;
    }

    public int getEndMarkerResId() {
        return endIconRes;
    }

    @Override
    public String toString() {
        // Only the two POIs are printed; the icons, the flag and the waypoints are not.
        return "StartEndMarkerModel{start=" + startPoi + ", end=" + endPoi + "}";
    }
}
