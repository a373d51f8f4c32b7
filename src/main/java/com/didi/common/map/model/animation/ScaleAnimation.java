/*
 * Scales a map element along each screen axis from a start factor to an end factor, where 1 is the
 * original size; the values are fixed at construction.
 */
package com.didi.common.map.model.animation;

/**
 * 缩放动画：横向从 fromX 到 toX，纵向从 fromY 到 toY（1 为原大小）。
 */
public class ScaleAnimation extends Animation {

    private final float fromX;
    private final float toX;
    private final float fromY;
    private final float toY;

    /**
     * The parameter order interleaves the axes: horizontal from and to come first, then vertical
     * from and to.
     */
    public ScaleAnimation(float fromX, float toX, float fromY, float toY) {
        this.fromX = fromX;
        this.toX = toX;
        this.fromY = fromY;
        this.toY = toY;
    }

    public float getFromX() {
        return fromX;
    }

    public float getToX() {
        return toX;
    }

    public float getFromY() {
        return fromY;
    }

    public float getToY() {
        return toY;
    }
}
