/*
 * Builds the view animations used by the face screens: two are made in code, a centred zoom-in and
 * a fade-in, and two are inflated from animation resources, a slide in from the right and a slide
 * out to the left. Each call returns a new Animation, so callers can start and configure them
 * independently.
 */
package com.didi.sdk.dface.utils;

import android.content.Context;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;

import com.didi.hotpatch.Hack;
import com.didi.sdk.dface.R;

public class DAnimationUtils {

    public DAnimationUtils() {
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {}
        }
    }

    /**
     * 缩放动画
     */
    public static ScaleAnimation getScaleAnimation() {
        // Scales from 0 to 1.4 on both axes around the view's own centre (pivot 0.5, 0.5 relative
        // to self), so the view grows from nothing to 140% of its size.
        ScaleAnimation scaleAnimation =
                new ScaleAnimation(0.0F, 1.4F, 0.0F, 1.4F, Animation.RELATIVE_TO_SELF, 0.5F,
                        Animation.RELATIVE_TO_SELF, 0.5F);

        scaleAnimation.setDuration(700);
        return scaleAnimation;
    }

    /**
     * Inflated from the face_plus_rightin resource; the Context must be able to resolve this
     * module's resources.
     */
    public static Animation getRightInAnimation(Context context) {
        return AnimationUtils.loadAnimation(context, R.anim.face_plus_rightin);
    }


    public static Animation getLeftOutAnimation(Context context) {
        return AnimationUtils.loadAnimation(context, R.anim.face_plus_leftout);
    }

    /**
     * Fades opacity from fully transparent to fully opaque over 2000 ms.
     */
    public static AlphaAnimation getAlphaAnimation() {
        AlphaAnimation animation = new AlphaAnimation(0.0f, 1.0f);
        animation.setDuration(2000);
        return animation;
    }
}
