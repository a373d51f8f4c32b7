/*
 * Finds the scan view in the root. While started, it slides the view from its place down to the
 * bottom of its parent every 1.5 s, jumping back to the top on each repeat. When stopped, it hides
 * the view as GONE. If the view is not found, both calls do nothing.
 */
package com.didi.sdk.safetyguard.ui.view;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;

import com.didi.sdk.safetyguard.R;

/**
 * A light bar sweeping down over the shield icon while the guard scans the trip.
 */
public class ScanAnimation {

    private final View mScanView;
    private ObjectAnimator mAnimator;

    public ScanAnimation(View root) {
        mScanView = root.findViewById(R.id.sg_oc_safety_guard_scan);
    }

    public void startScanAnimator() {
        if (mScanView == null || (mAnimator != null && mAnimator.isRunning())) {
            return;
        }
        mScanView.setVisibility(View.VISIBLE);
        View parent = (View) mScanView.getParent();
        // The distance is measured when the scan starts. Before layout, both heights are 0 and the
        // bar would not move. For example, a 100 px parent and a 10 px bar give a 90 px sweep.
        float distance = parent == null ? 0 : parent.getHeight() - mScanView.getHeight();
        mAnimator = ObjectAnimator.ofFloat(mScanView, "translationY", 0f, distance);
        mAnimator.setDuration(1500);
        mAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mAnimator.start();
    }

    public void stopScanAnimator() {
        if (mAnimator != null) {
            mAnimator.cancel();
            // Clearing the field lets the next start pass its running check and create a new
            // animator.
            mAnimator = null;
        }
        if (mScanView != null) {
            mScanView.setVisibility(View.GONE);
        }
    }
}
