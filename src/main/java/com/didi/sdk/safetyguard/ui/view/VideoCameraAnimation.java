/*
 * Finds the camera, video alert and audio alert views once in the root. While started, the camera
 * fades from full to 20% opacity and back, 800 ms each way, without end; stopping hides it. The
 * two alert marks are only shown or hidden, apart from the blink. Any view not found is skipped by
 * every method.
 */
package com.didi.sdk.safetyguard.ui.view;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;

import com.didi.sdk.safetyguard.R;

/**
 * The recording mark on the shield: a blinking camera while video is recorded, and a fixed
 * video or audio alert mark.
 */
public class VideoCameraAnimation {

    private final View mCamera;
    private final View mVideoAlert;
    private final View mAudioAlert;
    private ObjectAnimator mAnimator;

    public VideoCameraAnimation(View root) {
        mCamera = root.findViewById(R.id.sg_oc_safety_guard_video);
        mVideoAlert = root.findViewById(R.id.sg_oc_safety_guard_video_alert);
        mAudioAlert = root.findViewById(R.id.sg_oc_safety_guard_audio_alert);
    }

    public void startAnimator() {
        // A running blink is left as it is, so a second animator never fights the first over the
        // camera's alpha.
        if (mCamera == null || (mAnimator != null && mAnimator.isRunning())) {
            return;
        }
        mCamera.setVisibility(View.VISIBLE);
        mAnimator = ObjectAnimator.ofFloat(mCamera, "alpha", 1f, 0.2f);
        mAnimator.setDuration(800);
        // REVERSE makes every other run go from 0.2 back up to 1, so the blink pulses smoothly
        // instead of jumping back to full each cycle.
        mAnimator.setRepeatMode(ValueAnimator.REVERSE);
        mAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mAnimator.start();
    }

    public void stopAnimator() {
        if (mAnimator != null) {
            mAnimator.cancel();
            mAnimator = null;
        }
        // The camera may keep the alpha it had when cancelled, but the next start animates again
        // from 1.
        setVisible(mCamera, false);
    }

    public void displayVideoAlert() {
        setVisible(mVideoAlert, true);
    }

    public void displayAudioAlert() {
        setVisible(mAudioAlert, true);
    }

    public void removeVideoAlert() {
        setVisible(mVideoAlert, false);
    }

    public void removeAudioAlert() {
        setVisible(mAudioAlert, false);
    }

    private static void setVisible(View v, boolean visible) {
        if (v != null) {
            // GONE rather than INVISIBLE, so a hidden mark gives up its layout space.
            v.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }
}
