/*
 * Holds the z-index, visibility and clickability that overlay options share, with defaults of 0,
 * visible and not clickable. The second set of accessors reads and writes the same three fields,
 * so a value set through setLayerOrder is the one getOverlayZIndex returns.
 */
package com.didi.common.map.internal;

/**
 * 各种覆盖物选项（线、圆、面、Marker 等）共有的层级、可见和可点击属性。
 * 包装对象（PolylineWrapper、CircleWrapper ...）读写的就是这里的值。
 */
public class OverlayDelegate {

    private int overlayZIndex;
    /**
     * Starts as true, so an overlay shows unless it is hidden explicitly.
     */
    private boolean overlayVisible = true;
    private boolean overlayClickable;

    public int getOverlayZIndex() {
        return overlayZIndex;
    }

    public void setOverlayZIndex(int zIndex) {
        this.overlayZIndex = zIndex;
    }

    public boolean isOverlayVisible() {
        return overlayVisible;
    }

    public void setOverlayVisible(boolean visible) {
        this.overlayVisible = visible;
    }

    public boolean isOverlayClickable() {
        return overlayClickable;
    }

    public void setOverlayClickable(boolean clickable) {
        this.overlayClickable = clickable;
    }

    // The same three values under the names that the polygon and mask-layer options use.

    public int getLayerOrder() {
        return getOverlayZIndex();
    }

    public void setLayerOrder(int layerOrder) {
        setOverlayZIndex(layerOrder);
    }

    public boolean isDisplayed() {
        return isOverlayVisible();
    }

    public void setDisplayed(boolean displayed) {
        setOverlayVisible(displayed);
    }

    public boolean isClickable() {
        return isOverlayClickable();
    }

    /**
     * Returns this so calls can be chained; LineOptions overrides it with a LineOptions return
     * type, so a chain keeps its subtype.
     */
    public OverlayDelegate setClickable(boolean clickable) {
        setOverlayClickable(clickable);
        return this;
    }
}
