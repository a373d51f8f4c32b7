/*
 * Wraps an ElementDelegate as a MapElement and keeps the last ElementOptions the delegate
 * accepted. Setters call the delegate first and mirror the value into those options only if that
 * call succeeds. A MapNotExistApiException goes to MapErrorHandler, except in getId, which
 * rethrows it as MapRuntimeException. Getters read from the cached options and report 0 or false
 * until setOptions has succeeded.
 */
package com.didi.common.map.model;

import com.didi.common.map.internal.ElementDelegate;
import com.didi.common.map.internal.MapElement;
import com.didi.common.map.internal.MapErrorHandler;
import com.didi.common.map.internal.OverlayDelegate;
import com.didi.common.map.model.throwable.MapNotExistApiException;
import com.didi.common.map.model.throwable.MapRuntimeException;

import java.util.List;

public final class ElementProxy implements MapElement {

    private ElementDelegate element;
    private ElementOptions options;

    public ElementProxy(ElementDelegate delegate) {
        element = delegate;
    }

    /**
     * The duration goes only to the delegate; the cached options keep their old duration.
     */
    public void setDuration(long duration) {
        try {
            element.setDuration(duration);
        } catch (MapNotExistApiException e) {
            MapErrorHandler.handle(e);
        }
    }

    public ElementOptions getOptions() {
        return options;
    }

    public void setOptions(OverlayDelegate options) {
        // Any other type, including null, is ignored without error, and the cached options stay as
        // they were.
        if (!(options instanceof ElementOptions)) {
            return;
        }
        try {
            element.setOptions((ElementOptions) options);
            // Cached only after the delegate accepts them, so a failed call leaves the previous
            // options in place.
            this.options = (ElementOptions) options;
        } catch (MapNotExistApiException e) {
            MapErrorHandler.handle(e);
        }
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
            // The level is sent as the delegate's z-index and recorded as the layer order in the
            // options.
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

    public List<LatLng> getBoundPoints() {
        // Always null for this element type.
        return null;
    }

    public boolean isClickable() {
        return options == null ? false : options.isClickable();
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof ElementProxy)) {
            return false;
        }
        if (this == obj) {
            return true;
        }

        // Identity rests on the delegate id, so equals and hashCode can throw MapRuntimeException;
        // two distinct proxies with a null id are never equal.
        String id = this.getId();
        if (id == null) {
            return false;
        }
        return id.equals(((ElementProxy) obj).getId());
    }

    @Override
    public int hashCode() {
        String id = this.getId();
        if (id == null) {
            return 0;
        }
        return id.hashCode();
    }

    public Object getElement() {
        return element.getElement();
    }
}
