package com.didi.es.anim;

import android.content.Context;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * The animations of the order pages' panels: sliding a view by pixels, fading it in and out,
 * and the entrance of the home page's tabs.
 */
public class AnimationUtils2 {

    /** Slides the view from (fromX, fromY) to (toX, toY) pixels; it stays where it ends. */
    public static void translate(View view, float fromX, float toX, float fromY, float toY, long duration,
                                 Animation.AnimationListener listener) {
        TranslateAnimation animation = new TranslateAnimation(fromX, toX, fromY, toY);
        animation.setDuration(duration);
        animation.setFillAfter(true);
        animation.setAnimationListener(listener);
        view.startAnimation(animation);
    }

    public static void animateIn(View view, long duration) {
        view.setVisibility(View.VISIBLE);
        AlphaAnimation animation = new AlphaAnimation(0f, 1f);
        animation.setDuration(duration);
        view.startAnimation(animation);
    }

    public static void animateOut(View view, Animation.AnimationListener listener, long duration) {
        AlphaAnimation animation = new AlphaAnimation(1f, 0f);
        animation.setDuration(duration);
        animation.setAnimationListener(listener);
        view.startAnimation(animation);
    }

    /** Fades the view in as it first shows. */
    public static void apply(Context context, View view) {
        animateIn(view, 300);
    }
}
