/*
 * Declares the calls a circle wrapper passes to the vendor: center, radius, colors and stroke
 * width, or a whole CircleOptions at once. Every setter declares MapNotExistApiException, and
 * getRawObject returns the vendor circle as a plain Object that callers cast.
 */
package com.didi.common.map.internal;

import com.didi.common.map.model.CircleOptions;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.throwable.MapNotExistApiException;

/**
 * 地图服务商对圆的实现，由 CircleWrapper 包装。
 */
public interface CircleDelegate extends MapElementDelegate {

    void setCenter(LatLng latLng) throws MapNotExistApiException;

    void setRadius(double radius) throws MapNotExistApiException;

    void setOptions(CircleOptions options) throws MapNotExistApiException;

    void setStrokeColor(int strokeColor) throws MapNotExistApiException;

    void setStrokeWidth(float strokeWidth) throws MapNotExistApiException;

    void setFillColor(int fillColor) throws MapNotExistApiException;

    Object getRawObject();
}
