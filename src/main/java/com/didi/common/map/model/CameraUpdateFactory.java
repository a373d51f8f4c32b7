/*
 * Turns zoom, center, position, bounds, element and scroll requests into CameraUpdate objects.
 * Each one wraps a CameraUpdateParams whose type tells the consumer which of its fields are
 * meaningful. Every method only fills params and does no camera math itself, and padding values
 * are pixels around the target area. The point-list helpers first fold the points into a
 * LatLngBounds2 with its builder, skipping null points. The two OrCenter variants fall back to a
 * center-only update when the list is null or empty.
 */
package com.didi.common.map.model;

import com.didi.common.map.internal.MapElement;

import java.util.List;

public final class CameraUpdateFactory {
    public CameraUpdateFactory() {
    }
    /**
     * Returns a CameraUpdate that moves the camera to a zoom level.
     * @param zoom The zoom level to move to.
     */
    public static CameraUpdate zoomTo(float zoom) {
        CameraUpdate.CameraUpdateParams updateParams = new CameraUpdate.CameraUpdateParams(CameraUpdate.CameraUpdateParams.CameraUpdateType.ZOOM_TO);
        updateParams.zoom = zoom;
        return new CameraUpdate(updateParams);
    }

    /**
     * Returns a CameraUpdate that zooms in.
     */
    public static CameraUpdate zoomIn() {
        // No value is set; the ZOOM_IN type alone carries the request, and ZOOM_OUT below works
        // the same way.
        CameraUpdate.CameraUpdateParams updateParams = new CameraUpdate.CameraUpdateParams(CameraUpdate.CameraUpdateParams.CameraUpdateType.ZOOM_IN);
        return new CameraUpdate(updateParams);
    }

    /**
     * Returns a CameraUpdate that zooms out.
     */
    public static CameraUpdate zoomOut() {
        CameraUpdate.CameraUpdateParams updateParams = new CameraUpdate.CameraUpdateParams(CameraUpdate.CameraUpdateParams.CameraUpdateType.ZOOM_OUT);
        return new CameraUpdate(updateParams);
    }

    /**
     * Returns a CameraUpdate that zooms by the given amount.
     * @param zoomAmount The amount to zoom by.
     */
    public static CameraUpdate zoomBy(float zoomAmount) {
        CameraUpdate.CameraUpdateParams updateParams = new CameraUpdate.CameraUpdateParams(CameraUpdate.CameraUpdateParams.CameraUpdateType.ZOOM_BY);
        // The same zoom field that zoomTo uses as an absolute level holds a relative step here;
        // only the type tells them apart.
        updateParams.zoom = zoomAmount;
        return new CameraUpdate(updateParams);
    }

    /**
     * 移动到指定的相机位置
     *
     * @param cameraPosition 相机位置
     */
    public static CameraUpdate newCameraPosition(CameraPosition2 cameraPosition) {
        CameraUpdate.CameraUpdateParams updateParams = new CameraUpdate.CameraUpdateParams(CameraUpdate.CameraUpdateParams.CameraUpdateType.CAMERA_POSITION);
        // A null cameraPosition throws NullPointerException here; target, zoom, bearing and tilt
        // are all copied across.
        updateParams.center = cameraPosition.target;
        updateParams.zoom = cameraPosition.zoom;
        updateParams.bearing = cameraPosition.bearing;
        updateParams.tilt = cameraPosition.tilt;
        return new CameraUpdate(updateParams);
    }

    /**
     * 移动地图中心点
     *
     * @param center 地图中心点
     */
    public static CameraUpdate newCenter(LatLng center) {
        CameraUpdate.CameraUpdateParams updateParams = new CameraUpdate.CameraUpdateParams(CameraUpdate.CameraUpdateParams.CameraUpdateType.CENTER);
        updateParams.center = center;
        // CENTER updates always carry zoom -1; newBoundsOrCenterZoom uses zoom > 0 to choose
        // between this method and newCenterZoom.
        updateParams.zoom = -1;
        return new CameraUpdate(updateParams);
    }

    /**
     * 移动地图中心点并设置级别
     *
     * @param center 地图中心点
     * @param zoom  级别
     */
    public static CameraUpdate newCenterZoom(LatLng center, float zoom) {
        CameraUpdate.CameraUpdateParams updateParams = new CameraUpdate.CameraUpdateParams(CameraUpdate.CameraUpdateParams.CameraUpdateType.CENTER_ZOOM);
        updateParams.center = center;
        updateParams.zoom = zoom;
        return new CameraUpdate(updateParams);
    }

    /**
     * 显示包含多个点的矩形范围，空的点会被忽略
     */
    public static CameraUpdate newBoundsOfPoints(List<LatLng> listLatLng, int left, int top, int right, int bottom) {
        LatLngBounds2.LatLngBoundsBuilder builder = LatLngBounds2.builder();
        // A null list throws NullPointerException; null entries are skipped, and the result is an
        // ordinary BOUNDS_RECT update with no center.
        for (LatLng latlng : listLatLng) {
            if(latlng == null) {
                continue;
            }
            builder.include(latlng);
        }
        return newBoundsRect(builder.build(), left, top, right, bottom);
    }

    public static CameraUpdate newElementsBounds(List<MapElement> elements, int left, int top, int right, int bottom) {
        CameraUpdate.CameraUpdateParams updateParams = new CameraUpdate.CameraUpdateParams(CameraUpdate.CameraUpdateParams.CameraUpdateType.ELEMENTS_BOUNDS_RECT);
        // The list is stored as the same reference, so later changes to it are seen by whoever
        // reads the params.
        updateParams.elements = elements;
        updateParams.paddingLeft = left;
        updateParams.paddingTop = top;
        updateParams.paddingRight = right;
        updateParams.paddingBottom = bottom;
        return new CameraUpdate(updateParams);
    }

    /**
     * 返回1个关于覆盖物的CameraUpdate参数的封装类
     * 当listLatLng非空时，按照矩形的方式调用；
     * 当listLatLng为空时，按照显示中心点的方式调用；
     */
    public static CameraUpdate newBoundsOrCenter(List<LatLng> listLatLng, LatLng ptHold, int left, int top, int right, int bottom) {
        // A list holding only null entries is not empty, so it takes the bounds branch with no
        // points included.
        if (listLatLng == null || listLatLng.isEmpty()) {
            return newCenter(ptHold);
        } else {
            LatLngBounds2.LatLngBoundsBuilder builder = LatLngBounds2.builder();
            for (LatLng latlng : listLatLng) {
                if(latlng == null) {
                    continue;
                }
                builder.include(latlng);
            }
            LatLngBounds2 rect = builder.build();
            CameraUpdate.CameraUpdateParams updateParams = new CameraUpdate.CameraUpdateParams(CameraUpdate.CameraUpdateParams.CameraUpdateType.BOUNDS_RECT);
            updateParams.bounds = rect;
            updateParams.paddingLeft = left;
            updateParams.paddingTop = top;
            updateParams.paddingRight = right;
            updateParams.paddingBottom = bottom;
            // Unlike newBoundsRect, the fallback point is also stored as center beside the bounds.
            updateParams.center = ptHold;
            return new CameraUpdate(updateParams);
        }
    }

    /**
     * 返回1个关于覆盖物的CameraUpdate参数的封装类
     * 当listLatLng非空时，按照矩形的方式调用；
     * 当listLatLng为空时，zoom大于0则按照中心点和级别的方式调用，否则按照显示中心点的方式调用；
     */
    public static CameraUpdate newBoundsOrCenterZoom(List<LatLng> listLatLng, LatLng ptHold, int left, int top, int right, int bottom, float zoom) {
        if (listLatLng == null || listLatLng.isEmpty()) {
            // Only a positive zoom counts as a level; for example zoom 0 or -1 both lead to
            // newCenter and its zoom of -1.
            if (zoom > 0) {
                return newCenterZoom(ptHold, zoom);
            } else {
                return newCenter(ptHold);
            }
        } else {
            LatLngBounds2.LatLngBoundsBuilder builder = LatLngBounds2.builder();
            for (LatLng latlng : listLatLng) {
                if(latlng == null) {
                    continue;
                }
                builder.include(latlng);
            }
            LatLngBounds2 rect = builder.build();
            CameraUpdate.CameraUpdateParams updateParams = new CameraUpdate.CameraUpdateParams(CameraUpdate.CameraUpdateParams.CameraUpdateType.BOUNDS_RECT);
            updateParams.bounds = rect;
            updateParams.paddingLeft = left;
            updateParams.paddingTop = top;
            updateParams.paddingRight = right;
            updateParams.paddingBottom = bottom;
            updateParams.center = ptHold;
            // In the bounds branch the zoom is stored as given, even when it is not positive.
            updateParams.zoom = zoom;
            return new CameraUpdate(updateParams);
        }
    }

    /**
     * 移动地图中心点：会适当地图级别显示矩形
     * @param rect 矩形
     * @param left left的边界值大小(px)
     * @param top top的边界值大小(px)
     * @param right right的边界值大小(px)
     * @param bottom bottom的边界值大小(px)
     * @return CameraUpdate参数
     */
    public static CameraUpdate newBoundsRect(LatLngBounds2 rect, int left, int top, int right, int bottom) {
        // Center and zoom are left unset here; newBoundsOfPoints also ends up in this method.
        CameraUpdate.CameraUpdateParams updateParams = new CameraUpdate.CameraUpdateParams(CameraUpdate.CameraUpdateParams.CameraUpdateType.BOUNDS_RECT);
        updateParams.bounds = rect;
        updateParams.paddingLeft = left;
        updateParams.paddingTop = top;
        updateParams.paddingRight = right;
        updateParams.paddingBottom = bottom;
        return new CameraUpdate(updateParams);
    }

    /**
     * 移动地图中心点：会适当地图级别显示矩形
     * @param rect 矩形
     * @param left left的边界值大小(px)
     * @param top top的边界值大小(px)
     * @param right right的边界值大小(px)
     * @param bottom bottom的边界值大小(px)
     */
    public static CameraUpdate newBoundsRectCentered(LatLngBounds2 rect, int left, int top, int right, int bottom) {
        // Fills the same fields as newBoundsRect; only the BOUNDS_RECT_CENTER type differs.
        CameraUpdate.CameraUpdateParams updateParams = new CameraUpdate.CameraUpdateParams(CameraUpdate.CameraUpdateParams.CameraUpdateType.BOUNDS_RECT_CENTER);
        updateParams.bounds = rect;
        updateParams.paddingLeft = left;
        updateParams.paddingTop = top;
        updateParams.paddingRight = right;
        updateParams.paddingBottom = bottom;
        return new CameraUpdate(updateParams);
    }

    /**
     * 移动地图
     * @param xPixel 水平方向滑动
     * @param yPixel 垂直方向滑动
     */
    public static CameraUpdate scrollBy(float xPixel, float yPixel) {
        CameraUpdate.CameraUpdateParams updateParams = new CameraUpdate.CameraUpdateParams(CameraUpdate.CameraUpdateParams.CameraUpdateType.SCROLL_BY);
        updateParams.type = CameraUpdate.CameraUpdateParams.CameraUpdateType.SCROLL_BY;
        // Only the scroll offsets are filled; center, bounds and zoom keep the defaults of
        // CameraUpdateParams.
        updateParams.scrollX = xPixel;
        updateParams.scrollY = yPixel;
        return new CameraUpdate(updateParams);
    }

    public static CameraUpdate newBoundsFit(LatLngBounds2 bounds, int padding){
        CameraUpdate.CameraUpdateParams updateParams = new CameraUpdate.CameraUpdateParams(CameraUpdate.CameraUpdateParams.CameraUpdateType.BOUNDS);
        updateParams.bounds = bounds;
        // One padding value goes to setPadding instead of four separate sides, under the BOUNDS
        // type rather than BOUNDS_RECT.
        updateParams.setPadding(padding);
        return new CameraUpdate(updateParams);
    }

}
