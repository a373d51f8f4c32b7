/*
 * Returns a view to its untransformed state (full alpha, unit scale, no translation or rotation)
 * and clears the interpolator and start delay on its property animator.
 */
package com.didi.es.biz.common.home.v3.home.homefragment.animation;

import android.view.View;
import android.view.animation.Interpolator;

import androidx.core.view.ViewCompat;

/**
 * Animation 复位
 */

public final class ViewResetUtil {
    public static void reset(View v) {
        ViewCompat.setAlpha(v, 1f);
        ViewCompat.setScaleY(v, 1f);
        ViewCompat.setScaleX(v, 1f);
        ViewCompat.setTranslationY(v, 0f);
        ViewCompat.setTranslationX(v, 0f);
        ViewCompat.setRotation(v, 0f);
        ViewCompat.setRotationY(v, 0f);
        ViewCompat.setRotationX(v, 0f);
        // Integer division happens before the cast, so a measured height of 101 gives a pivot of
        // 50, not 50.5.
        ViewCompat.setPivotY(v, (float) (v.getMeasuredHeight() / 2));
        ViewCompat.setPivotX(v, (float) (v.getMeasuredWidth() / 2));
        ViewCompat.animate(v)
                .setInterpolator((Interpolator) null)
                .setStartDelay(0L);
    }

}
