/*
 * Provider-side polygon contract: fill color, stroke color and stroke width can be set one at a
 * time or all together through setOptions, and getElement returns the provider's own object.
 */
package com.didi.common.map.internal;

import com.didi.common.map.model.PolygonOptions;
import com.didi.common.map.model.throwable.MapNotExistApiException;

/**
 * 地图服务商对多边形的实现，由 PolygonProxy 包装。
 */
public interface PolygonDelegate extends MapElementDelegate {

    void setOptions(PolygonOptions options) throws MapNotExistApiException;

    void setFillColor(int color) throws MapNotExistApiException;

    void setStrokeColor(int color) throws MapNotExistApiException;

    void setStrokeWidth(int width) throws MapNotExistApiException;

    Object getElement();
}
