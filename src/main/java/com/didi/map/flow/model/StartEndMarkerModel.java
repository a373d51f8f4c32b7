package com.didi.map.flow.model;

import com.sdk.poibase.model.RpcPoiBaseInfo;

import java.io.Serializable;

/**
 * 起终点：两端的 POI 与它们的 marker 图标
 */
public class StartEndMarkerModel implements Serializable {
    public RpcPoiBaseInfo startPoiInfo;
    public RpcPoiBaseInfo endPoiInfo;
    public int startMarkerResId;
    public int endMarkerResId;

    @Override
    public String toString() {
        return "StartEndMarkerModel{start=" + startPoiInfo + ", end=" + endPoiInfo + "}";
    }
}
