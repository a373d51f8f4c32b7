/*
 * A place as returned by the POI service, passed between screens by Java serialization. base_info
 * holds identity and coordinates, extend_info holds display extras, and sub_poi_list holds nested
 * places of the same type.
 */
package com.sdk.poibase.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 一个地点：基本信息、扩展信息和所在围栏。可随 Intent 传递。
 */
public class RpcPoi implements Serializable {

    private static final long serialVersionUID = 1L;

    public RpcPoiBaseInfo base_info;
    public RpcPoiExtendInfo extend_info;
    public String searchId;
    /**
     * 所在围栏 id
     */
    public int[] geofence;
    /**
     * 特殊地点列表，JSON 文本
     */
    public String specialPoiList;
    public int station_type;
    /**
     * Its elements are RpcPoi too, so serializing a place also writes every nested place.
     */
    public ArrayList<RpcPoi> sub_poi_list;
    /**
     * 取得这个地点的本机时间，毫秒
     */
    public long curTimeMills;

    public RpcPoi() {
    }

    public RpcPoi(RpcPoiBaseInfo baseInfo) {
        this.base_info = baseInfo;
    }

    public RpcPoi(RpcPoiBaseInfo baseInfo, RpcPoiExtendInfo extendInfo) {
        this.base_info = baseInfo;
        this.extend_info = extendInfo;
    }

    /**
     * 有基本信息且坐标不是 (0, 0)
     */
    public boolean isBaseInforNotEmpty() {
        // (0, 0) is what unset double coordinates default to, so it counts as empty. A base_info
        // at lat 0, lng 31 passes, while one at exactly 0, 0 does not.
        return base_info != null && !(base_info.lat == 0 && base_info.lng == 0);
    }

    @Override
    public String toString() {
        // Prints only base_info and searchId. Extended info and sub-places are left out.
        return "RpcPoi{base_info=" + base_info + ", searchId=" + searchId + "}";
    }
}
