/*
 * Runs a repeating ripple on three image views found in the given root view: each grows from 30%
 * to full size while fading from opaque to transparent, again and again. The three are staggered
 * by DELAY_TIME so they pulse one after another. The constructor builds all the animators into one
 * AnimatorSet, so start only has to play it.
 */
package com.didi.sdk.safetyguard.ui.v2.widet;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

import com.didi.sdk.safetyguard.R;

import java.util.ArrayList;
import java.util.List;

public class Nz110Animation {

    /**
     * Stagger between rings in milliseconds; ring i waits i times this, so 0, 666 and 1332 ms.
     */
    private final int DELAY_TIME = 666;

    private ImageView mImg1;
    private ImageView mImg2;
    private ImageView mImg3;

    private List<ImageView> mImageViews = new ArrayList<>();
    private ArrayList<Animator> mAnimatorList = new ArrayList<>();
    private AnimatorSet mAnimatorSet = new AnimatorSet();

    public Nz110Animation(View rootView) {
        initView(rootView);
    }

    private void initView(View rootView) {
        mImg1 = rootView.findViewById(R.id.imageView1);
        mImg2 = rootView.findViewById(R.id.imageView2);
        mImg3 = rootView.findViewById(R.id.imageView3);
        mImageViews.add(mImg1);
        mImageViews.add(mImg2);
        mImageViews.add(mImg3);
        initAnimation();
    }

    public void initAnimation() {
        // Each view gets three animators sharing duration, delay and easing, so its scale and fade
        // stay in step.
        for(int i=0;i<mImageViews.size();i++) {
            ObjectAnimator scaleX = ObjectAnimator.ofFloat(mImageViews.get(i), "scaleX", 0.3f, 1.0f);
            scaleX.setDuration(2333);
            // Infinite repeat with RESTART snaps back to small and opaque each cycle instead of
            // playing in reverse.
            scaleX.setRepeatCount(ObjectAnimator.INFINITE);
            scaleX.setRepeatMode(ObjectAnimator.RESTART);
            scaleX.setStartDelay(DELAY_TIME*i);
            scaleX.setInterpolator(new DecelerateInterpolator(1.5F));

            ObjectAnimator scaleY = ObjectAnimator.ofFloat(mImageViews.get(i), "scaleY", 0.3f, 1.0f);
            scaleY.setDuration(2333);
            scaleY.setRepeatCount(ObjectAnimator.INFINITE);
            scaleY.setRepeatMode(ObjectAnimator.RESTART);
            scaleY.setStartDelay(DELAY_TIME*i);
            scaleY.setInterpolator(new DecelerateInterpolator(1.5F));

            ObjectAnimator alpha = ObjectAnimator.ofFloat(mImageViews.get(i), "alpha", 1.0f, 0.0f);
            alpha.setDuration(2333);
            alpha.setRepeatCount(ObjectAnimator.INFINITE);
            alpha.setRepeatMode(ObjectAnimator.RESTART);
            alpha.setStartDelay(DELAY_TIME*i);
            alpha.setInterpolator(new DecelerateInterpolator(1.5F));

            mAnimatorList.add(scaleX);
            mAnimatorList.add(scaleY);
            mAnimatorList.add(alpha);
        }

        // playTogether starts all nine animators at once; the per-animator start delays, not the
        // set, create the stagger.
        mAnimatorSet.playTogether(mAnimatorList);
    }

    public void start(){
        mAnimatorSet.start();
    }
}
