/*
 * Ties the scan view's preview to the page's lifecycle and to the camera permission. resume opens
 * the camera when permission is held, and otherwise asks for it at most once per manager. A grant
 * comes back through onRequestPermissionsResult, which opens the camera then. openCamera re-arms
 * the single-decode callback before resuming, because the view drops it after each result. After
 * destroy, neither resume nor a late grant opens the camera again.
 */
package com.didi.zxing.barcodescanner;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * 扫码页的相机生命周期: 有相机权限才开预览, 没有就先请求
 */
public class CaptureManager {
    /**
     * Marks this manager's request in onRequestPermissionsResult. The page must forward its
     * permission results here for a grant to open the camera.
     */
    private static final int CAMERA_PERMISSION_REQUEST_CODE = 250;

    private final Activity activity;
    private final DecoratedBarcodeView barcodeView;
    private BarcodeCallback callback;
    private boolean askedPermission;
    private boolean destroyed;

    public CaptureManager(Activity activity, DecoratedBarcodeView barcodeView) {
        this.activity = activity;
        this.barcodeView = barcodeView;
    }

    public void setBarcodeCallback(BarcodeCallback callback) {
        this.callback = callback;
        barcodeView.getBarcodeView().decodeSingle(callback);
    }

    public void setPreviewListener(CameraPreview.StateListener listener) {
        barcodeView.getBarcodeView().addStateListener(listener);
    }

    public void resume() {
        if (destroyed) {
            return;
        }
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA)
                == PackageManager.PERMISSION_GRANTED) {
            openCamera();
        } else if (!askedPermission) {
            askedPermission = true;
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA},
                    CAMERA_PERMISSION_REQUEST_CODE);
        }
    }

    private void openCamera() {
        if (callback != null) {
            barcodeView.getBarcodeView().decodeSingle(callback);
        }
        barcodeView.getBarcodeView().resume();
    }

    public void pause() {
        barcodeView.getBarcodeView().pause();
    }

    public void destroy() {
        destroyed = true;
        pause();
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == CAMERA_PERMISSION_REQUEST_CODE && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED && !destroyed) {
            openCamera();
        }
    }
}
