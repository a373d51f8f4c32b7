/*
 * Plays a looping intro slideshow before login: two stacked ImageViews trade places as foreground
 * and background while a caption ImageView animates over them. Each step is started by
 * requestReverseGeo, and the next step is chained from the end of the caption animation, so the
 * three animations run as one repeating cycle while the activity is resumed. onResume restarts the
 * cycle from the first image, and onPause stops it by setting paused and cancelling the
 * animations.
 */
package com.didi.es.main;

import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;

import com.didi.es.comm.login.LoginPwdActivity;
import com.didi.es.psngr.R;
import com.didi.es.util.DensityUtils;
import com.didi.es.util.Logger;

public class PreLoginActivity extends BaseActivity {
    private ImageView frontImage;
    private ImageView backImage;
    private ImageView textImage;
    /**
     * Index into loginImages and textImages of the slide shown next; it is reduced modulo the
     * array length at the start of each step.
     */
    private int animIndex;

    private Animation imageAnim;
    private Animation textImageAnim;
    private Animation backgroundAnim;
    /**
     * Steps run since the last start or stop; its parity picks which ImageView is on top, so the
     * two views swap roles every step.
     */
    private int flipCount;

    private Button goLoginButton;

    private int[] loginImages = new int[]{R.drawable.login_img_1,R.drawable.login_img_2,R.drawable.login_img_3};
    private int[] textImages = new int[]{R.drawable.pre_login_image1_txt,R.drawable.pre_login_image2_txt,R.drawable.pre_login_image3_txt};

    private boolean paused = false;

    private int screenWidth = DensityUtils.getScreenWidth();
    private int screenHeight = DensityUtils.getScreenHeight();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setFullScreen();
        setContentView(R.layout.activity_pre_login);
        goLoginButton = (Button)findViewById(R.id.goLoginBtn);
        imageAnim = AnimationUtils.loadAnimation(this, R.anim.pre_login_image_anim);
        textImageAnim = AnimationUtils.loadAnimation(this,R.anim.pre_login_text_image_anim);
        backgroundAnim = AnimationUtils.loadAnimation(this,R.anim.pre_login_image_background_anim);
        frontImage = (ImageView)findViewById(R.id.loginImg1);
        backImage = (ImageView)findViewById(R.id.loginImg2);
        textImage = (ImageView)findViewById(R.id.loginTxtImage);
        // The caption animation's end drives the loop: a normal end runs the next step, while an
        // end with hasEnded() still false is treated as an interruption and cancels the other two
        // animations instead of advancing.
        textImageAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                Logger.debug("anim onAnimationStart...." + animation.getStartTime());

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                Logger.debug("anim onAnimationEnd before cancle animIndex=" + (animIndex - 1) + ",hasEnded=" + animation.hasEnded() + ",startTime=" + animation.getStartTime());
                if (!animation.hasEnded()) {
                    animation.cancel();

                    imageAnim.cancel();
                    backgroundAnim.cancel();
                } else {
                    requestReverseGeo();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                Logger.debug("onAnimationRepeat....");
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        stopAnim();
    }

    @Override
    protected void onResume() {
        super.onResume();
        startAnim();
    }

    /**
     * One slideshow step, skipped entirely while paused. For three images with animIndex 2 on an
     * even flip, frontImage is raised and animates with slide 2, backImage loads slide 0 (3 wraps
     * to 0) beneath it, and the caption shows text 2. Then animIndex becomes 3 and flipCount
     * becomes odd, so the next step wraps animIndex to 0 and swaps the views' roles.
     */
    private void requestReverseGeo() {
            if(!paused) {
                animIndex %= loginImages.length;
                Logger.debug("anim animIndex="+animIndex+",isBreak=" + paused);
                if (flipCount % 2 == 0) {
                    frontImage.bringToFront();
                    int behindIndex = animIndex + 1;
                    if(behindIndex >= loginImages.length)
                        behindIndex = 0;
                    backImage.setImageResource(loginImages[behindIndex]);
                    backImage.startAnimation(backgroundAnim);
                    frontImage.startAnimation(imageAnim);

                    Logger.debug("frontIndex=" + animIndex + ",behindIndex=" + behindIndex);
                } else {
                    backImage.bringToFront();
                    int behindIndex = animIndex + 1;
                    if(behindIndex >= loginImages.length)
                        behindIndex = 0;
                    frontImage.setImageResource(loginImages[behindIndex]);
                    frontImage.startAnimation(backgroundAnim);
                    backImage.startAnimation(imageAnim);
                    Logger.debug("frontIndex=" + animIndex + ",behindIndex=" + behindIndex);
                }

                textImage.setImageResource(textImages[animIndex]);
                // The caption and then the button are raised after the image views, so bringing an
                // image view to the front cannot cover them.
                textImage.bringToFront();
                textImage.startAnimation(textImageAnim);
                animIndex++;
                flipCount++;
                goLoginButton.bringToFront();

            }
    }

    private void startAnim() {
        Logger.debug("anim startAnim...animIndex=0");
        // Resetting both counters means every resume starts at the first slide with frontImage on
        // top.
        paused = false;
        animIndex = 0;
        flipCount = 0;
        requestReverseGeo();
    }

    private void stopAnim() {
        // Setting paused first makes any end callback fired by the cancels below return without
        // starting another step.
        paused = true;
        flipCount = 0;
        imageAnim.cancel();
        textImageAnim.cancel();
        Logger.debug("anim stopAnim");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    public void goLogin(View v) {
        LoginPwdActivity.start(this);
    }

    @Override
    public void onBackPressed() {
    }

    @Override
    public void finish() {
        // Replaces the default exit transition with the slide-back animations.
        super.finish();
        overridePendingTransition(R.anim.slide_back_in,R.anim.slide_back_out);
    }
}
