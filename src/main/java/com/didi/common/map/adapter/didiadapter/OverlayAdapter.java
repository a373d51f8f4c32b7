/*
 * Wraps an engine MapOverlay behind ElementDelegate, converting ElementOptions with
 * MapDataConverter and forwarding id, removal, duration, z-index and visibility calls. A null
 * overlay passed to the constructor leaves the field null. Every method that uses the overlay then
 * returns null, 0, false or nothing instead of failing.
 */
package com.didi.common.map.adapter.didiadapter;

import com.didi.common.map.adapter.didiadapter.converter.MapDataConverter;
import com.didi.common.map.internal.ElementDelegate;
import com.didi.common.map.model.ElementOptions;
import com.didi.common.map.model.throwable.MapNotExistApiException;
import com.didi.map.outer.model.MapOverlay;

public class OverlayAdapter implements ElementDelegate {

    private MapOverlay overlay;

    public OverlayAdapter(MapOverlay overlay) {
        if (null == overlay)
            return;
        this.overlay = overlay;
    }

    @Override
    public void setOptions(ElementOptions options) throws MapNotExistApiException {
        if (null == overlay)
            return;
        // The common options are converted to the engine's form before they are applied.
        overlay.setOptions(MapDataConverter.convert(options));
    }

    @Override
    public String getId() throws MapNotExistApiException {
        if (null == overlay)
            return null;
        return overlay.getId();
    }

    @Override
    public void remove() throws MapNotExistApiException {
        if (null == overlay)
            return;
        overlay.remove();
    }

    @Override
    public void setDuration(long duration) throws MapNotExistApiException {
        if (null == overlay)
            return;
        overlay.setDuration(duration);
    }

    @Override
    public void setZIndex(int zIndex) throws MapNotExistApiException {
        if (null == overlay)
            return;
        overlay.setZIndex(zIndex);
    }

    @Override
    public int getZIndex() throws MapNotExistApiException {
        // The engine z-index is truncated to int, so 3.9 reads back as 3; the result is 0 when
        // there is no overlay.
        return null == overlay ? 0 : (int) overlay.getZIndex();
    }

    @Override
    public void setVisible(boolean visible) throws MapNotExistApiException {
        if (null == overlay)
            return;
        overlay.setVisible(visible);
    }

    @Override
    public boolean isVisible() throws MapNotExistApiException {
        return null == overlay ? false : overlay.isVisible();
    }

    public boolean isClickable() throws MapNotExistApiException {
        return null == overlay ? false : overlay.isClickable();
    }

    @Override
    public Object getElement() {
        // Returns null even when an overlay is wrapped, so the raw MapOverlay cannot be reached
        // through this method.
        return null;
    }
}
