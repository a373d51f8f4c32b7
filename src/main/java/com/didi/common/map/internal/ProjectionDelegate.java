/*
 * Provider-side conversion between screen pixels (PointF) and LatLng, plus the visible region as a
 * LatLngQuad and the meters per pixel at a given latitude. Every call may throw
 * MapNotExistApiException.
 */
package com.didi.common.map.internal;

import android.graphics.PointF;

import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.LatLngQuad;
import com.didi.common.map.model.throwable.MapNotExistApiException;

/**
 * 地图服务商的屏幕坐标与经纬度换算，由 Projection 包装。
 */
public interface ProjectionDelegate {

    PointF toScreenLocation(LatLng latLng) throws MapNotExistApiException;

    LatLng fromScreenLocation(PointF point) throws MapNotExistApiException;

    LatLngQuad getVisibleRegion() throws MapNotExistApiException;

    double getMetersPerPixel(double latitude) throws MapNotExistApiException;
}
