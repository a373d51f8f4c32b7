/*
 * Wraps a PolygonDelegate as a MapElement and keeps the last PolygonOptions the delegate accepted.
 * Each setter sends the value to the delegate first and copies it into the cached options only if
 * that call did not throw. A MapNotExistApiException goes to MapErrorHandler, except in getId,
 * which rethrows it as MapRuntimeException. Getters read the cached options, so until setOptions
 * succeeds they return 0, false or null.
 */
package com.didi.common.map.model;

import com.didi.common.map.internal.MapElement;
import com.didi.common.map.internal.MapErrorHandler;
import com.didi.common.map.internal.OverlayDelegate;
import com.didi.common.map.internal.PolygonDelegate;
import com.didi.common.map.model.throwable.MapNotExistApiException;
import com.didi.common.map.model.throwable.MapRuntimeException;

import java.util.List;

public final class PolygonProxy implements MapElement {

    private PolygonDelegate element;
    private PolygonOptions options;

    public PolygonProxy(PolygonDelegate delegate) {
        element = delegate;
    }

    public void setFillColor(int color) {
        try {
            element.setFillColor(color);
            if (options != null) {
                options.setFillColor(color);
            }
        } catch (MapNotExistApiException e) {
            MapErrorHandler.handle(e);
        }
    }

    /**
     * 0 is returned when no options are cached, which is also the int value of a fully transparent
     * color.
     */
    public int getFillColor() {
        return options == null ? 0 : options.getFillColor();
    }

    public void setStrokeColor(int color) {
        try {
            element.setStrokeColor(color);
            if (options != null) {
                options.setStrokeColor(color);
            }
        } catch (MapNotExistApiException e) {
            MapErrorHandler.handle(e);
        }
    }

    public int getStrokeColor() {
        return options == null ? 0 : options.getStrokeColor();
    }

    /**
     * The int width is widened to float when stored in the options.
     */
    public void setStrokeWidth(int width) {
        try {
            element.setStrokeWidth(width);
            if (options != null) {
                options.setStrokeWidth(width);
            }
        } catch (MapNotExistApiException e) {
            MapErrorHandler.handle(e);
        }
    }

    /**
     * The float width is truncated toward zero, so 2.7 reads back as 2 and the default -1 stays
     * -1.
     */
    public int getStrokeWidth() {
        return options == null ? 0 : (int) options.getStrokeWidth();
    }

    public void setOptions(OverlayDelegate options) {
        // Null, or an options object that is not a PolygonOptions, is ignored without error.
        if (!(options instanceof PolygonOptions)) {
            return;
        }
        try {
            element.setOptions((PolygonOptions) options);
            this.options = (PolygonOptions) options;
        } catch (MapNotExistApiException e) {
            MapErrorHandler.handle(e);
        }
    }

    public PolygonOptions getOptions() {
        return options;
    }

    public OverlayDelegate getBaseOptions() {
        return getOptions();
    }

    @Override
    public String getId() {
        try {
            return element.getId();
        } catch (MapNotExistApiException e) {
            throw new MapRuntimeException(e);
        }
    }

    public void setLayerOrder(int levelIndex) {
        try {
            // The level becomes the delegate's z-index and the options' layer order; the zIndex
            // field of the options is not touched.
            element.setZIndex(levelIndex);
            if (options != null) {
                options.setLayerOrder(levelIndex);
            }
        } catch (MapNotExistApiException e) {
            MapErrorHandler.handle(e);
        }
    }

    public int getLayerOrder() {
        return options == null ? 0 : options.getLayerOrder();
    }

    @Override
    public void setVisible(boolean visible) {
        try {
            element.setVisible(visible);
            if (options != null) {
                options.setDisplayed(visible);
            }
        } catch (MapNotExistApiException e) {
            MapErrorHandler.handle(e);
        }
    }

    @Override
    public boolean isVisible() {
        return options == null ? false : options.isDisplayed();
    }

    public boolean isClickable() {
        return options == null ? false : options.isClickable();
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof PolygonProxy)) {
            return false;
        }
        if (this == obj) {
            return true;
        }

        // equals and hashCode rest on the delegate id, so both can throw MapRuntimeException; two
        // distinct proxies with a null id are never equal.
        String id = this.getId();
        if (id == null) {
            return false;
        }
        return id.equals(((PolygonProxy) obj).getId());
    }

    @Override
    public int hashCode() {
        String id = this.getId();
        if (id == null) {
            return 0;
        }
        return id.hashCode();
    }

    public List<LatLng> getBoundPoints() {
        // Returns the options' own point list, not a copy; holes are not included.
        return options == null ? null : options.getPoints();
    }

    public Object getElement() {
        return element.getElement();
    }
}
