/*
 * Animation that plays nothing when entering, through either overload, and keeps only the base
 * class exit behaviour.
 */
package com.sdk.address.animation.confirm;

import android.animation.Animator;
import android.os.Bundle;
import android.view.View;

import com.sdk.address.animation.BaseAddressAnimation;

import java.util.Map;

/**
 * 不播放进入动画的空实现
 *
 */
public class PlaceholderConfirmAnimation extends BaseAddressAnimation {

    @Override
    public void playEnterAnimation(View rootView, Map<String, Animator.AnimatorListener> listeners) {
    }

    /**
     * The Bundle overload is also empty, so neither enter path runs any animator.
     */
    @Override
    public void playEnterAnimation(View rootView, Bundle bundle, Map<String, Animator.AnimatorListener> listeners) {
    }

    @Override
    public void playExitAnimation(View rootView, Map<String, Animator.AnimatorListener> listeners) {
        // Only delegates, so exiting behaves exactly as the base class defines.
        super.playExitAnimation(rootView, listeners);
    }
}
