// Part of the stand-in for the map renderer (the renderer is not here).
package com.didi.map.outer.map;

import com.didi.map.outer.model.animation.MarkerAnimation;

/**
 * 信息窗显示、隐藏、更新和移除时用的动画。
 */
public class InfoWindowAnimationManager {

    private MarkerAnimation showAnimation;
    private MarkerAnimation hideAnimation;
    private MarkerAnimation updateAnimation;
    private MarkerAnimation removeAnimation;
    private MarkerAnimation.AnimationListener removeListener;

    public void setShowAnimation(MarkerAnimation animation) {
        this.showAnimation = animation;
    }

    public void setHideAnimation(MarkerAnimation animation) {
        this.hideAnimation = animation;
    }

    public void setUpdateAnimation(MarkerAnimation animation) {
        this.updateAnimation = animation;
    }

    public void setRemoveAnimation(MarkerAnimation animation, MarkerAnimation.AnimationListener listener) {
        this.removeAnimation = animation;
        this.removeListener = listener;
    }

    public MarkerAnimation getShowAnimation() {
        return showAnimation;
    }

    public MarkerAnimation getHideAnimation() {
        return hideAnimation;
    }

    public MarkerAnimation getUpdateAnimation() {
        return updateAnimation;
    }

    public MarkerAnimation getRemoveAnimation() {
        return removeAnimation;
    }

    public MarkerAnimation.AnimationListener getRemoveListener() {
        return removeListener;
    }
}
