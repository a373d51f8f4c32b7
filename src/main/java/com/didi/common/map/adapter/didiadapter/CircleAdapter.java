/*
 * Adapts a map-engine Circle to the common CircleDelegate interface, so shared map code can change
 * a circle's center, radius, colors, stroke, z-index, visibility and opacity without touching the
 * engine type. Each forwarding call checks the wrapped circle first; with no circle, setters do
 * nothing and getters return false or 0. Coordinates and option objects pass through
 * MapDataConverter on their way in.
 */
package com.didi.common.map.adapter.didiadapter;

import com.didi.common.map.adapter.didiadapter.converter.MapDataConverter;
import com.didi.common.map.internal.CircleDelegate;
import com.didi.common.map.model.CircleOptions;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.throwable.MapNotExistApiException;
import com.didi.map.outer.model.Circle;

public class CircleAdapter implements CircleDelegate {

    /**
     * The engine circle that forwarding calls go to; it is set once in the constructor and may be
     * null.
     */
    private Circle target;

    public CircleAdapter(Circle target) {
        this.target = target;
    }

    @Override
    public void setCenter(LatLng latLng) throws MapNotExistApiException {
        if (target == null) {
            return;
        }
        // The common LatLng is converted to the engine's LatLng type before it reaches the circle.
        target.setCenter(MapDataConverter.convertLatLng(latLng));
    }

    @Override
    public void setRadius(double radius) throws MapNotExistApiException {
        if (target == null) {
            return;
        }
        target.setRadius(radius);
    }

    @Override
    public void setOptions(CircleOptions options) throws MapNotExistApiException {
        if (target != null) {
            // The whole option set is converted to the engine's options type and handed over in a
            // single call.
            target.setOptions(MapDataConverter.convertCircleOptions(options));
        }
    }

    @Override
    public void setStrokeColor(int strokeColor) throws MapNotExistApiException {
        if (target == null) {
            return;
        }

        target.setStrokeColor(strokeColor);
    }

    @Override
    public void setStrokeWidth(float strokeWidth) throws MapNotExistApiException {
        if (target == null) {
            return;
        }
        target.setStrokeWidth(strokeWidth);
    }

    @Override
    public void setZIndex(int zIndex) throws MapNotExistApiException {
        if (target == null) {
            return;
        }

        // The engine keeps z-index as a float; widening the int is exact for values up to 2^24.
        target.setZIndex((float) zIndex);
    }

    @Override
    public void setFillColor(int fillColor) throws MapNotExistApiException {
        if (target == null) {
            return;
        }

        target.setFillColor(fillColor);
    }

    @Override
    public void setVisible(boolean visible) throws MapNotExistApiException {
        if (target == null) {
            return;
        }
        target.setVisible(visible);
    }

    @Override
    public void remove() throws MapNotExistApiException {
        if (target == null) {
            return;
        }

        target.remove();
    }

    public boolean isValid() throws MapNotExistApiException {
        return false;
    }

    @Override
    public String getId() throws MapNotExistApiException {
        return null;
    }

    public void setOpacity(float opacity) throws MapNotExistApiException {
        if (target == null) {
            return;
        }

        target.setOpacity(opacity);
    }

    @Override
    public boolean isVisible() throws MapNotExistApiException {
        if (target == null) {
            return false;
        }
        return target.isVisible();
    }

    @Override
    public int getZIndex() throws MapNotExistApiException {
        if (target == null) {
            return 0;
        }

        // Casting back truncates any fraction, so an engine z-index of 2.7 set elsewhere reads
        // back as 2.
        return (int) target.getZIndex();
    }

    @Override
    public Object getRawObject() {
        return null;
    }
}
