/*
 * Chooses which coordinate to use for a map center against one stored address. When the stored
 * bizId differs from the one passed in and the address's base_info point is judged the same as the
 * center, that point is returned; otherwise the center itself is returned.
 */
package com.didi.sdk.map.common.base.model;

import com.didi.common.map.model.LatLng;
import com.didi.sdk.map.common.base.util.LatLngUtil;
import com.sdk.poibase.model.RpcPoi;

public class CommonAddressMatcher {
    
    private int bizId;
    
    private RpcPoi address;
    
    public CommonAddressMatcher(int bizId, RpcPoi address) {
        this.address = address;
        this.bizId   = bizId;
    }

    /**
     * 获取吸附点与地图中心点比较，返回坐标
     *
     * @param centerPoint 地图中心点
     */
    public LatLng matchDestination(LatLng centerPoint, int bizId) {
        // A null address, or a bizId equal to the stored one, skips the comparison.
        if (address != null && this.bizId != bizId) {
            LatLng sug = new LatLng(address.base_info.lat, address.base_info.lng);
            boolean equal = LatLngUtil.isSameLatLng(sug, centerPoint);

            if (equal) {
                sug = new LatLng(address.base_info.lat, address.base_info.lng);
                return sug;
            }
        }

        return centerPoint;
    }
}
