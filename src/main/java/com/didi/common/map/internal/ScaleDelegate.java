/*
 * Provider-side curve element that adds only an opacity setter to the shared element operations.
 */
package com.didi.common.map.internal;

import com.didi.common.map.model.throwable.MapNotExistApiException;

/**
 * 地图服务商对贝塞尔曲线的实现，由 BezierCurve 包装。
 */
public interface ScaleDelegate extends MapElementDelegate {

    void setOpacity(float opacity) throws MapNotExistApiException;
}
