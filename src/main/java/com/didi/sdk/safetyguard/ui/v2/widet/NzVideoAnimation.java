/*
 * Drives an endless blink on the splash point image inside a given view: alpha goes from 1 to 0
 * and back to 1 over TIME milliseconds and restarts every cycle. The animator is built in the
 * constructor, and start() begins it.
 */
package com.didi.sdk.safetyguard.ui.v2.widet;

import android.animation.ObjectAnimator;
import android.view.View;
import android.widget.ImageView;

import com.didi.sdk.safetyguard.R;

public class NzVideoAnimation {

    private ImageView mImgSplashPoint;

    private ObjectAnimator mAnimatorAlpha;

    /**
     * Length of one full fade-out and fade-in cycle, in milliseconds.
     */
    private static final int TIME = 1000;

    public NzVideoAnimation(View view){
        // findView
        initView(view);
    }

    private void initView(View view){
        mImgSplashPoint = (ImageView)view.findViewById(R.id.video_splash_point);
        initAnimation();
    }

    private void initAnimation(){
        mAnimatorAlpha = ObjectAnimator.ofFloat(mImgSplashPoint, "alpha", 1.0F, 0F, 1.0F);
        mAnimatorAlpha.setDuration(TIME);
        mAnimatorAlpha.setRepeatCount(ObjectAnimator.INFINITE);
        mAnimatorAlpha.setRepeatMode(ObjectAnimator.RESTART);
    }

    public void start (){
        // start
        mAnimatorAlpha.start();
    }


}
