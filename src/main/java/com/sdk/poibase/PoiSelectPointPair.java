/*
 * A plain serializable holder; whether it is empty is judged only by its place and that place's
 * base info, and the city is not checked.
 */
package com.sdk.poibase;

import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.city.RpcCity;

import java.io.Serializable;

/**
 * 选点页的一端（起点或终点）：地点、所在城市和它的来源。
 */
public class PoiSelectPointPair implements Serializable {

    private static final long serialVersionUID = 1L;

    public RpcPoi rpcPoi;
    public RpcCity rpcCity;
    public int sourceType;
    /**
     * 这一端的地址类型：1 起点，2 终点
     */
    public int addressType;

    public PoiSelectPointPair() {
    }

    public PoiSelectPointPair(RpcPoi rpcPoi) {
        this.rpcPoi = rpcPoi;
    }

    /**
     * A pair with a city but no place still counts as empty.
     */
    public boolean isRpcPoiNotempty() {
        return rpcPoi != null && rpcPoi.isBaseInforNotEmpty();
    }
}
