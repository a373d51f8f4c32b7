/*
 * Forwards heat map id, clear and data calls to a HeatMapDelegate. With a null delegate they do
 * nothing and getId returns an empty string, and setData also ignores a null list.
 */
package com.didi.common.map.model;

import com.didi.common.map.internal.HeatMapDelegate;

import java.util.List;

public class HeatMapWrapper {

    private HeatMapDelegate delegate;

    public HeatMapWrapper(HeatMapDelegate delegate) {
        this.delegate = delegate;
    }

    /**
     * 获取id
     */
    public String getId() {
        if (delegate == null) {
            return "";
        }
        return delegate.getId();
    }

    /**
     * 清除所有数据
     */
    public void clear() {
        if (delegate == null) {
            return;
        }
        delegate.clear();
    }

    /**
     * 设置热力图数据
     */
    public void setData(List<WeightedLatLng> data) {
        if (data == null || delegate == null) {
            return;
        }
        delegate.setData(data);
    }

}
