/*
 * Drives the animations around a shield view from a type value used as a bit mask: 1 scan, 2
 * ripple, 4 sound wave and 8 video-record animator. The exact values 16 and 32 instead show the
 * audio and video alerts. updateAnimation is the entry point: an alert stops every animator and
 * shows the alert, and any other non-negative type clears the alerts and restarts the animators to
 * match its bits. mCurAnimation keeps the last type and decides what runs. Only the ripple view is
 * found at construction; the scan, sound and video views are created on first use.
 */
package com.didi.sdk.safetyguard.ui.view;

import android.view.View;
import android.view.ViewStub;

import com.didi.sdk.safetyguard.R;
import com.didi.sdk.safetyguard.business.SafetyGuardViewProxy;

/**
 * safetyguard animation settings
 */
public class AnimationHolder {

    private RippleBackground mRippleAnimation;

    private ScanAnimation mScanAnimation;

    private SoundWaveView mAudioRecordAnimation;

    private VideoCameraAnimation mVideoCameraAnimation;

    private SafetyGuardViewProxy mViewProxy;

    /**
     * Last type applied; bits 1, 2 and 4 pick the cyclic animators and bit 8 the acyclic video
     * one.
     */
    private int mCurAnimation = 0;

    private View mRoot;

    public AnimationHolder(View root, SafetyGuardViewProxy viewProxy) {
        mRoot = root;
        mViewProxy = viewProxy;
        mRippleAnimation = (RippleBackground) root.findViewById(R.id.sg_oc_safety_guard_view_anim);
    }

    public void setAnimationType(int type) {
        mCurAnimation = type;
    }

    /**
     * The same color string goes to the shield icon and the ripple.
     */
    public void updateBg(String color) {
        mViewProxy.getShieldIcon().updateShieldIcon(mRoot, color);
        mRippleAnimation.setRippleColor(color);
    }

    /**
     * Negative types do nothing. Only the exact values 16 and 32 count as alerts, so a type like
     * 17 is read as a bit mask and only its scan bit acts.
     */
    public void updateAnimation(int newType) {
        if(isAlert(newType)){
            stopCyclicAnimators();
            stopAcyclicAnimators();
            setAnimationType(newType);
            displayAlert(newType);
        }else if(newType >= 0){
            resetAlert();
            // Checked before setAnimationType because it compares against the old type. Example:
            // from 10 to 10 gives 10 & 8 & 10 = 8, so the running video animator is left alone.
            // From 1 to 9 gives 0, so it is started.
            if(includeAcyclicAnimator(newType)){
                setAnimationType(newType);
                startCyclicAnimators();
            }else{
                setAnimationType(newType);
                startCyclicAnimators();
                startAcyclicAnimators();
            }
        }
    }

    private boolean includeAcyclicAnimator(int newType){
        return (newType & 8 & mCurAnimation) == 8;
    }

    private void startAcyclicAnimators(){
        stopVideoRecordAnimator();
        if ((mCurAnimation & 8) == 8) {
            startVideoRecordAnimator();
        }
    }

    private void stopAcyclicAnimators(){
        stopVideoRecordAnimator();
    }

    public void startCyclicAnimators(){
        // Stopping all three first means a bit cleared in the new type stops its animator.
        stopCyclicAnimators();
        if ((mCurAnimation & 1) == 1) {
            startScanAnimator();
        }
        if ((mCurAnimation & 2) == 2) {
            startRippleAnimator();
        }
        if ((mCurAnimation & 4) == 4) {
            startAudioRecordAnimator();
        }
    }

    public void stopCyclicAnimators(){
        stopScanAnimator();
        stopRippleAnimator();
        stopAudioRecordAnimator();
    }

    /**
     * Lazily creates the shared video/camera view, which the video-record animator also uses.
     */
    private void displayAlert(int newType){
        if(null == mVideoCameraAnimation){
            mVideoCameraAnimation = new VideoCameraAnimation(mRoot);
        }
        if(32 == newType){
            // start video alert animation
            mVideoCameraAnimation.displayVideoAlert();
        }else if(16 == newType){
            mVideoCameraAnimation.displayAudioAlert();
        }
    }

    private void resetAlert(){
        if(null != mVideoCameraAnimation){
            mVideoCameraAnimation.removeVideoAlert();
            mVideoCameraAnimation.removeAudioAlert();
        }
    }

    private void startRippleAnimator() {
        mViewProxy.setRippleAnimationPadding(true);
        mRippleAnimation.startRippleAnimation();
    }

    private void stopRippleAnimator() {
        mViewProxy.setRippleAnimationPadding(false);
        mRippleAnimation.stopRippleAnimation();
    }

    private void startScanAnimator() {
        if (null == mScanAnimation) {
            mScanAnimation = new ScanAnimation(mRoot);
        }

        mScanAnimation.startScanAnimator();
    }

    private void stopScanAnimator() {
        if (null != mScanAnimation) {
            mScanAnimation.stopScanAnimator();
        }
    }

    private void startAudioRecordAnimator() {
        if (null == mAudioRecordAnimation) {
            // A ViewStub can be inflated only once, so this runs only while mAudioRecordAnimation
            // is still null; later starts just make the view visible.
            ViewStub stub = (ViewStub) mRoot.findViewById(R.id.sg_base_sound_view_stub);
            stub.inflate();
            mAudioRecordAnimation = (SoundWaveView) mRoot.findViewById(R.id.sg_oc_safety_guard_sound);
        }
        mAudioRecordAnimation.setVisibility(View.VISIBLE);
    }

    private void stopAudioRecordAnimator() {
        if (null != mAudioRecordAnimation) {
            mAudioRecordAnimation.setVisibility(View.GONE);
        }
    }

    private void startVideoRecordAnimator() {
        if(null == mVideoCameraAnimation){
            mVideoCameraAnimation = new VideoCameraAnimation(mRoot);
        }
        mVideoCameraAnimation.startAnimator();
    }

    private void stopVideoRecordAnimator() {
        if(null != mVideoCameraAnimation){
            mVideoCameraAnimation.stopAnimator();
        }
    }

    private boolean isAlert(int newType){
        return newType == 16 || newType == 32;
    }
}
