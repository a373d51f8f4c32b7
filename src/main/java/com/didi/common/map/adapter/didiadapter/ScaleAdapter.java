/*
 * Wraps a map-engine Scale as a ScaleDelegate; of its methods, only remove and setOpacity reach
 * the wrapped scale, and only when one was given.
 */
package com.didi.common.map.adapter.didiadapter;

import com.didi.common.map.internal.ScaleDelegate;
import com.didi.common.map.model.throwable.MapNotExistApiException;
import com.didi.map.outer.model.Scale;

public class ScaleAdapter implements ScaleDelegate {

    /**
     * The wrapped engine scale, set once by the constructor; a null value turns remove and
     * setOpacity into no-ops.
     */
    private Scale target;

    public ScaleAdapter(Scale target) {
        this.target = target;
    }

    @Override
    public void setVisible(boolean b) throws MapNotExistApiException {

    }

    @Override
    public void remove() throws MapNotExistApiException {
        if (target != null) {
            target.remove();
        }
    }

    @Override
    public boolean isVisible() throws MapNotExistApiException {
        return false;
    }

    @Override
    public int getZIndex() throws MapNotExistApiException {
        return 0;
    }

    @Override
    public void setZIndex(int i) throws MapNotExistApiException {

    }

    @Override
    public String getId() throws MapNotExistApiException {
        return null;
    }

    @Override
    public void setOpacity(float v) throws MapNotExistApiException {
        if (target != null) {
            // The opacity value is handed over unchanged, with no range check here.
            target.setOpacity(v);
        }
    }

    public boolean isValid() throws MapNotExistApiException {
        return false;
    }

    public Object getNative() {
        return null;
    }
}
