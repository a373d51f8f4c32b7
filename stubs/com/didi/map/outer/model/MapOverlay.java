// Part of the stand-in for the DiDi map SDK's renderer: the mask layer keeps its options.
package com.didi.map.outer.model;

/**
 * 地图上的遮罩层。
 */
public class MapOverlay extends Overlay {

    private MaskLayerOptions options;
    private long duration;

    public MapOverlay(MaskLayerOptions options) {
        super("mask_");
        setOptions(options);
    }

    public void setOptions(MaskLayerOptions options) {
        if (options == null) {
            return;
        }
        this.options = options;
        this.duration = options.getDuration();
        setZIndex(options.getZIndex());
        setVisible(options.isVisible());
        setClickable(options.isClickable());
    }

    public MaskLayerOptions getOptions() {
        return options;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }
}
