package com.sdk.address.animation;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.view.View;

import java.util.Map;

/**
 * 地址页进出场动画的基类：子类按页面的视图播放进入和退出动画，listeners 按动画名给出回调。
 */
public abstract class BaseAddressAnimation {

    public abstract void playEnterAnimation(View rootView, Map<String, Animator.AnimatorListener> listeners);

    /** The bundle carries the page's state; by default it is not needed. */
    public void playEnterAnimation(View rootView, Bundle bundle, Map<String, Animator.AnimatorListener> listeners) {
        playEnterAnimation(rootView, listeners);
    }

    /** The base exit plays nothing; subclasses add their own. */
    public void playExitAnimation(View rootView, Map<String, Animator.AnimatorListener> listeners) {
    }

    /** The view's alpha goes from one value to another over the duration, after the delay. */
    protected Animator createAlphaAnimator(View view, long duration, long startDelay, float from, float to) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "alpha", from, to);
        animator.setDuration(duration);
        animator.setStartDelay(startDelay);
        animator.setInterpolator(AnimationInterPolatorManager.getInstance().getAlphaInterpolator());
        return animator;
    }
}
