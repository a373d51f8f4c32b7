/*
 * Runs the camera for card scanning. It opens the camera at the preview size held in the
 * activity's static fields and shows frames on a surface. Each frame is cropped to a centred 3:4
 * region, rotated 90 degrees, scaled down when both sides exceed 350, and handed to the
 * recognizer; results return through a(BankcardInfo) and go to the activity. The activity calls
 * startPreview (which opens the camera if needed), releaseCamera on pause and stopScanning on
 * teardown. The preview starts only when the camera is open and the surface exists. One callback
 * buffer is cycled per frame, and autofocus is re-requested 500 ms after each frame unless a
 * request is still outstanding.
 */
package com.didi.cardscan.view;

import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.os.Build;
import android.view.SurfaceHolder;

import com.didi.aoe.ocr.BankcardInfo;
import com.didi.aoe.ocr.d;
import com.didi.aoe.ocr.k;
import com.didi.aoe.vision.AoeVision;

import java.io.IOException;
import java.lang.ref.WeakReference;

public class CardOcrCameraController implements Camera.AutoFocusCallback, Camera.PreviewCallback,
        SurfaceHolder.Callback, d.a_2 {
    /**
     * Set while a frame is being converted and passed on; frames that arrive meanwhile have their
     * buffer handed straight back to the camera.
     */
    private boolean processing = false;
    /**
     * Makes the first delivered frame after each start or bind ask the activity to recompute
     * overlay geometry.
     */
    private boolean firstFrame = true;
    /**
     * Set in surfaceCreated only when a camera is already open, and cleared in surfaceDestroyed;
     * startPreview binds immediately only when it is true.
     */
    private boolean surfaceReady;
    private Camera camera;
    private byte[] previewBuffer;
    private d recognizer;
    /**
     * Together with lastFocusDone, compared by isFocusPending; both hold wall-clock milliseconds.
     */
    private long lastFocusRequest;
    private long lastFocusDone;
    /**
     * Weak so the controller does not keep the activity alive; every use checks get() for null.
     */
    private WeakReference<CardOcrScanActivity> activityRef;

    public CardOcrCameraController(CardOcrScanActivity activity) {
        activityRef = new WeakReference<>(activity);
    }

    /**
     * Resets both focus timestamps to zero so no focus counts as pending. The recognizer is
     * created once per controller and survives camera release.
     */
    public void startCamera() {
        lastFocusRequest = 0;
        lastFocusDone = 0;
        firstFrame = true;
        if (recognizer == null) {
            recognizer = new d(activityRef.get());
            recognizer.a(this);
            recognizer.a(new k.a_2().a());
        }
        // An already open camera keeps its parameters untouched.
        if (camera != null) {
            return;
        }
        camera = Camera.open();
        if (camera == null) {
            return;
        }
        setCameraOrientation(camera);
        Camera.Parameters parameters = camera.getParameters();
        // The activity must set previewWidth and previewHeight before this runs; startScan calls
        // chooseCameraPreviewSize first for that reason.
        parameters.setPreviewSize(CardOcrScanActivity.previewWidth,
                CardOcrScanActivity.previewHeight);
        camera.setParameters(parameters);
    }

    /**
     * Below API 21 this uses a fixed 90. Otherwise it uses camera 0's sensor orientation, and
     * adding 360 before the modulo keeps the result in 0..359, so 90 stays 90.
     */
    private void setCameraOrientation(Camera camera) {
        int dgree = 90;
        int displayOrientation = dgree;
        if (Build.VERSION.SDK_INT >= 21) {
            Camera.CameraInfo ci = new Camera.CameraInfo();
            android.hardware.Camera.getCameraInfo(0, ci);
            displayOrientation = (ci.orientation + 360) % 360;
        }
        camera.setDisplayOrientation(displayOrientation);
    }

    /**
     * Returns false when no camera could be opened or no recognizer exists, otherwise true, even
     * if binding waits for surfaceCreated.
     */
    public boolean startPreview(SurfaceHolder surfaceHolder) {
        if (camera == null) {
            startCamera();
        }
        if (camera == null || recognizer == null) {
            return false;
        }
        recognizer.d();
        assert surfaceHolder != null;
        // Allocated once per opened camera because releaseCamera clears it. With a 12-bit format,
        // integer division gives 1 byte per pixel, so a 640x480 preview yields 640*480*1*3 =
        // 921600 bytes.
        if (previewBuffer == null) {
            int bytesPerPixel = ImageFormat
                    .getBitsPerPixel(camera.getParameters().getPreviewFormat()) / 8;
            previewBuffer = new byte[CardOcrScanActivity.previewWidth
                    * CardOcrScanActivity.previewHeight * bytesPerPixel * 3];
            camera.addCallbackBuffer(previewBuffer);
        }
        surfaceHolder.addCallback(this);
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        camera.setPreviewCallbackWithBuffer(this);
        // If the surface already exists, binding happens here rather than in surfaceCreated.
        if (surfaceReady) {
            bindPreview(surfaceHolder);
        }
        return true;
    }

    /**
     * Clearing previewBuffer forces the next startPreview to allocate and register a buffer for
     * the newly opened Camera.
     */
    public void releaseCamera() {
        if (camera != null) {
            try {
                camera.stopPreview();
                camera.setPreviewDisplay(null);
            } catch (IOException e) {
                e.printStackTrace();
            }
            camera.setPreviewCallback(null);
            camera.release();
            previewBuffer = null;
            camera = null;
        }
    }

    public void stopScanning() {
        if (camera != null) {
            releaseCamera();
        }
        if (recognizer != null) {
            recognizer.f();
        }
        previewBuffer = null;
    }

    @Override
    public void onAutoFocus(boolean success, Camera camera) {
        lastFocusDone = System.currentTimeMillis();

    }

    /**
     * Skipped while a request is outstanding. The request time is stamped before the call, so a
     * completion in the same millisecond still ends the pending state, because the comparison is
     * strict.
     */
    public void requestAutoFocus() {
        if (!isFocusPending()) {
            lastFocusRequest = System.currentTimeMillis();
            try {
                camera.autoFocus(this);
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
    }

    private boolean isFocusPending() {
        return lastFocusDone < lastFocusRequest;
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        if (data == null) {
            return;
        }
        // Returning the buffer keeps delivery going; with setPreviewCallbackWithBuffer the camera
        // only fills buffers that were added back.
        if (processing) {
            if (camera != null) {
                camera.addCallbackBuffer(data);
            }
            return;
        }
        processing = true;
        if (firstFrame) {
            if (activityRef.get() != null) {
                firstFrame = false;
                activityRef.get().updateCameraPreviewRect();
            }
        }
        // Height and width are passed swapped because the crop is rotated 90 degrees. At 640x480
        // the crop is 360x480 at x=140, and the resize turns 480x360 into 466x350.
        CropOption cropOption = computeCropOption(CardOcrScanActivity.previewWidth, CardOcrScanActivity.previewHeight);
        ResizeOption resizeOption = computeResizeOption(cropOption.cropHeight, cropOption.cropWidth,
                350);

        byte[] buffer = AoeVision.cropAndRotateThenResize(data,
                CardOcrScanActivity.previewWidth,
                CardOcrScanActivity.previewHeight,
                90, cropOption.cropX, cropOption.cropY,
                cropOption.cropWidth, cropOption.cropHeight,
                resizeOption.resizeWidth,
                resizeOption.resizeHeight);
        recognizer.a(buffer, resizeOption.resizeWidth, resizeOption.resizeHeight, 0);
        // The buffer is re-added only after the recognizer call, so this data is not overwritten
        // while it is in use.
        if (camera != null) {
            camera.addCallbackBuffer(data);
        }
        processing = false;
        // Schedules a focus attempt half a second after every processed frame; requestAutoFocus
        // drops it while a focus is pending.
        if (activityRef.get() != null) {
            activityRef.get().postDelayed(new Runnable() {
                @Override
                public void run() {
                    requestAutoFocus();
                }
            }, 500L);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        if (camera != null) {
            surfaceReady = true;
            bindPreview(surfaceHolder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int w, int h) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        if (camera != null) {
            try {
                camera.stopPreview();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        surfaceReady = false;
    }

    /**
     * If setPreviewDisplay fails, the method returns without starting the preview. The autofocus
     * started here does not stamp lastFocusRequest.
     */
    private void bindPreview(SurfaceHolder surfaceHolder) {
        assert (surfaceHolder != null);
        assert (surfaceHolder.getSurface() != null);
        firstFrame = true;
        try {
            camera.setPreviewDisplay(surfaceHolder);
        } catch (IOException e) {
            return;
        }
        try {
            camera.startPreview();
            camera.autoFocus(this);
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void a(BankcardInfo result) {
        if (activityRef.get() != null) {
            activityRef.get().onCardRecognized(result);
        }
    }

    /**
     * Landscape frames keep the full height and a centred 3:4 width: for 640x480, width = 480*3/4
     * = 360 and x = (640-360)/2 = 140. Portrait frames are used whole.
     */
    private CropOption computeCropOption(int previewWidth, int previewHeight) {
        CropOption co = new CropOption();
        // 不整切4/3的情况下,裁剪出3/4左右进行识别
        if (previewWidth > previewHeight) {
            co.cropHeight = previewHeight;
            co.cropWidth = co.cropHeight * 3 / 4;
            co.cropX = (previewWidth - co.cropWidth) / 2;
            co.cropY = 0;
        } else {
            co.cropHeight = previewHeight;
            co.cropWidth = previewWidth;
            co.cropX = 0;
            co.cropY = 0;
        }

        return co;
    }

    /**
     * Output width comes from cropHeight because of the 90-degree rotation. Only when both sides
     * exceed targetRes is the shorter side set to targetRes and the other scaled: 480x360 with 350
     * gives 480/(360/350) ≈ 466.7, truncated to 466.
     */
    private ResizeOption computeResizeOption(int cropHeight, int cropWidth, int targetRes) {
        ResizeOption ro = new ResizeOption();
        ro.resizeWidth = cropHeight;
        ro.resizeHeight = cropWidth;
        if (cropHeight > targetRes && cropWidth > targetRes) {
            if (cropHeight > cropWidth) {
                ro.resizeWidth = (int) (cropHeight / (cropWidth * 1.0f / targetRes));
                ro.resizeHeight = targetRes;
            } else {
                ro.resizeWidth = targetRes;
                ro.resizeHeight = (int) (cropWidth / (cropHeight * 1.0f / targetRes));
            }
        }
        return ro;
    }

    private class CropOption {
        int cropWidth, cropHeight, cropX, cropY;

        @Override
        public String toString() {
            return "CropOption{" +
                    "width=" + cropWidth +
                    ", height=" + cropHeight +
                    ", x=" + cropX +
                    ", y=" + cropY +
                    '}';
        }
    }

    private class ResizeOption {
        int resizeWidth, resizeHeight;

        @Override
        public String toString() {
            return "ResizeOption{" +
                    "width=" + resizeWidth +
                    ", height=" + resizeHeight +
                    '}';
        }
    }
}
