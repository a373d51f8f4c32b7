/*
 * Converts between screen pixels and coordinates by forwarding to a ProjectionDelegate. Each
 * method gives a fixed value when the delegate is null. It hands MapNotExistApiException to
 * MapErrorHandler. After that, the object-returning methods return null and getMetersPerPixel
 * returns -1.
 */
package com.didi.common.map;

import android.graphics.PointF;

import com.didi.common.map.internal.MapErrorHandler;
import com.didi.common.map.internal.ProjectionDelegate;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.LatLngQuad;
import com.didi.common.map.model.throwable.MapNotExistApiException;

/**
 * 地图投影，屏幕坐标与世界坐标相互转换
 */
public final class Projection {
    private ProjectionDelegate delegate;

    public Projection(ProjectionDelegate delegate) {
        this.delegate = delegate;
    }

    /**
     * 将世界坐标转换为屏幕坐标。
     * 屏幕坐标是相对于地图窗口的左上角的坐标, 单位是px。
     *
     * @param latlng 世界坐标
     * @return 屏幕坐标
     */
    public PointF toScreenLocation(LatLng latlng) {
        if (delegate == null) {
            // Without a delegate this is a PointF at (0, 0), not null. Only the exception path
            // returns null.
            return new PointF();
        }
        try {
            return delegate.toScreenLocation(latlng);
        } catch (MapNotExistApiException e) {
            MapErrorHandler.handleProjectionException(e);
        }
        return null;
    }

    /**
     * 将屏幕坐标转换为世界坐标。 输入参数使用相对于地图窗口的左上角的px坐标。
     *
     * @param screenLocation 屏幕坐标
     * @return 世界坐标
     */
    public LatLng fromScreenLocation(PointF screenLocation) {
        if (delegate == null) {
            // Without a delegate the answer is (0, 0). Callers cannot tell it from a real point at
            // that position.
            return new LatLng(0, 0);
        }
        try {
            return delegate.fromScreenLocation(screenLocation);
        } catch (MapNotExistApiException e) {
            MapErrorHandler.handleProjectionException(e);
        }
        return null;
    }

    /**
     * 获取地图可视区域（隐藏区域除外）
     *
     * @return 地图可视区域（隐藏区域除外）
     */
    public LatLngQuad getVisibleRegion() {
        if (delegate == null) {
            // Without a delegate the region is four (0, 0) corners.
            return new LatLngQuad(new LatLng(0, 0), new LatLng(0, 0), new LatLng(0, 0),
                    new LatLng(0, 0));
        }
        try {
            return delegate.getVisibleRegion();
        } catch (MapNotExistApiException e) {
            MapErrorHandler.handleProjectionException(e);
        }
        return null;
    }

    /**
     * 获取屏幕上与地图上两点的距离
     *
     * @return 屏幕上与地图上两点的距离，失败返回-1
     */
    public double getMetersPerPixel(double latLng) {
        if (delegate == null) {
            // -1 marks failure both for a null delegate and for a caught exception, so any
            // non-negative value came from the delegate.
            return -1;
        }
        try {
            return delegate.getMetersPerPixel(latLng);
        } catch (MapNotExistApiException e) {
            MapErrorHandler.handleProjectionException(e);
        }
        return -1;
    }
}
