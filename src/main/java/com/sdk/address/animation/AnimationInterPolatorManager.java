/*
 * Holds one shared instance whose three cubic-bezier interpolators are built once, so every caller
 * gets the same objects. getInterpolator and getInterPolatorBezier133 return the same curve.
 */
package com.sdk.address.animation;

import android.animation.TimeInterpolator;
import android.view.animation.PathInterpolator;

/**
 * 地址页动画共用的插值器：淡入淡出、位移，以及卡片出现用的贝塞尔曲线。
 */
public final class AnimationInterPolatorManager {

    private static final AnimationInterPolatorManager INSTANCE = new AnimationInterPolatorManager();

    /**
     * Each PathInterpolator takes the two control points (x1, y1, x2, y2) of a cubic curve that
     * runs from (0,0) to (1,1).
     */
    private final TimeInterpolator alpha = new PathInterpolator(0.33f, 0f, 0.67f, 1f);
    private final TimeInterpolator translate = new PathInterpolator(0.2f, 0f, 0.2f, 1f);
    private final TimeInterpolator bezier = new PathInterpolator(0.25f, 0.1f, 0.25f, 1f);

    private AnimationInterPolatorManager() {
    }

    public static AnimationInterPolatorManager getInstance() {
        return INSTANCE;
    }

    public TimeInterpolator getAlphaInterpolator() {
        return alpha;
    }

    public TimeInterpolator getTranslateInterpolator() {
        return translate;
    }

    public TimeInterpolator getInterPolatorBezier133() {
        return bezier;
    }

    public TimeInterpolator getInterpolator() {
        return bezier;
    }
}
