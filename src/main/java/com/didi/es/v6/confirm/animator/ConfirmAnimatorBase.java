package com.didi.es.v6.confirm.animator;

import android.animation.ValueAnimator;
import android.view.View;

/**
 * An animator of one view of the confirm page; subclasses say what changes on each frame.
 */
public abstract class ConfirmAnimatorBase extends ValueAnimator implements ValueAnimator.AnimatorUpdateListener {
    protected View targetView;

    public ConfirmAnimatorBase() {
        setFloatValues(0f, 1f);
        addUpdateListener(this);
    }

    public void setTargetView(View view) {
        this.targetView = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        if (targetView != null) {
            apply(targetView, animation.getAnimatedFraction());
        }
    }

    protected abstract void apply(View view, float fraction);
}
