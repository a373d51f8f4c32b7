/*
 * Wraps an extended map circle the same way the plain circle wrapper does. Writes go to an
 * ExtendedCircleDelegate first and are copied into a cached CircleOptions only if the delegate
 * call returns normally, while reads come only from that cache. A MapNotExistApiException from the
 * delegate is passed to MapErrorHandler.handle, and the call returns without touching the cache.
 * The cache is null until setOptions succeeds, so reads before then return null, 0 or false.
 * Equality follows the delegate's id, and a float radius setter sits beside the double one.
 */
package com.didi.common.map.model;

import android.util.Log;

import com.didi.common.map.internal.ExtendedCircleDelegate;
import com.didi.common.map.internal.MapElement;
import com.didi.common.map.internal.MapErrorHandler;
import com.didi.common.map.internal.OverlayDelegate;
import com.didi.common.map.model.throwable.MapNotExistApiException;

import java.util.ArrayList;
import java.util.List;

public class ExtendedCircleWrapper implements MapElement {
    /**
     * Null until setOptions accepts a CircleOptions. Until then the getters return null, 0
     * or false.
     */
    private CircleOptions model;
    /**
     * Receives every write, the id lookup and the raw-object request.
     */
    private ExtendedCircleDelegate delegate;

    public ExtendedCircleWrapper(ExtendedCircleDelegate delegate) {
        this.delegate = delegate;
    }

    /**
     * 获取圆心经纬度。
     *
     * @return The center.
     */
    public LatLng getCenter() {
        return (null == model) ? null : model.getCenter();
    }

    /**
     * 获取圆形的填充颜色。
     *
     * @return The fill-color.
     */
    public int getFillColor() {
        return (null == model) ? 0 : model.getFillColor();
    }

    /**
     * 获取圆的半径。
     *
     * @return The radius.
     */
    public double getRadius() {
        return (null == model) ? 0 : model.getRadius();
    }

    /**
     * 获取圆边线的颜色。
     *
     * @return The stroke-color.
     */
    public int getStrokeColor() {
        return (null == model) ? 0 : model.getStrokeColor();
    }

    /**
     * 获取圆边线的宽度。
     *
     * @return The stroke-width.
     */
    public float getStrokeWidth() {
        return (null == model) ? 0 : model.getStrokeWidth();
    }

    /**
     * 设置圆心经纬度，设置经纬度后，圆在地图上当前中心就会变成新设置经纬度。
     *
     * @param center 圆心经纬度。
     */
    public void setCenter(LatLng center) {
        try {
            // Delegate first, cache second: an exception from the delegate leaves the cached
            // center unchanged.
            this.delegate.setCenter(center);
            if (null != model) {
                model.setCenter(center);
            }
        } catch (MapNotExistApiException e) {
            MapErrorHandler.handle(e);
        }
    }

    /**
     * 设置圆形的填充颜色
     *
     * @param color 圆形填充颜色。
     */
    public void setFillColor(int color) {
        try {
            this.delegate.setFillColor(color);
            if (null != model) {
                model.setFillColor(color);
            }
        } catch (MapNotExistApiException e) {
            MapErrorHandler.handle(e);
        }
    }

    /**
     * 设置圆半径。
     *
     * @param radius 圆半径。
     */
    public void setRadius(double radius) {
        try {
            // A NaN double is logged and dropped; any other value, infinite or negative included,
            // goes through unchecked.
            if (Double.isNaN(radius)) {
                Log.e("map", "error radius is = " + radius);
                return;
            }
            this.delegate.setRadius(radius);
            if (null != model) {
                model.setRadius(radius);
            }
        } catch (MapNotExistApiException e) {
            MapErrorHandler.handle(e);
        }
    }

    /**
     * 设置圆边线的颜色。
     *
     * @param color 圆边线的颜色。
     */
    public void setStrokeColor(int color) {
        try {
            this.delegate.setStrokeColor(color);
            if (null != model) {
                model.setStrokeColor(color);
            }
        } catch (MapNotExistApiException e) {
            MapErrorHandler.handle(e);
        }
    }

    /**
     * 设置圆边线的宽度。
     *
     * @param width 圆边线的宽度。
     */
    public void setStrokeWidth(float width) {
        try {
            this.delegate.setStrokeWidth(width);
            if (null != model) {
                model.setStrokeWidth(width);
            }
        } catch (MapNotExistApiException e) {
            MapErrorHandler.handle(e);
        }
    }

    public void setOptions(OverlayDelegate delegate) {
        // Null and any non-CircleOptions argument are ignored silently. The cache is replaced only
        // after the delegate accepts the new options, and it keeps the caller's own instance
        // rather than a copy.
        if (!(delegate instanceof CircleOptions)) return;
        try {
            this.delegate.setOptions((CircleOptions) delegate);
            model = (CircleOptions) delegate;
        } catch (MapNotExistApiException e) {
            MapErrorHandler.handle(e);
        }
    }

    public OverlayDelegate getOverlayDelegate() {
        return model;
    }

    @Override
    public String getId() {
        try {
            return delegate.getId();
        } catch (MapNotExistApiException e) {
            MapErrorHandler.handle(e);
            return null;
        }
    }

    /**
     * 设置Overlay的zIndex值，用于设置Overlay之间的层叠关系。
     *
     * @param zIndex overlay的zIndex值
     */
    public void setZIndex(int zIndex) {
        try {
            // Writes the overlay-level zIndex in the cache, the same value getZIndex reads, so the
            // CircleOptions zIndex field stays at whatever it held.
            delegate.setZIndex(zIndex);
            if (null != model) {
                model.setOverlayZIndex(zIndex);
            }
        } catch (MapNotExistApiException e) {
            MapErrorHandler.handle(e);
        }
    }

    /**
     * 获取Overlay的zIndex值。
     *
     * @return overlay的zIndex值
     */
    public int getZIndex() {
        // Returns 0 before options are set, not the CircleOptions default of 100.
        return (null == model) ? 0 : model.getOverlayZIndex();
    }

    /**
     * 设置是否可见
     *
     * @param visible overlay是否可见
     */
    @Override
    public void setVisible(boolean visible) {
        try {
            delegate.setVisible(visible);
            if (null != model) {
                model.setOverlayVisible(visible);
            }
        } catch (MapNotExistApiException e) {
            MapErrorHandler.handle(e);
        }
    }

    /**
     * overlay是否可见
     *
     * @return overlay是否可见
     */
    @Override
    public boolean isVisible() {
        return (null == model) ? false : model.isOverlayVisible();
    }

    public boolean isClickable() {
        return (null == model) ? false : model.isOverlayClickable();
    }

    /**
     * 按Id判断两个圆对象是否相等
     */
    @Override
    public boolean equals(Object other) {
        // Checks the type before identity, so null and objects of other types are never equal.
        // Distinct wrappers compare by delegate id, and a null id makes this wrapper equal only to
        // itself.
        if (!(other instanceof ExtendedCircleWrapper)) return false;
        if (this == other) return true;

        String id = getId();
        if (null == id) return false;
        String otherId = ((ExtendedCircleWrapper) other).getId();
        return id.equals(otherId);
    }

    @Override
    public int hashCode() {
        // Consistent with equals: the same id gives the same hash, and a null id gives 0.
        String id = getId();
        return null == id ? 0 : id.hashCode();
    }

    public List<LatLng> getPointList() {
        List<LatLng> pointList = new ArrayList<>();
        // Always holds one element, the cached center, which is null until setOptions succeeds.
        pointList.add(getCenter());
        return pointList;
    }

    public Object getDelegate() {
        return delegate.getRawObject();
    }

    /**
     * Float counterpart of setRadius. A NaN float is logged and dropped, and any other value goes
     * to the delegate and then, widened to double, into the cached options. Widening keeps the
     * float's binary value, so 0.1f is cached as 0.10000000149011612, not 0.1.
     */
    public void setRadiusFromFloat(float radius) {
        try {
            if (Float.isNaN(radius)) {
                Log.e("map", "error radius is = " + radius);
                return;
            }
            // Which delegate overload receives the float depends on the setRadius methods
            // ExtendedCircleDelegate declares.
            this.delegate.setRadius(radius);
            if (null != model) {
                model.setRadius(radius);
            }
        } catch (MapNotExistApiException e) {
            MapErrorHandler.handle(e);
        }
    }
}
