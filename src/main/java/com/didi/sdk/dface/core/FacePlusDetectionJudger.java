/*
 * Checks each frame before the actions begin and reports through the callback a prompt for a
 * missing face, for too dark or too bright light, or a pass. After one pass it stays silent until
 * reset.
 */
package com.didi.sdk.dface.core;

import android.content.Context;

import com.didi.sdk.dface.R;
import com.megvii.livenessdetection.DetectionFrame;

/**
 * Before the actions start: a face must be in the frame and its light within the server's range.
 */
public class FacePlusDetectionJudger implements Judger {

    private JudgeCallBack mCallBack;
    private FacePlusCamera mCamera;
    private int mMinBrightness;
    private int mMaxBrightness = 255;
    private boolean mPassed;

    public void init(Context context, FacePlusCamera camera) {
        mCamera = camera;
    }

    /** A bound of 0 or less is no bound. */
    public void setBrightNess(int min, int max) {
        // For example, (-5, 0) gives the full range 0 to 255, while (40, 200) passes frames
        // between 40 and 200 inclusive.
        mMinBrightness = Math.max(0, min);
        mMaxBrightness = max > 0 ? max : 255;
    }

    @Override
    public void setCallBack(JudgeCallBack callBack) {
        mCallBack = callBack;
    }

    public void startJudge(Context context, DetectionFrame frame) {
        if (mCallBack == null || frame == null || mPassed || mCamera == null || mCamera.getCamera() == null) {
            return;
        }
        // The face check comes first, so a frame without a face gets that prompt whatever its
        // brightness.
        if (!frame.hasFace()) {
            mCallBack.onJudge(false, context.getString(R.string.put_face_in_mask));
        } else if (frame.getBrightness() < mMinBrightness) {
            mCallBack.onJudge(false, context.getString(R.string.dface_too_dark));
        } else if (frame.getBrightness() > mMaxBrightness) {
            mCallBack.onJudge(false, context.getString(R.string.dface_too_bright));
        } else {
            // Set before the callback, so frames that arrive after a pass are ignored.
            mPassed = true;
            mCallBack.onJudge(true, "");
        }
    }

    @Override
    public void reset() {
        mPassed = false;
    }
}
