/*
 * Extends the endpoint pair with the place it held before a change, a tag for how it was picked,
 * and an editing flag. toString prints the address type, both places and the source, but leaves
 * out op and isEditing.
 */
package com.sdk.poibase;

import com.sdk.poibase.model.RpcPoi;

/**
 * 途经点页的一项：地址类型（2 终点，5 途经点）、选中的地点，以及改选前原来的地点 originRpcPoi。
 * sourceType 为地点来源：SUG_SOUREC_TYPE 搜索结果，REC_SOUREC_TYPE 推荐。
 */
public class WayPointDataPair extends PoiSelectPointPair {

    private static final long serialVersionUID = 1L;

    public static final int SUG_SOUREC_TYPE = 1;
    public static final int REC_SOUREC_TYPE = 2;

    public RpcPoi originRpcPoi;
    /** How the point was picked ("drag_map": on the map). */
    public String op;
    /**
     * 这一项是否正在编辑
     */
    public boolean isEditing;

    public WayPointDataPair() {
    }

    /**
     * Sets the place through the parent constructor; sourceType, originRpcPoi and op keep their
     * defaults.
     */
    public WayPointDataPair(int addressType, boolean isEditing, RpcPoi rpcPoi) {
        super(rpcPoi);
        this.addressType = addressType;
        this.isEditing = isEditing;
    }

    @Override
    public String toString() {
        return "WayPointDataPair{addressType=" + addressType + ", rpcPoi=" + rpcPoi
                + ", originRpcPoi=" + originRpcPoi + ", sourceType=" + sourceType + "}";
    }
}
