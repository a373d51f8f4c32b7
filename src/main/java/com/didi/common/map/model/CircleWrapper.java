/*
 * Wraps a map circle so that callers change it through a CircleDelegate and read it back from a
 * cached CircleOptions. Each setter first pushes the value to the delegate and only then copies it
 * into the cached options, so the cache changes only after the delegate call returns normally. A
 * MapNotExistApiException skips the copy and goes to MapErrorHandler.handle. Getters never ask the
 * delegate: they read the cache, which stays null until setOptions succeeds. Equality and hashing
 * come from the delegate's id.
 */
package com.didi.common.map.model;

import android.util.Log;

import com.didi.common.map.internal.CircleDelegate;
import com.didi.common.map.internal.MapElement;
import com.didi.common.map.internal.MapErrorHandler;
import com.didi.common.map.internal.OverlayDelegate;
import com.didi.common.map.model.throwable.MapNotExistApiException;

import java.util.ArrayList;
import java.util.List;

/**
 * 地图圆对象
 */
public final class CircleWrapper implements MapElement {
    /**
     * Null until setOptions accepts a CircleOptions. While it is null, every getter
     * returns a default (null, 0 or false) instead of reading the map.
     */
    private CircleOptions model;
    /**
     * The map-side circle: every write and getId go through it, and getDelegate exposes its raw
     * object.
     */
    private CircleDelegate delegate;

    public CircleWrapper(CircleDelegate delegate) {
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
        // The delegate is called before the cache, so if it throws, the cached center keeps its
        // old value and the model assignment below never runs.
        try {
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
            // NaN is logged and dropped before it reaches either the delegate or the cache.
            // Infinite and negative radii are not checked and pass through.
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

    /**
     * Values that are not CircleOptions, including null, fail the instanceof test and are ignored
     * without a log. The cache is assigned only after the delegate accepts the options, so a
     * failed call leaves the previous options, or null, in place. The caller's object itself
     * becomes the cache, so later changes the caller makes to it show up in the getters.
     */
    public void setOptions(OverlayDelegate delegate) {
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
            // The value is mirrored into the overlay-level zIndex, which getZIndex reads. The
            // CircleOptions zIndex field, with its default of 100, is not written here.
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
        // Reads the overlay-level value that setZIndex writes, and returns 0 before setOptions.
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
            // Visibility is cached at overlay level too, so isVisible reads isOverlayVisible and
            // not CircleOptions.isVisible.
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
        // The type check runs before the identity check, so null and non-wrappers give false at
        // once. Two distinct wrappers are equal only when this one's id is non-null and equals the
        // other's. A wrapper whose id lookup fails and returns null is equal only to itself.
        if (!(other instanceof CircleWrapper)) return false;
        if (this == other) return true;

        String id = getId();
        if (null == id) return false;
        String otherId = ((CircleWrapper) other).getId();
        return id.equals(otherId);
    }

    @Override
    public int hashCode() {
        // Agrees with equals: wrappers with the same id hash alike, and a null id hashes to 0.
        String id = getId();
        return null == id ? 0 : id.hashCode();
    }

    public List<LatLng> getPointList() {
        // The list always has exactly one element, the center, and that element is null while no
        // options are set.
        List<LatLng> pointList = new ArrayList<>();
        pointList.add(getCenter());
        return pointList;
    }

    public Object getDelegate() {
        return delegate.getRawObject();
    }

    /**
     * 画这个圆所用的参数，addCircle 之前为 null
     */
    public CircleOptions getModel() {
        return model;
    }
}
