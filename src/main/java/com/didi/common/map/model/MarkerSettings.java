package com.didi.common.map.model;

/**
 * Marker 动画设置
 */
public final class MarkerSettings {

    /**
     * Defaults are a distance limit of 100000 and a level limit of 10. Neither setter checks the
     * range.
     */
    private int distanceLimit = 100000; // 距离阀值,默认100000
    private boolean visible = true; // 是否可显示
    /**
     * Public, so code can change it without going through setAnimating.
     */
    public boolean animating = false; // 是否在动画中
    public int levels = 10; // 地图级别限制,默认10

    /**
     * get the distance limit
     */
    public int getDistanceLimit() {
        return distanceLimit;
    }

    /**
     * Set the distance limit
     */
    public void setDistanceLimit(int distanceLimit) {
        this.distanceLimit = distanceLimit;
    }

    /**
     * get the marker visible or not
     */
    public boolean isVisible() {
        return visible;
    }

    /**
     * Set the marker visible or not
     */
    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean isAnimating() {
        return animating;
    }

    public void setAnimating(boolean playing) {
        this.animating = playing;
    }

    public int getLevels() {
        return levels;
    }

    public void setLevels(int levels) {
        this.levels = levels;
    }
}
