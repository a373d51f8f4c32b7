/*
 * Backs circle overlays for the ICircleDelegate calls. addCircle turns MapCircleOptions into a
 * CircleOverlay through a shared CircleFactory, wraps it in a MapCircle carrying the overlay's id,
 * and registers the pair in the overlay map inherited from OverlayManager. Each later per-id call
 * looks the entry up again through getCircle and does nothing when the id is unknown or maps to
 * another overlay type. getBounds and getBound turn a circle into a geographic rectangle by
 * working in projected world coordinates.
 */
package com.didi.hawaii.mapsdkv2.adapter;

import android.graphics.Rect;
import android.graphics.RectF;
import android.util.Pair;

import com.didi.hawaii.mapsdkv2.adapter.factory.CircleFactory;
import com.didi.hawaii.mapsdkv2.common.GeoMath;
import com.didi.hawaii.mapsdkv2.common.Projection;
import com.didi.hawaii.mapsdkv2.core.MapContext2;
import com.didi.hawaii.mapsdkv2.core.MapOverlay;
import com.didi.hawaii.mapsdkv2.core.overlay.CircleOverlay;
import com.didi.map.alpha.maps.internal.CircleControl;
import com.didi.map.alpha.maps.internal.ICircleDelegate;
import com.didi.map.common.utils.DisplayUtils;
import com.didi.map.common.utils.MercatorUtils;
import com.didi.map.core.point.DoublePoint;
import com.didi.map.outer.model.LatLng;
import com.didi.map.outer.model.LatLngBounds;
import com.didi.map.outer.model.MapCircle;
import com.didi.map.outer.model.MapCircleOptions;

import java.util.Map;

/**
 * Implementation of the interface: ICircleDelegate
 */
public final class CircleAdapter extends OverlayManager implements ICircleDelegate {

    /**
     * Static, so one factory instance is shared by every CircleAdapter; addCircle and setOptions
     * both use it to convert public options into overlay options.
     */
    private static final CircleFactory circleFactory = new CircleFactory();

    public CircleAdapter(MapContext2 mapContext,
                         Map<String, Pair<?, MapOverlay>> overlayMap) {
        super(mapContext, overlayMap);
    }

    @Override
    public MapCircle addCircle(MapCircleOptions options, CircleControl circleControl) {
        // The overlay is created first because its id becomes the key for both the MapCircle and
        // the registered pair.
        CircleOverlay circleOverlay = new CircleOverlay(mapContext, circleFactory.create(options, mapContext));
        MapCircle circle = new MapCircle(options, circleControl, circleOverlay.getId());

        this.addOverlay(circleOverlay.getId(), circle, circleOverlay);

        return circle;
    }

    @Override
    public void clearCircles() {
    }

    @Override
    public void circle_remove(String id) {
        this.remove(id);
    }

    @Override
    public RectF getPixel20Bound(String id, float scale) {
        return null;
    }

    @Override
    public void circle_setCenter(String id, LatLng latLng) {
        CircleOverlay circleOverlay = this.getCircle(id);
        if (circleOverlay != null) {
            circleOverlay.setCenter(latLng);
        }
    }

    @Override
    public void circle_setFillColor(String id, int fillColor) {
        CircleOverlay circleOverlay = this.getCircle(id);
        if (circleOverlay != null) {
            circleOverlay.setFillColor(fillColor);
        }
    }

    @Override
    public void circle_setRadius(String id, double radius) {
        CircleOverlay circleOverlay = this.getCircle(id);
        if (circleOverlay != null) {
            circleOverlay.setRadius((float) radius);
        }
    }

    @Override
    public void circle_setStrokeColor(String id, int strokeColor) {
        CircleOverlay circleOverlay = this.getCircle(id);
        if (circleOverlay != null) {
            circleOverlay.setStrokeColor(strokeColor);
        }
    }

    @Override
    public void circle_setStrokeWidth(String id, float strokeWidth) {
        CircleOverlay circleOverlay = this.getCircle(id);
        if (circleOverlay != null) {
            // Incoming width is divided by screen density before reaching the overlay, e.g. 6 at
            // density 3.0 becomes 2.
            strokeWidth /= DisplayUtils.getDensity(mapContext.getHost().getContext());
            circleOverlay.setStrokeWidth(strokeWidth);
        }
    }

    @Override
    public void circle_setVisible(String id, boolean visible) {
        CircleOverlay circleOverlay = this.getCircle(id);
        if (circleOverlay != null) {
            circleOverlay.setVisible(visible);
        }
    }

    @Override
    public void circle_setZIndex(String id, float zIndex) {
        CircleOverlay circleOverlay = this.getCircle(id);
        if (circleOverlay != null) {
            // The cast truncates the fraction, so 2.7 becomes 2 and z-indexes differing only by
            // fractions end up equal.
            circleOverlay.setZIndex((int) zIndex);
        }
    }

    @Override
    public void setOptions(String id, MapCircleOptions options) {
        CircleOverlay circleOverlay = this.getCircle(id);
        if (circleOverlay != null) {
            // The full option set is rebuilt from the public options and passed to updateOption in
            // one call.
            circleOverlay.updateOption(circleFactory.create(options, mapContext));
        }
    }

    /**
     * Returns null for a missing id or an entry holding another overlay type, which is why every
     * setter null-checks and silently ignores such ids.
     */
    private CircleOverlay getCircle(String id) {
        Pair<?, MapOverlay> overlayPair = this.getOverlayPair(id);
        if (overlayPair != null
                && overlayPair.second instanceof CircleOverlay) {
            return (CircleOverlay) overlayPair.second;
        }
        return null;
    }

    @Override
    public LatLngBounds getBounds(LatLng centerPoint, double radius) {
        if (centerPoint == null) {
            return null;
        }
        
        if (radius == 0) {
            return new LatLngBounds(centerPoint, centerPoint);
        }
        
        // GeoMath.offset returns longitude at index 0 and latitude at index 1, hence the swapped
        // order in the LatLng below.
        double[] offset = GeoMath.offset(centerPoint.longitude, centerPoint.latitude, radius);
        DoublePoint centerWorldCoord = Projection.toDoublePoint(centerPoint, null);
        DoublePoint rightPointWorldCoord = Projection.toDoublePoint(new LatLng(offset[1], offset[0]), null);
        // delta is the straight-line world distance from center to the offset point, used as the
        // half side of a square box around the center.
        double delta = Math.sqrt(Math.pow(rightPointWorldCoord.x - centerWorldCoord.x, 2)
                + Math.pow(rightPointWorldCoord.y - centerWorldCoord.y, 2));
        // Southwest takes y + delta and northeast y - delta, so world y is treated as growing
        // toward the south.
        LatLng southwest = Projection.toLatLng(new DoublePoint(centerWorldCoord.x - delta,
                centerWorldCoord.y + delta), null);
        LatLng northeast = Projection.toLatLng(new DoublePoint(centerWorldCoord.x + delta,
                centerWorldCoord.y - delta), null);

        return new LatLngBounds(southwest, northeast);
    }

    @Override
    public Rect getBound(String id) {
        Pair<?, MapOverlay> overlayPair = this.getOverlayPair(id);
        if (overlayPair != null
                && overlayPair.second instanceof CircleOverlay) {
            CircleOverlay circleOverlay = (CircleOverlay) overlayPair.second;

            // Here the overlay's stored radius is used directly as the world-coordinate half side
            // of the box.
            DoublePoint centerWorldCoord = MercatorUtils.toWorldPoint(circleOverlay.getCenter());
            double radius = circleOverlay.getRadius();
            LatLng southwest = MercatorUtils.toLatLng(new DoublePoint(centerWorldCoord.x - radius, centerWorldCoord.y + radius));
            LatLng northeast = MercatorUtils.toLatLng(new DoublePoint(centerWorldCoord.x + radius, centerWorldCoord.y - radius));

            Rect rect = new Rect();
            // Degrees become integer microdegrees, e.g. longitude 116.397128 gives 116397128.
            // Since top holds the northern latitude, top is numerically larger than bottom, unlike
            // a screen Rect.
            rect.left = (int) (southwest.longitude * 1E6);
            rect.bottom = (int) (southwest.latitude * 1E6);
            rect.right = (int) (northeast.longitude * 1E6);
            rect.top = (int) (northeast.latitude * 1E6);

            return rect;
        }
        return null;
    }
}
