/*
 * Opens a camera for the liveness check, tells a callback whether that worked, and sizes, starts,
 * feeds and closes its preview. The front-facing camera is tried first. Only when that throws and
 * the device model is in the white list is the back camera tried. mCameraId records which one
 * opened, so getCameraAngle reads that camera's info.
 */
package com.didi.sdk.dface.core;

import android.app.Activity;
import android.content.Context;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Build;
import android.view.Surface;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.didi.sdk.dface.utils.WhiteListManager;

import java.io.IOException;

/**
 * The liveness check's camera: the front one, or the back one on the models of the white list.
 */
public class FacePlusCamera {

    private Camera mCamera;
    /**
     * Front until the back camera is opened instead; closeCamera does not reset it.
     */
    private int mCameraId = Camera.CameraInfo.CAMERA_FACING_FRONT;
    private OpenCallBack mOpenCallBack;

    public void setOpenCallBack(OpenCallBack openCallBack) {
        mOpenCallBack = openCallBack;
    }

    public Camera openCamera(Activity activity) {
        try {
            mCamera = Camera.open(Camera.CameraInfo.CAMERA_FACING_FRONT);
            mCameraId = Camera.CameraInfo.CAMERA_FACING_FRONT;
        } catch (Exception e) {
            mCamera = null;
            if (WhiteListManager.getInstance().isInWhiteList(Build.MODEL)) {
                try {
                    mCamera = Camera.open(Camera.CameraInfo.CAMERA_FACING_BACK);
                    mCameraId = Camera.CameraInfo.CAMERA_FACING_BACK;
                } catch (Exception e2) {
                    mCamera = null;
                }
            }
        }
        // The callback hears false when neither camera opened, and the method then returns null.
        if (mOpenCallBack != null) {
            mOpenCallBack.onOpen(mCamera != null);
        }
        return mCamera;
    }

    /** The preview's size on screen: the full width at the preview's aspect (portrait). */
    public RelativeLayout.LayoutParams getLayoutParam() {
        // Needs an open camera. Preview sizes are landscape, so the height scales the width by
        // width over height: a 640x480 preview at width 1080 gives height 1440, and a missing or
        // zero-height size gives a square.
        Camera.Size size = mCamera.getParameters().getPreviewSize();
        int width = com.megvii.demo.util.i.width;
        int height = size == null || size.height == 0 ? width : width * size.width / size.height;
        return new RelativeLayout.LayoutParams(width, height);
    }

    public Camera getCamera() {
        return mCamera;
    }

    public int getCameraId() {
        return mCameraId;
    }

    public void startPreview(SurfaceTexture surfaceTexture) {
        if (mCamera == null) {
            return;
        }
        try {
            mCamera.setPreviewTexture(surfaceTexture);
            mCamera.startPreview();
        } catch (IOException e) {
            com.didi.sdk.dface.utils.DLog.e("FacePlusCamera", e.getMessage());
        }
    }

    /** Hands each preview frame to the callback. */
    public void actionDetect(Camera.PreviewCallback callback) {
        if (mCamera != null) {
            mCamera.setPreviewCallback(callback);
        }
    }

    public void closeCamera() {
        if (mCamera == null) {
            return;
        }
        // The finally block releases and clears the camera even when stopping the preview throws.
        try {
            mCamera.stopPreview();
            mCamera.setPreviewCallback(null);
        } finally {
            mCamera.release();
            mCamera = null;
        }
    }

    /** How far the camera's picture is turned from the screen, in degrees. */
    public int getCameraAngle(Context context) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(mCameraId, info);
        int rotation = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRotation();
        // Maps the display rotation constant to degrees; any other value counts as 0.
        int degrees = rotation == Surface.ROTATION_90 ? 90 : rotation == Surface.ROTATION_180 ? 180
                : rotation == Surface.ROTATION_270 ? 270 : 0;
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            // The front camera's picture is mirrored, so the sum is subtracted from 360: a sensor
            // at 270 with rotation 0 gives 90.
            return (360 - (info.orientation + degrees) % 360) % 360;
        }
        // Back camera: a sensor at 90 with rotation 90 gives 0.
        return (info.orientation - degrees + 360) % 360;
    }
}
