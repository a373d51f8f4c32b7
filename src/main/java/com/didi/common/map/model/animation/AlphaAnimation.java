/*
 * Holds the start and end opacity of a fade for a map element; both are fixed at construction, and
 * duration and interpolator come from Animation.
 */
package com.didi.common.map.model.animation;

/**
 * 透明度动画：从 fromAlpha 变到 toAlpha（0 为全透明，1 为不透明）。
 */
public class AlphaAnimation extends Animation {

    private final float fromAlpha;
    private final float toAlpha;

    public AlphaAnimation(float fromAlpha, float toAlpha) {
        this.fromAlpha = fromAlpha;
        this.toAlpha = toAlpha;
    }

    public float getFromAlpha() {
        return fromAlpha;
    }

    public float getToAlpha() {
        return toAlpha;
    }
}
