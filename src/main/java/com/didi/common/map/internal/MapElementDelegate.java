/*
 * Contract that a map provider implements for one element already placed on the map: its id,
 * removal, z-index and visibility, where each call may throw MapNotExistApiException.
 */
package com.didi.common.map.internal;

import com.didi.common.map.model.throwable.MapNotExistApiException;

/**
 * 地图服务商对一个已添加到地图上的元素的实现；地图按它移除元素。
 */
public interface MapElementDelegate {

    String getId() throws MapNotExistApiException;

    void remove() throws MapNotExistApiException;

    void setZIndex(int zIndex) throws MapNotExistApiException;

    int getZIndex() throws MapNotExistApiException;

    void setVisible(boolean visible) throws MapNotExistApiException;

    boolean isVisible() throws MapNotExistApiException;
}
