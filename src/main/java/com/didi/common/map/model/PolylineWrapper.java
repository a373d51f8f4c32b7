/*
 * Wraps a map polyline so that callers change it through a PolylineDelegate and read it from a
 * cached LineOptions. Most setters push to the delegate first and copy the value into the cache
 * only when the delegate call returns normally, and a MapNotExistApiException goes to
 * MapErrorHandler.report. The cache comes from the two-argument constructor or from setOptions,
 * and getters fall back to null, 0 or false while it is null. The trailing calls for alpha, scale,
 * single points, dashing and position go straight to the delegate behind a null check and never
 * touch the cache. The animation calls also bypass the cache.
 */
package com.didi.common.map.model;

import android.graphics.Bitmap;

import com.didi.common.map.Map;
import com.didi.common.map.internal.MapElement;
import com.didi.common.map.internal.MapErrorHandler;
import com.didi.common.map.internal.OverlayDelegate;
import com.didi.common.map.internal.PolylineDelegate;
import com.didi.common.map.model.animation.AnimationInfo;
import com.didi.common.map.model.animation.Animation;
import com.didi.common.map.model.throwable.MapNotExistApiException;

import java.util.List;

/**
 * 地图线对象
 */
public final class PolylineWrapper implements MapElement {

    /**
     * Set either by the two-argument constructor or by setOptions. Getters return null or
     * 0 while it is unset.
     */
    private LineOptions model;
    /**
     * Target of every write; getId, getDelegate and getPosition also read from it.
     */
    private PolylineDelegate delegate;

    public PolylineWrapper(PolylineDelegate delegate) {
        this.delegate = delegate;
    }

    /**
     * Adopts the given options as the cache without passing them to the delegate, so getters
     * report these options whether or not the delegate was ever given them.
     */
    public PolylineWrapper(PolylineDelegate delegate, LineOptions model) {
        this.delegate = delegate;
        this.model = model;
    }

    /**
     * 获取该线经过的经纬度点集合。
     *
     * @return The vertex of the polyline.
     */
    public List<LatLng> getPoints() {
        // Returns whatever list the cached options hold; this method makes no copy.
        return (null == model) ? null : model.getPoints();
    }

    /**
     * 显示的设置多段线的顶点。
     *
     * @param points The vertex of the polyline.
     */
    public void setPoints(List<LatLng> points) {
        try {
            // If the delegate throws, the cache keeps its old points, and getPoints keeps
            // returning them.
            delegate.setPoints(points);
            if (null != model) {
                model.setPoints(points);
            }
        } catch (MapNotExistApiException e) {
            MapErrorHandler.report(e);
        }
    }

    /**
     * 获取多段线的宽度。
     *
     * @return The width.
     */
    public double getWidth() {
        return (null == model) ? 0 : model.getWidth();
    }

    /**
     * 显式的设置多段线的宽度。
     *
     * @param width The width to set.
     */
    public void setWidth(double width) {
        try {
            // Same order as setPoints: the delegate first, then the cache only on success.
            delegate.setWidth(width);
            if (null != model) {
                model.setWidth(width);
            }
        } catch (MapNotExistApiException e) {
            MapErrorHandler.report(e);
        }
    }

    /**
     * 获取多段线的颜色。
     *
     * @return The color of the polyline.
     */
    public int getColor() {
        return (null == model) ? 0 : model.getColor();
    }

    /**
     * 显式的设置多段线的颜色。
     *
     * @param color The color to set.
     */
    public void setColor(int color) {
        try {
            delegate.setColor(color);
            if (null != model) {
                model.setColor(color);
            }
        } catch (MapNotExistApiException e) {
            MapErrorHandler.report(e);
        }
    }

    /**
     * 获取贴在多段线上的bitmap。
     *
     * @return The texture of the polyline.
     */
    public Bitmap getTexture() {
        return (null == model) ? null : model.getTexture();
    }

    /**
     * 显示的设置贴在多段线上的bitmap。
     *
     * @param bitmap The bitmap to set.
     */
    public void setTexture(Bitmap bitmap) {
        try {
            // The bitmap reference itself is handed on; this wrapper neither copies nor recycles
            // it.
            delegate.setTexture(bitmap);
            if (null != model) {
                model.setTexture(bitmap);
            }
        } catch (MapNotExistApiException e) {
            MapErrorHandler.report(e);
        }
    }

    /**
     * 获取线形。
     *
     * @return The stroke style.
     */
    public int getStrokeStyle() {
        return (null == model) ? 0 : model.getStrokeStyle();
    }

    /**
     * 显式的设置线形状
     *
     * @param style 线形
     */
    public void setStrokeStyle(int style) {
        try {
            delegate.setStrokeStyle(style);
            if (null != model) {
                model.setStrokeStyle(style);
            }
        } catch (MapNotExistApiException e) {
            MapErrorHandler.report(e);
        }
    }

    /**
     * 获取线段箭头的样式
     */
    public int getArrowStyle() throws MapNotExistApiException {
        // Reads only the cache and returns 0 while it is null. The declared exception is never
        // raised by this body.
        return (null == model) ? 0 : model.getArrowStyle();
    }

    /**
     * 显式的设置线段箭头的样式
     */
    public void setArrowStyle(int style) {
        try {
            delegate.setArrowStyle(style);
            if (null != model) {
                model.setArrowStyle(style);
            }
        } catch (MapNotExistApiException e) {
            MapErrorHandler.report(e);
        }
    }

    /**
     * 获取多段线的图层索引
     */
    public int getLayerIndex() {
        return (null == model) ? 0 : model.getLayerIndex();
    }

    /**
     * 设置多段线的图层索引
     */
    public void setLayerIndex(int layerIndex) {
        try {
            delegate.setLayerIndex(layerIndex);
            if (null != model) {
                model.setLayerIndex(layerIndex);
            }
        } catch (MapNotExistApiException e) {
            MapErrorHandler.report(e);
        }
    }

    /**
     * 设置线的各段
     */
    public void setSegments(LineOptions.Segment[] segments) {
        try {
            // Delegate first, then the cache, as in the other setters; getSegments returns what
            // the cache then holds.
            delegate.setSegments(segments);
            if (null != model) {
                model.setSegments(segments);
            }
        } catch (MapNotExistApiException e) {
            MapErrorHandler.report(e);
        }

    }

    /**
     * 获取线段
     */
    public LineOptions.Segment[] getSegments() {
        return (null == model) ? null : model.getSegments();
    }

    /**
     * 设置动画监听
     */
    public void setAnimationListener(AnimationInfo l) {
        try {
            // Only the delegate receives the listener and the animation. Nothing about them is
            // cached, so no getter reports them.
            delegate.setAnimationListener(l);
        } catch (MapNotExistApiException e) {
            MapErrorHandler.report(e);
        }
    }

    /**
     * 开始动画
     */
    public void startAnimation(Animation type) {
        try {
            delegate.startAnimation(type);
        } catch (MapNotExistApiException e) {
            MapErrorHandler.report(e);
        }
    }

    public void setOptions(OverlayDelegate delegate) {
        // Null and any non-LineOptions argument are ignored silently. The cache is replaced only
        // after the delegate accepts the new options, so a failure keeps the old cache or leaves
        // it null.
        if (!(delegate instanceof LineOptions)) return;
        try {
            this.delegate.setOptions((LineOptions) delegate);
            model = (LineOptions) delegate;
        } catch (MapNotExistApiException e) {
            MapErrorHandler.report(e);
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
            MapErrorHandler.report(e);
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
            // Writes the overlay-level zIndex in the cache, which getZIndex reads back.
            delegate.setZIndex(zIndex);
            if (null != model) {
                model.setOverlayZIndex(zIndex);
            }
        } catch (MapNotExistApiException e) {
            MapErrorHandler.report(e);
        }
    }

    /**
     * 获取Overlay的zIndex值。
     *
     * @return overlay的zIndex值
     */
    public int getZIndex() {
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
            // The cached visibility is the overlay-level flag that isVisible reads.
            delegate.setVisible(visible);
            if (null != model) {
                model.setOverlayVisible(visible);
            }
        } catch (MapNotExistApiException e) {
            MapErrorHandler.report(e);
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

    public List<LatLng> getPointList() {
        // The same list getPoints returns, null before any options are set.
        return getPoints();
    }

    public Object getDelegate() {
        return delegate.getRawObject();
    }

    public void setMapCallback(Map.LineClickListener listener) {
        try {
            // Passes this wrapper together with the listener to the delegate. Nothing is cached,
            // and an error goes to report like the other calls.
            delegate.setMapCallback(listener, this);
        } catch (MapNotExistApiException e) {
            MapErrorHandler.report(e);
        }
    }

    public void setAlpha(float alpha) {
        // Unlike the setters above, this group checks only for a null delegate and writes nothing
        // to the cache. Getters such as getPoints therefore do not reflect setAlpha, setScale or
        // setPointAt.
        if (delegate == null) return;
        delegate.setAlpha(alpha);
    }

    public void setScale(float scale) {
        if (delegate == null) return;
        delegate.setScale(scale);
    }

    public void setPointAt(int index, LatLng latLng) {
        if (delegate == null) return;
        delegate.setPointAt(index, latLng);
    }

    public void setPointWithOffset(int index, LatLng latLng, int numWidth, int numHeight) {
        if (delegate == null) return;
        delegate.setPointWithOffset(index, latLng, numWidth, numHeight);
    }

    public GeoPoint getPosition() {
        // Comes from the delegate, not the cache, and is null when there is no delegate.
        if (delegate == null) return null;
        return delegate.getPosition();
    }

    public void setDashed(boolean dashed) {
        // Like the other direct calls, dashing is neither cached nor wrapped in error reporting.
        if (delegate != null) {
            delegate.setDashed(dashed);
        }
    }
}
