/*
 * Defines a positioned, boundable map item, plus OverlayHolder, which holds at most one
 * MarkerOverlay and keeps its membership in a MapContext2 in step with what callers set.
 * setOverlay swaps the held item, adding the new one and removing the old. remove drops it at
 * once, while removeAsync defers the same check to the context's handler. The holder's bound
 * getters answer only for a visible BoundedOverlay. OverlayHost declares a parallel set of getters
 * and mutators.
 */
package com.didi.hawaii.mapsdkv2.core;

import android.graphics.RectF;

import com.didi.hawaii.mapsdkv2.core.overlay.BoundedOverlay;
import com.didi.hawaii.mapsdkv2.jni.HWBSManager;
import com.didi.hawaii.mapsdkv2.jni.MapOverlay;
import com.didi.map.outer.model.LatLng;
import com.didi.map.outer.model.LatLngBounds;

public interface OverlayItem {

    int[] getIndices();

    void setPosition(LatLng point);

    LatLng getPosition();

    boolean isVisible();

    float getAnchorX();

    float getAnchorY();

    void attach(HWBSManager manager, MapOverlay overlay);

    void detach(MapOverlay overlay);

    LatLngBounds getGeoBound();

    void setTouchableContent(String touchableContent);

    final class OverlayHolder {
        private final MapContext2 manager;
        private MarkerOverlay overlay;
        private final OverlayHost host;

        public OverlayHolder(MapContext2 manager, OverlayHost host) {
            this.manager = manager;
            this.host = host;
        }

        public void setVisible(boolean visible) {
            if (overlay != null) {
                overlay.setVisible(visible);
            }
        }

        public OverlayItem getOverlay() {
            // The cast cannot fail, because overlay is only assigned from an OverlayItem that
            // asOverlay accepted.
            return (OverlayItem) overlay;
        }

        public void removeAsync() {
            // The null and isAdded check runs when the handler executes, so it acts on whatever
            // overlay is held then, not at call time.
            manager.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    if (overlay != null && overlay.isAdded()) {
                        manager.removeOverlay(overlay);
                        overlay = null;
                    }
                }
            });
        }

        public void remove() {
            // If the overlay is held but not added, the field is kept.
            if (overlay != null && overlay.isAdded()) {
                manager.removeOverlay(overlay);
                overlay = null;
            }
        }

        public void setOverlay(OverlayItem item) {
            // An item that is not a MarkerOverlay counts as null and clears the holder; setting
            // the current item again skips the removal but calls addOverlay again.
            MarkerOverlay newItem = asOverlay(item);
            if (newItem != null) {
                if (overlay != null && overlay != newItem) { // remove from manager
                    manager.removeOverlay(overlay);
                }
                overlay = newItem;
                manager.addOverlay(newItem);
            } else if (overlay != null) {
                manager.removeOverlay(overlay);
                overlay = null;
            }
        }

        public boolean isShown() {
            if (overlay != null) {
                return overlay.isVisible();
            }
            return false;
        }

        public void setZIndex(int zIndex) {
            if (overlay != null) {
                overlay.setZIndex(zIndex);
            }
        }

        public LatLngBounds getGeoBound2() {
            // Reads the visible field directly; returns null when hidden or not a BoundedOverlay.
            if (overlay != null && overlay.visible) {
                if (overlay instanceof BoundedOverlay) {
                    return ((BoundedOverlay) overlay).getGeoBound();
                }
            }
            return null;
        }

        public RectF getScreenBound2() {
            if (overlay != null && overlay.visible) {
                if (overlay instanceof BoundedOverlay) {
                    return ((BoundedOverlay) overlay).getScreenBound();
                }
            }
            return null;
        }

        public void setPosition2(LatLng point) {
            // Does nothing when no overlay is held.
            if (overlay != null) {
                ((OverlayItem) overlay).setPosition(point);
            }
        }

        /**
         * Returns the item as a MarkerOverlay, or null if it is not one.
         */
        private static MarkerOverlay asOverlay(OverlayItem item) {
            if (item instanceof  MarkerOverlay) {
                return (MarkerOverlay) item;
            }
            return null;
        }
    }

    interface OverlayHost {
        OverlayItem getOverlay();

        void setOverlay(OverlayItem item);

        void remove();

        void setVisible(boolean visible);

        boolean isReady();

        LatLngBounds getGeoBound3();

        RectF getScreenBound3();

        LatLng getPosition();
    }
}
