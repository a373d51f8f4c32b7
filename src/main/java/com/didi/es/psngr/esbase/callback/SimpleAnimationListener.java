package com.didi.es.psngr.esbase.callback;

import android.view.animation.Animation;

/**
 * An animation listener whose hooks do nothing, for callers that override only the ones they need.
 */
public class SimpleAnimationListener implements Animation.AnimationListener {

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
