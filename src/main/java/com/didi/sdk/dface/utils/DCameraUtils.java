/*
 * Owns one android.hardware.Camera for the face flow. openCamera (or cameraAvaliable, which does
 * the same and reports success as a boolean) first tries the front camera and, only when that
 * fails and Build.MODEL is on WhiteListManager's list, the back camera. The opened camera and the
 * id that was used stay in fields until closeCamera stops and releases it. Call close before
 * opening again, since each open overwrites mCamera without releasing the previous one.
 */
package com.didi.sdk.dface.utils;

import android.hardware.Camera;
import android.os.Build;

import com.didi.hotpatch.Hack;

import java.lang.reflect.Field;

public class DCameraUtils {

    private static final String TAG = "DCameraUtils";
    /**
     * The currently open camera, or null when none is open or after closeCamera.
     */
    private Camera mCamera;
    /**
     * The value passed to Camera.open for the camera now held, read by getCameraId.
     */
    private int mCameraId;
    private boolean mFaceDetectionRunning;

    public DCameraUtils() {
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {}
        }
    }

    /**
     * Opens the camera as a side effect, so a true result leaves it held in mCamera and
     * closeCamera must still be called.
     */
    public boolean cameraAvaliable() {
        if (Camera.getNumberOfCameras() < 0) {
            return false;
        }
        try {
            mCamera = Camera.open(Camera.CameraInfo.CAMERA_FACING_FRONT);
            mCameraId = Camera.CameraInfo.CAMERA_FACING_FRONT;
        } catch (Exception e) {
            // Fallback to the back camera is allowed only for models listed in WhiteListManager;
            // other models fail here.
            String phoneModel = Build.MODEL;
            if (!WhiteListManager.getInstance().isInWhiteList(phoneModel)) {
                return false;
            }
            try {
                mCamera = Camera.open(Camera.CameraInfo.CAMERA_FACING_BACK);
                mCameraId = Camera.CameraInfo.CAMERA_FACING_BACK;
            } catch (Exception e2) {
                return false;
            }
        }
        // True only when an open call returned a camera.
        return mCamera != null ? true : false;
    }

    /**
     * 打开相机
     */
    public Camera openCamera() {
        if (Camera.getNumberOfCameras() < 0) {
            return null;
        }
        try {
            mCamera = Camera.open(Camera.CameraInfo.CAMERA_FACING_FRONT);
            mCameraId = Camera.CameraInfo.CAMERA_FACING_FRONT;
        } catch (Exception e) {
            String phoneModel = Build.MODEL;
            if (!WhiteListManager.getInstance().isInWhiteList(phoneModel)) {
                return null;
            }
            try {
                mCamera = Camera.open(Camera.CameraInfo.CAMERA_FACING_BACK);
                mCameraId = Camera.CameraInfo.CAMERA_FACING_BACK;
            } catch (Exception e2) {
                return null;
            }
        }
        return mCamera;
    }

    /**
     * 关闭相机
     */
    public void closeCamera() {
        if (mCamera == null) {
            return;
        }
        try {
            // Reads the Camera object's private mFaceDetectionRunning flag by reflection; a
            // missing field or blocked access is printed and closing continues.
            Field field = mCamera.getClass().getDeclaredField("mFaceDetectionRunning");
            field.setAccessible(true);
            mFaceDetectionRunning = field.getBoolean(mCamera);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        try {
            // Stops frames first and then detaches the preview callback; any failure is logged and
            // does not prevent the release below.
            mCamera.stopPreview();
            mCamera.setPreviewCallback(null);
        } catch (Exception e) {
            DLog.d(TAG, e.getMessage());
        } finally {
            // Runs in finally so the camera is released and the field cleared even when stopping
            // the preview throws; a second closeCamera then returns early.
            mCamera.release();
            mCamera = null;
        }
    }

    public int getCameraId() {
        return  mCameraId;
    }
}
