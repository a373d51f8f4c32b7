/*
 * Fragment counterpart of the scanning screen: it builds the layout in `onCreateView`, then wires
 * views and a `CaptureManager` in `onViewCreated`, looking up every view through `rootView`.
 * `onStart` checks camera permission; capture resumes only once `cameraPermitted` is true, either
 * at once or when the fragment's own permission result arrives. A decoded result pauses capture
 * before handing it to `onScanResult`. The torch flags are shared by the torch listener, the
 * optional light sensor and `toggleTorch`, and `onDestroy` releases capture, torch, sensor and
 * pending handler tasks.
 */
package com.didi.zxing.scan;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.didi.commoninterfacelib.permission.PermissionChecker2;
import com.didi.commoninterfacelib.permission.PermissionDialog;
import com.didi.commoninterfacelib.permission.TheOneBaseFragment;
import com.didi.dqr.ResultPoint;
import com.didi.sdk.logging.Logger;
import com.didi.sdk.logging.LoggerFactory;
import com.didi.sdk.view.dialog.AlertDialogFragment;
import com.didi.tracker.scan.ScanTracker;
import com.didi.zxing.R;
import com.didi.zxing.barcodescanner.BarcodeCallback;
import com.didi.zxing.barcodescanner.BarcodeResult;
import com.didi.zxing.barcodescanner.CameraPreview;
import com.didi.zxing.barcodescanner.CaptureManager;
import com.didi.zxing.barcodescanner.DecoratedBarcodeView;
import com.didi.zxing.barcodescanner.ViewfinderView;
import com.didi.zxing.scan.listener.ScanListeners;
import com.didi.zxing.scan.util.ActivityStateChecker;
import com.didi.zxing.scan.util.PermissionTipView;

import java.util.List;
import java.util.UUID;

public abstract class BaseQrCodeScanFragment extends TheOneBaseFragment
        implements ScanListeners.ScanResultListener, ScanListeners.ScanStateListener, ScanListeners.ScanViewCallbacks {

    /**
     * 相机权限请求码
     */
    public static final int REQUEST_CODE_CAMERA_PERMISSION = 1008;

    private static final float LIGHT_THRESHOLD = 40;
    /**
     * Root of the inflated layout; every view lookup below goes through it, so it must be set
     * before `onViewCreated` runs.
     */
    protected View rootView;

    /**
     * 内层条形码扫码结果返回的监听器，主要用来改变扫描的状态
     */
    protected CaptureManager capture;
    /**
     * 内层条形码识别块
     */
    private DecoratedBarcodeView barcodeView;
    /**
     * 扫码框，提供了动画以及改变了扫码框可视区域的方法
     */
    protected ViewfinderView viewfinderView;

    /**
     * Loading动画的view
     */
    protected View loadingView;

    private Logger logger = LoggerFactory.getLogger("BaseQrCodeScanActivity");

    private Handler handler = new Handler(Looper.getMainLooper());
    private AlertDialogFragment dialogFragment = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A fresh tracking session id is set each time the view is created.
        ScanTracker.setSessionId(UUID.randomUUID().toString());

        // Inflated without attaching, since the fragment manager adds the returned view to the
        // container.
        rootView = inflater.inflate(getLayoutResId(), container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
        initCapture();
        // The permission tip is attached to this fragment's root view rather than the window.
        if(rootView instanceof ViewGroup) {
            permissionTip = new PermissionTipView((ViewGroup)rootView);
        }
    }

    protected int getLayoutResId() {
        return R.layout.a_qr_code_scan;
    }

    /**
     * 是否已获取相机权限
     */
    private boolean cameraPermitted;
    /**
     * 权限授权状态提示
     */
    private PermissionTipView permissionTip;
    /**
     * 相机权限不足的弹窗
     */
    private AlertDialog permissionDialog;
    /**
     * 获取权限弹窗的标题
     * @return 权限弹窗的标题
     */
    protected int getPermissionTitleResId() {
        return R.string.qr_code_scan_camera_permission_title_text;
    }

    /**
     * 获取权限弹窗的描述
     * @return 权限弹窗的描述
     */
    protected int getPermissionDescResId() {
        return R.string.qr_code_scan_camera_permission_desc_text;
    }

    /**
     * When permission is missing, the fragment asks for it itself, so the result comes to this
     * fragment's `onRequestPermissionsResult`.
     */
    private void requestCameraPermission() {
        if (PermissionChecker2.hasPermissions(getContext(), new String[]{Manifest.permission.CAMERA})) {
            cameraPermitted = true;
            if (capture != null) {
                capture.resume();
            }
        } else {
            if (null != permissionTip) {
                permissionTip.show(getPermissionTitleResId(), getPermissionDescResId(), 100L);
            }
            //主动请求
            requestPermissions(new String[]{Manifest.permission.CAMERA}, REQUEST_CODE_CAMERA_PERMISSION);
        }
    }

    /**
     * The custom layout and its setup come before the loading view, barcode view and viewfinder
     * are looked up, so `setupCustomView` cannot use those fields yet.
     */
    private void initViews() {
        final LayoutInflater inflater = getLayoutInflater();
        //第一步进行初始化layout,用于真正的使用
        int customLayoutResId = getCustomLayoutResId();
        if(customLayoutResId != 0) {
            inflater.inflate(customLayoutResId, (ViewGroup) rootView.findViewById(R.id.qr_code_custom_view));
            // `setupCustomView` is called only when a custom layout id other than 0 is given.
            setupCustomView();
        }

        inflater.inflate(getLoadingLayoutResId(),
                (ViewGroup) rootView.findViewById(R.id.zxing_barcode_loading));
        // The torch listener keeps `torchOn` in step with the view and reports each change to the
        // subclass.
        barcodeView = (DecoratedBarcodeView) rootView.findViewById(R.id.bv_scanner_container);
        barcodeView.setTorchListener(new DecoratedBarcodeView.TorchListener() {
            @Override
            public void onTorchOn() {
                torchOn = true;
                onTorchStateChanged(true);
            }

            @Override
            public void onTorchOff() {
                torchOn = false;
                onTorchStateChanged(false);
            }
        });
        viewfinderView = (ViewfinderView) rootView.findViewById(R.id.zxing_viewfinder_view);
        viewfinderView.setAnimeFlag(false);
        initLoadingView();
    }

    /**
     * The host activity is passed to the capture manager, so this must run while the fragment is
     * attached.
     */
    private void initCapture() {
        capture = new CaptureManager(getActivity(), barcodeView);
        capture.setBarcodeCallback(new BarcodeCallback() {
            @Override
            public void onResult(BarcodeResult result) {
                // Capture is paused before the subclass sees the result, so no more frames are
                // decoded; resuming is left to the subclass.
                if (capture != null) {
                    capture.pause();
                }
                onScanResult(result);
            }

            @Override
            public void onResultPoints(List<ResultPoint> resultPoints) {
            }
        });
        capture.setPreviewListener(new CameraPreview.CameraPreviewListener() {
            @Override
            public void onPreviewSized() {
            }

            @Override
            public void onPreviewStarted() {
                // The first preview frame removes the loading view and starts the viewfinder
                // animation.
                hideLoadingView();
                viewfinderView.setAnimeFlag(true);
            }

            @Override
            public void onPreviewStopped() {
                viewfinderView.setAnimeFlag(false);
            }

            @Override
            public void onCameraClosed() {
            }

            @Override
            public void onCameraError(Exception e) {
                // After a camera error, capture is resumed again after 2000 ms unless it has been
                // destroyed by then.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (capture != null) {
                            capture.resume();
                        }
                    }
                }, 2000);
                e.printStackTrace();
            }
        });
        // Registers the light sensor only when `isLightSensorEnabled` returns true.
        initLightSensor();
    }

    /**
     * 用于判断摄像头是否可用
     * @return true 摄像头可用, false 摄像头被占用或者被禁用
     */
    public static boolean isCameraAvailable() {
        // Opens the back camera and round-trips its parameters; any exception, including a null
        // camera from `open` on a device without a back camera, returns false, and the camera is
        // always released.
        boolean isAvailable = true;
        Camera camera = null;
        try {
            camera = Camera.open();
            Camera.Parameters parameters = camera.getParameters();
            camera.setParameters(parameters);
        } catch (Exception e) {
            isAvailable = false;
        }

        if (camera != null) {
            try {
                camera.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return isAvailable;
    }

    private Sensor lightSensor;
    private SensorManager sensorManager;
    private boolean torchOn;
    /**
     * Set when the user turns the torch off, so the light sensor does not turn it on again until
     * it is released.
     */
    private boolean torchSuspended;
    private SensorEventListener lightSensorListener = new SensorEventListener() {

        @Override public void onAccuracyChanged(Sensor sensor, int accuracy) {

        }

        @Override public void onSensorChanged(SensorEvent event) {
            // The first value of a light event is the reading in lux; for example 25 is at or
            // below 40, so the torch turns on unless it is already on or suspended.
            if (event.values[0] <= LIGHT_THRESHOLD) {
                if (!torchOn && !torchSuspended) {
                    barcodeView.setTorchOn();
                    torchOn = true;
                }
            }
        }
    };

    private void initLightSensor() {
        if (this.isLightSensorEnabled()) {
            // Uses the fragment's context, so this needs the fragment to be attached.
            sensorManager = (SensorManager) getContext()
                    .getSystemService(Context.SENSOR_SERVICE);
            lightSensor = sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT);
            if (lightSensor != null) {
                sensorManager.registerListener(lightSensorListener, lightSensor,
                        SensorManager.SENSOR_DELAY_NORMAL);
            }
        }
    }

    private void releaseLightSensor() {
        if (lightSensor != null) {
            if (sensorManager == null) {
                // Falls back to fetching the manager so unregistering does not use a null
                // reference.
                sensorManager = (SensorManager) getContext().getApplicationContext()
                        .getSystemService(Context.SENSOR_SERVICE);
            }
            sensorManager.unregisterListener(lightSensorListener);
            lightSensor = null;
            torchSuspended = false;
        }
    }

    /**
     * Loading动画的布局,如需要自定义动画，请重写该方法，并覆盖内部实现布局
     *
     * @return 布局id
     */
    @Override
    public int getLoadingLayoutResId() {
        return R.layout.zxing_qr_code_loading;
    }

    /**
     * loading动画 自定的布局可以重写他
     */
    @Override
    public void initLoadingView() {
        this.loadingView = rootView.findViewById(R.id.zxing_rl_surface_loading);
    }

    /**
     * loading动画 自定的布局可以重写他
     */
    @Override
    public void hideLoadingView() {
        // Removes the loading view from its parent after 100 ms on the main thread and nulls it,
        // so later preview starts do nothing.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (loadingView != null) {
                    if (loadingView.getParent() != null) {
                        ((ViewGroup) (loadingView.getParent())).removeView(loadingView);
                        loadingView = null;

                    }
                }

            }
        }, 100);
    }

    /**
     * 自定义layout
     *
     * @return 自定义layoutid
     */
    protected abstract int getCustomLayoutResId();

    /**
     * 初始化你自定义界面的事件
     */
    protected abstract void setupCustomView();

    @Override
    public void onResume() {
        super.onResume();
        resumeCapture();
    }

    /**
     * Shared by `onResume` and subclasses: it resumes only after permission was granted and while
     * the capture manager still exists.
     */
    protected void resumeCapture() {
        if (cameraPermitted && capture != null) {
            capture.resume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Guarded because `onPause` can run after `releaseResources` has nulled the capture
        // manager.
        if (capture != null ) {
            capture.pause();
        }
        dismissPermissionDialog();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        releaseResources();
    }

    /**
     * Pause comes before destroy and the field is nulled so delayed retries skip it; pending
     * handler tasks are cleared here, because a fragment has no `finish`.
     */
    private void releaseResources() {
        if (capture != null) {
            capture.pause();
            capture.destroy();
            capture = null;
        }
        if (torchOn) {
            barcodeView.setTorchOff();
        }
        releaseLightSensor();
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Closes the host activity if the fragment is still attached to one.
     */
    private void finishActivity() {
        Activity activity = getActivity();
        if(activity != null) {
            activity.finish();
        }
    }

    // Camera Permission
    @Override
    public void onRequestPermissionsResult(final int requestCode, String[] permissions, final int[] grantResults) {
        logger.info("");
        // Results are ignored once the fragment is detached or its host is missing or no longer
        // usable.
        if (isDetached()) {
            return;
        }
        FragmentActivity activity = getActivity();
        if(activity == null) {
            return;
        }
        if (ActivityStateChecker.isActivityInvalid(activity)) {
            return;
        }
        // An empty result array is ignored and the tip stays shown; otherwise the tip is hidden
        // whatever the answer was.
        if (requestCode == REQUEST_CODE_CAMERA_PERMISSION && grantResults.length > 0) {
            //权限被处理,不用显示
            if (null != permissionTip) {
                permissionTip.hide();
            }
            // Here the grant is checked and capture resumed directly on the calling thread.
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                cameraPermitted = true;
                if(capture != null) {
                    capture.resume();
                }
            }
        }
    }

    /**
     * Shows a dialog for the first permission in the array; its button closes the host activity.
     * The dialog is kept so `onPause` can dismiss it.
     */
    protected void showPermissionTip(final String[] permissions) {
        permissionDialog = PermissionDialog.show(getActivity(), permissions[0], new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishActivity();
            }
        });
    }

    protected void dismissPermissionDialog() {
        if (null != permissionDialog && permissionDialog.isShowing()) {
            try {
                permissionDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        requestCameraPermission();
    }

    /**
     * Switches the torch and keeps `torchOn` in step; turning it off also suspends automatic
     * lighting until the sensor is released.
     */
    protected void toggleTorch() {
        if (torchOn) {
            torchSuspended = true;
            barcodeView.setTorchOff();
            torchOn = false;
        } else {
            barcodeView.setTorchOn();
            torchOn = true;
        }
    }

    /**
     * Off by default; subclasses return true to let low light switch the torch on.
     */
    protected boolean isLightSensorEnabled() {
        return false;
    }
}
