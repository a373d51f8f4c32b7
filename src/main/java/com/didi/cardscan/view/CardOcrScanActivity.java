/*
 * Hosts the bank-card scanning screen. It checks the camera permission, picks a preview size close
 * to the screen's aspect, then builds the camera controller and views; the camera is released on
 * pause and reopened on resume. A recognition result with state 3 opens a confirmation dialog, and
 * confirming reports the number through the scanner singleton's callback with code 0. Back, cancel
 * and startup failures report codes 1, 2 or 3 with no number. The static preview size is shared
 * with the controller and must be set before the controller opens the camera.
 */
package com.didi.cardscan.view;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.didi.aoe.bankocr.model.pojo.DetectInfo;
import com.didi.aoe.model.VisionImage;
import com.didi.aoe.ocr.BankcardInfo;
import com.didi.aoe.vision.AoeVision;
import com.didi.cardscan.CardScanResult;
import com.didi.cardscan.DidiCardScanner;
import com.didi.cardscan.R;
import com.didi.cardscan.ScanCallback;
import com.didi.cardscan.model.CardInfo;
import com.didi.cardscan.permission.PermissionCallback;
import com.didi.cardscan.permission.PermissionRequester;
import com.didi.cardscan.permission.PermissionUtils;
import com.didi.cardscan.utils.DialogUtils;
import com.didi.cardscan.utils.ScanRectUtils;
import com.didi.cardscan.utils.ScanTracker;
import com.didi.commoninterfacelib.b.c;
import com.didichuxing.security.safecollector.m;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.List;

/**
 * 银行卡
 */
public class CardOcrScanActivity extends AppCompatActivity {
    /**
     * Used for the permission request and also matched in onActivityResult.
     */
    private static final int REQUEST_CAMERA_PERMISSION = 11;
    /**
     * Shared with the controller. Keeps 640x480 when chooseCameraPreviewSize finds no supported
     * size or cannot open the camera.
     */
    public static int previewWidth = 640;
    public static int previewHeight = 480;
    private CardOcrPreView previewView;
    private CardOcrOverlayView overlayView;
    private CardOcrCameraController cameraController;
    /**
     * Set once a complete result reaches the confirmation dialog, and reported with the scan
     * duration in onDestroy.
     */
    private boolean resultFound = false;
    private String[] requiredPermissions = new String[]{Manifest.permission.CAMERA};
    /**
     * Stays zero when scanning never started, so onDestroy skips tracking.
     */
    private long startTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SECURE keeps the window contents out of screenshots and off non-secure displays.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (Build.VERSION.SDK_INT >= 23) {
            c.a(this, true, getResources().getColor(R.color.color_FFFFFF));
        }
        boolean permissionsGranted = PermissionUtils.hasPermissions(this, requiredPermissions);
        if (permissionsGranted) {
            startScan();
        } else {
            requestPermission(true);
        }
    }

    /**
     * 请求相机权限
     *
     * @param retry true:没有权限，弹窗对话框，终止或者重试
     */
    private void requestPermission(final boolean retry) {
        PermissionRequester.with(this)
                .request(requiredPermissions,
                        REQUEST_CAMERA_PERMISSION,
                        new PermissionCallback() {
                            @Override
                            public void onPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
                                // A mismatched code or null results counts as a failed request.
                                // The first time, a dialog offers cancel or retry; retry calls
                                // again with false, so a second such failure just returns.
                                if (requestCode != REQUEST_CAMERA_PERMISSION || grantResults == null) {
                                    if (!retry) {
                                        return;
                                    }
                                    DialogUtils.showPermissionDeniedDialog(CardOcrScanActivity.this, new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            cancelScan();
                                        }
                                    }, new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            requestPermission(false);
                                        }
                                    });
                                    return;
                                }
                                // Any entry that is not granted counts as denial; an empty results
                                // array leaves granted true.
                                boolean granted = true;
                                for (int result : grantResults) {
                                    if (result != PackageManager.PERMISSION_GRANTED) {
                                        granted = false;
                                        break;
                                    }
                                }
                                if (granted) {
                                    startScan();
                                    // Started here because onResume may already have run while no
                                    // controller existed.
                                    startPreview();
                                } else {
                                    cancelScan();
                                }
                            }
                        });
    }

    /**
     * Reports code 2 before closing.
     */
    private void cancelScan() {
        notifyResult(2);
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reopens the camera that onPause released. Does nothing until startScan has created the
        // controller.
        startPreview();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (cameraController != null) {
            cameraController.releaseCamera();
        }
    }

    @Override
    protected void onDestroy() {
        // Reports whether a result was found and how many milliseconds scanning ran.
        if (startTime > 0) {
            ScanTracker.getInstance().trackScanResult(resultFound, System.currentTimeMillis() - startTime);
        }
        if (cameraController != null) {
            cameraController.stopScanning();
            cameraController = null;
        }
        super.onDestroy();
        // The scanner singleton is released after the activity's own teardown.
        DidiCardScanner.getInstance().release();
    }

    private void startPreview() {
        assert (previewView != null);
        if (cameraController != null && previewView != null) {
            cameraController.startPreview(previewView.getSurfaceHolder());
        }
    }

    /**
     * 更新蒙层相关参数
     */
    public void updateCameraPreviewRect() {
        // Called by the controller on the first frame after each bind. Passes the surface bounds
        // in parent coordinates to the overlay before the scan rectangle is recomputed.
        SurfaceView surfaceView = previewView.getSurfaceView();
        if (overlayView != null) {
            Rect rect = new Rect(surfaceView.getLeft(),
                    surfaceView.getTop(),
                    surfaceView.getRight(),
                    surfaceView.getBottom());
            overlayView.setCameraPreviewRect(rect);
        }
        updateOverlayRect();
    }

    private void updateOverlayRect() {
        View view = previewView.getSurfaceView();
        if (view == null) {
            return;
        }
        // 按预览分辨率换算出扫描区域所占的高度
        int scaledHeight = (int) (view.getWidth() * 640 / 480
                * ((float) view.getHeight() * previewHeight / view.getWidth() / previewWidth));
        // For a 1080x2160 view and a 1920x1080 preview: 1080*640/480 = 1440 (integer), times
        // 2160*1080/1080/1920 = 1.125, gives scaledHeight 1620.
        Rect crop = ScanRectUtils.getScanRect(view.getWidth(), scaledHeight);
        // 垂直居中
        int top = (view.getHeight() - scaledHeight) / 2;
        // In that example top = (2160-1620)/2 = 270. The view's own top is added next to move the
        // rectangle into parent coordinates.
        crop.top += top;
        crop.bottom += top;
        crop.top += view.getTop();
        crop.bottom += view.getTop();
        overlayView.setScanRect(crop, 0);
    }

    /**
     * Compares the screen's height-to-width ratio with each size's width-to-height ratio, both
     * times 100. For a 1080x2160 screen the target is 200, and 1920x1080 scores 177, a difference
     * of 23.
     */
    private void chooseCameraPreviewSize() {
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        int height = size.y;
        // The decor view height replaces the display height when it is larger.
        int vh = getWindow().getDecorView().getHeight();
        if (height < vh) {
            height = vh;
        }
        int ratio = 100 * height / width;
        Camera.Size optimalSize = null;
        int minRatioDiff = 100;
        Camera camera = null;
        // If opening fails, code 2 is reported and finish is requested; camera stays null, so the
        // method returns with the defaults unchanged.
        try {
            camera = Camera.open();
        } catch (RuntimeException e) {
            notifyResult(2);
            finish();
        }
        if (camera == null) {
            return;
        }
        List<Camera.Size> sizes = camera.getParameters().getSupportedPreviewSizes();
        for (Camera.Size previewSize : sizes) {
            int previewRatio = 100 * previewSize.width / previewSize.height;
            int ratioDiff = Math.abs(previewRatio - ratio);
            // A tie replaces the current choice only when the size's width equals the screen
            // height. Because minRatioDiff starts at 100, differences of 100 or more win only
            // through that tie rule.
            if (ratioDiff < minRatioDiff || ratioDiff == minRatioDiff && previewSize.width == height) {
                minRatioDiff = ratioDiff;
                optimalSize = previewSize;
            }
        }
        if (optimalSize != null) {
            previewHeight = optimalSize.height;
            previewWidth = optimalSize.width;
        }
        // Released so the controller can open the camera itself.
        camera.release();
    }

    /**
     * Order matters here: the preview size is chosen before the controller opens the camera, and
     * the views are built afterwards. A controller failure reports code 3.
     */
    private void startScan() {
        ScanTracker.getInstance().trackScanStart();
        chooseCameraPreviewSize();
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
        try {
            cameraController = new CardOcrCameraController(this);
            cameraController.startCamera();
        } catch (Exception e) {
            e.printStackTrace();
            notifyResult(3);
            finish();
        }
        initViews();
        startTime = System.currentTimeMillis();
    }

    /**
     * May be called off the main thread. Only state 3 is handled; results in any other state are
     * ignored.
     */
    public void onCardRecognized(final BankcardInfo info) {
        Runnable resultRunnable = new Runnable() {
            @Override
            public void run() {
                if (info.getState() == 3) {
                    resultFound = true;
                    DialogUtils.showCardConfirmDialog(CardOcrScanActivity.this, buildCardInfo(info),
                            new DialogUtils.ConfirmCallback() {
                                @Override
                                public void onConfirm(String cardNumber) {
                                    // Reports the number handed back by the dialog with code 0,
                                    // then closes.
                                    DidiCardScanner cardScanner = DidiCardScanner.getInstance();
                                    ScanCallback callback = cardScanner.getScanCallback();
                                    if (callback != null) {
                                        CardScanResult result = new CardScanResult();
                                        result.resultCode = 0;
                                        result.cardNumber = cardNumber;
                                        callback.onScanResult(result);
                                    }
                                    finish();
                                }

                                @Override
                                public void onRescan() {
                                    // Restarts the preview for another attempt when the controller
                                    // still exists.
                                    if (cameraController != null) {
                                        startPreview();
                                    }
                                }
                            });
                }
            }
        };
        // Runs directly on the main thread; otherwise the work is posted to the UI thread.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            resultRunnable.run();
        } else {
            runOnUiThread(resultRunnable);
        }
    }

    /**
     * Returns null for null input. The image is null when no card-number box was detected.
     */
    private CardInfo buildCardInfo(BankcardInfo info) {
        if (info == null) {
            return null;
        }

        CardInfo cardInfo = new CardInfo();
        cardInfo.cardNumber = info.getCardNumber();
        cardInfo.cardImage = cropCardNumber(info.getImage(), info.getCardNumberDetectInfo());
        return cardInfo;
    }

    /**
     * Cuts the detected card-number box out of the NV21 frame without rotation. The result is
     * JPEG-compressed at quality 80 and decoded into a Bitmap, or null if the stream fails.
     */
    private Bitmap cropCardNumber(VisionImage visionImage, DetectInfo cardNumberDetectInfo) {
        if (cardNumberDetectInfo == null) {
            return null;
        }

        int w = cardNumberDetectInfo.getXmax() - cardNumberDetectInfo.getXmin();
        int h = cardNumberDetectInfo.getYmax() - cardNumberDetectInfo.getYmin();
        // Odd sizes are rounded down because NV21 stores chroma per 2x2 block: a 301x57 box
        // becomes 300x56.
        if (h % 2 == 1) {
            h -= 1;
        }
        if (w % 2 == 1) {
            w -= 1;
        }
        byte[] img = visionImage.getData();
        byte[] buf = AoeVision.cropAndRotate(
                img, visionImage.getWidth(), visionImage.getHeight(),
                0, cardNumberDetectInfo.getXmin(), cardNumberDetectInfo.getYmin(), w, h);

        YuvImage yuvimage = new YuvImage(buf, ImageFormat.NV21, w, h, null);
        Bitmap bitmap = null;
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            yuvimage.compressToJpeg(new Rect(0, 0, w, h), 80, baos);
            bitmap = BitmapFactory.decodeByteArray(baos.toByteArray(), 0, baos.size());
            baos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return bitmap;
    }

    /**
     * The overlay is added after the preview, so it draws on top. setWillNotDraw(false) makes the
     * overlay's onDraw run.
     */
    private void initViews() {
        FrameLayout container = new FrameLayout(this);
        previewView = new CardOcrPreView(this, null);
        previewView.setLayoutParams(new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        container.addView(previewView);
        overlayView = (CardOcrOverlayView) LayoutInflater.from(this).inflate(
                R.layout.activity_overlay_scan, container, false);
        overlayView.attachActivity(this);
        overlayView.setWillNotDraw(false);
        overlayView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        String processName = m.d(getApplicationContext());
        // A process name containing a particular package string selects one of two guide colours.
        if (processName != null && processName.contains("com.taxis99")) {
            overlayView.setGuideColor(getResources().getColor(R.color.color_FEA330));
        } else {
            overlayView.setGuideColor(getResources().getColor(R.color.color_FF7733));
        }

        // Optional intent extras: an account name shown on the overlay, and a flag that hides the
        // top hint (default false).
        String accountName = getIntent().getStringExtra("account_name");
        if (!TextUtils.isEmpty(accountName)) {
            overlayView.setAccount(accountName);
        }

        boolean hideTopHint = getIntent().getBooleanExtra("hide_top_hint", false);
        overlayView.setHideTopHint(hideTopHint);

        container.addView(overlayView);
        setContentView(container);
    }

    public void triggerAutoFocus() {
        if (cameraController != null) {
            cameraController.requestAutoFocus();
        }
    }

    /**
     * Runs on the UI thread through the overlay's handler, so the overlay must exist; initViews
     * creates it during startScan.
     */
    public void postDelayed(Runnable runnable, long delayMillis) {
        overlayView.postDelayed(runnable, delayMillis);
    }

    /**
     * Sends only a result code with no card number, and only if a callback is registered.
     */
    private void notifyResult(int resultCode) {
        CardScanResult cardScanResult = new CardScanResult();
        cardScanResult.resultCode = resultCode;
        ScanCallback scanCallback = DidiCardScanner.getInstance().getScanCallback();
        if (scanCallback != null) {
            scanCallback.onScanResult(cardScanResult);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On return for this request code, the permission is checked again directly instead of
        // reading the result.
        if (requestCode == REQUEST_CAMERA_PERMISSION) {
            boolean isGranted = PermissionUtils.hasPermissions(this, requiredPermissions);
            if (isGranted) {
                startScan();
                startPreview();
            } else {
                cancelScan();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Reports code 1 before the default back handling closes the screen.
        notifyResult(1);
        super.onBackPressed();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Each touch-down asks for autofocus. Returning false leaves the event unconsumed.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            triggerAutoFocus();
        }
        return false;
    }
}
