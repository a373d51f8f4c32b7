package com.sdk.poibase.model.search;

import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.RpcPoiBaseInfo;

import java.io.Serializable;

/**
 * One point of a route search (start, way point or end): its place, and whether it stands for the
 * user's own position.
 */
public class RpcPoiWithParent implements Serializable {
    public RpcPoi currentPoi;
    public boolean isUserLocation;

    public RpcPoiBaseInfo getCurrentPoiBaseInfo() {
        return currentPoi == null ? null : currentPoi.base_info;
    }
}
