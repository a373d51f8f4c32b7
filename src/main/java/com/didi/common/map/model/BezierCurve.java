/*
 * Wraps a ScaleDelegate as a map element and keeps the RectOptions the curve was built from. Each
 * call is forwarded to the delegate and does nothing when the delegate is null. On
 * MapNotExistApiException the call logs through MapErrorHandler, then getId falls back to null and
 * isVisible to false.
 */
package com.didi.common.map.model;

import com.didi.common.map.internal.MapElement;
import com.didi.common.map.internal.MapErrorHandler;
import com.didi.common.map.internal.ScaleDelegate;
import com.didi.common.map.model.throwable.MapNotExistApiException;

/**
 * 地图上两点之间的贝塞尔曲线，按 RectOptions 的起止点、宽度和颜色画出。
 */
public final class BezierCurve implements MapElement {

    private final ScaleDelegate delegate;
    private final RectOptions options;

    public BezierCurve(ScaleDelegate delegate, RectOptions options) {
        this.delegate = delegate;
        this.options = options;
    }

    public RectOptions getOptions() {
        return options;
    }

    @Override
    public String getId() {
        try {
            // A null delegate gives a null id, the same result as a failed call.
            return delegate == null ? null : delegate.getId();
        } catch (MapNotExistApiException e) {
            MapErrorHandler.handle(e);
        }
        return null;
    }

    @Override
    public boolean isVisible() {
        try {
            // The short-circuit keeps a null delegate from being called, and that case reads as
            // hidden.
            return delegate != null && delegate.isVisible();
        } catch (MapNotExistApiException e) {
            MapErrorHandler.handle(e);
        }
        return false;
    }

    @Override
    public void setVisible(boolean visible) {
        try {
            if (delegate != null) {
                delegate.setVisible(visible);
            }
        } catch (MapNotExistApiException e) {
            MapErrorHandler.handle(e);
        }
    }

    /**
     * Opacity is the only property besides visibility that is passed on to the provider.
     */
    public void setOpacity(float opacity) {
        try {
            if (delegate != null) {
                delegate.setOpacity(opacity);
            }
        } catch (MapNotExistApiException e) {
            MapErrorHandler.handle(e);
        }
    }

    /**
     * Defaults to 1, meaning the whole curve.
     */
    private float progress = 1f;

    /**
     * 曲线画出的比例，0 到 1（画线动画逐帧设置）。
     */
    public void setProgress(float progress) {
        this.progress = progress;
    }
}
