/*
 * The options and duration setters declare MapNotExistApiException; getElement exposes the
 * vendor's own element as an untyped Object for callers to cast.
 */
package com.didi.common.map.internal;

import com.didi.common.map.model.ElementOptions;
import com.didi.common.map.model.throwable.MapNotExistApiException;

/**
 * 地图服务商对遮罩层等元素的实现，由 ElementProxy 包装。
 */
public interface ElementDelegate extends MapElementDelegate {

    void setOptions(ElementOptions options) throws MapNotExistApiException;

    void setDuration(long duration) throws MapNotExistApiException;

    Object getElement();
}
