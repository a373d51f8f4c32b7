package com.didi.map.synctrip.sdk.mapelements;

import com.didi.common.map.Map;
import com.didi.common.map.internal.MapElement;
import com.didi.common.map.model.CameraUpdate;
import com.didi.common.map.model.CircleOptions;
import com.didi.common.map.model.CircleWrapper;
import com.didi.common.map.model.ElementOptions;
import com.didi.common.map.model.ElementProxy;
import com.didi.common.map.model.LineOptions;
import com.didi.common.map.model.MapMarker;
import com.didi.common.map.model.MarkerOptions;
import com.didi.common.map.model.PolygonOptions;
import com.didi.common.map.model.PolygonProxy;
import com.didi.common.map.model.PolylineWrapper;

import java.util.ArrayList;

/**
 * 地图元素相关接口
 */
public interface MapElementApi {

    /**
     * 添加折线
     *
     * @param options {@link LineOptions}
     * @return 线路对象 {@link PolylineWrapper}
     */
    PolylineWrapper addPolyline(LineOptions options);

    /**
     * 添加折线
     *
     * @param options {@link LineOptions}
     * @return 线路对象 {@link PolylineWrapper}
     */
    PolylineWrapper addPolyline(String tag, LineOptions options);

    /**
     * 添加圆
     *
     * @param options {@link CircleOptions}
     * @return 圆对象 {@link CircleWrapper}
     */
    CircleWrapper addCircle(CircleOptions options);

    /**
     * Same as addCircle(options), but files the circle under tag so it can be fetched or removed
     * with its group.
     */
    CircleWrapper addCircle(String tag, CircleOptions options);


    /**
     * Elements filed under tag. In MapElementManager this is null when the tag has no group.
     */
    ArrayList<MapElement> getElements(String tag);

    /**
     * 添加多边形
     *
     * @param options {@link PolygonOptions}
     * @return 多边形对象 {@link PolygonProxy}
     */
    PolygonProxy addPolygon(PolygonOptions options);

    PolygonProxy addPolygon(String tag, PolygonOptions options);

    /**
     * 添加图片覆盖层
     *
     * @param markerOptions {@link ElementOptions}
     * @return {@link ElementProxy}
     */
    ElementProxy addGroundOverlay(ElementOptions markerOptions);

    ElementProxy addGroundOverlay(String tag, ElementOptions options);

    /**
     * 添加点 覆盖物
     *
     * @param options {@link MarkerOptions}
     * @return {@link MapMarker}
     */
    MapMarker addMarker(MarkerOptions options);

    MapMarker addMarker(String tag, MarkerOptions options);

    /**
     * ms is the animation duration in milliseconds. The callback goes to the map together with the
     * update.
     */
    void animateCamera(CameraUpdate update, int ms, Map.AnimationCallback callback);

    void moveCamera(CameraUpdate update);


    /**
     * In both implementations this only stops camera animation and leaves elements in place.
     */
    void clear();


    /**
     * 设置Padding
     */
    void setPadding(int left, int top, int right, int bottom);


    /**
     * Removes every element filed under tag from the map, then drops the tag.
     */
    void removeGroup3(String tag);

    void removeElement(MapElement element);

    /**
     * Clears all elements from the underlying map.
     */
    void destroy();
}
