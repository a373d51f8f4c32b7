/*
 * Interface for map objects that expose the wrapped map elements behind them as a list through a
 * single method.
 */
package com.tencent.tencentmap.mapsdk.maps.model;

import com.tencent.tencentmap.mapsdk.maps.internal.MapElementWrapper;

import java.util.List;

public interface IMapElement {

    /**
     * 取得封装地图上元素的对象。
     * 这是内部接口，外部开发者不需要使用这个接口。
     *
     * @return 封装地图元素的对象。
     */
     List<MapElementWrapper> getMapElements();
}
