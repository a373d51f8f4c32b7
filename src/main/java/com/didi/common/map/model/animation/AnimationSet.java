/*
 * Groups animations to run together, keeping them in insertion order in a mutable list.
 */
package com.didi.common.map.model.animation;

import java.util.ArrayList;
import java.util.List;

/**
 * 同时播放的一组动画；shareInterpolator 为 true 时各动画用这一组的插值器。
 */
public class AnimationSet extends Animation {

    private final boolean shareInterpolator;
    /**
     * getAnimations returns this list itself, so changes a caller makes to the returned list
     * change the set.
     */
    private final List<Animation> animations = new ArrayList<>();

    public AnimationSet(boolean shareInterpolator) {
        this.shareInterpolator = shareInterpolator;
    }

    public void addAnimation(Animation animation) {
        animations.add(animation);
    }

    public List<Animation> getAnimations() {
        return animations;
    }

    public boolean isShareInterpolator() {
        return shareInterpolator;
    }
}
