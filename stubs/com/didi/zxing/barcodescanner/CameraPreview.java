// Stands in for the camera preview: this machine has no camera, so the preview shows nothing,
// starts at once on resume and stops on pause; the listeners hear each step as a camera's would.
package com.didi.zxing.barcodescanner;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class CameraPreview extends FrameLayout {

    /**
     * 预览状态: a 尺寸已定, b 已开始, c 已停止, d 相机已关闭
     */
    public interface StateListener {
        void a();

        void b();

        void c();

        void d();

        void cameraError(Exception error);
    }

    public interface CameraPreviewListener extends StateListener {
        void onPreviewSized();

        void onPreviewStarted();

        void onPreviewStopped();

        void onCameraClosed();

        void onCameraError(Exception e);

        @Override
        default void a() {
            onPreviewSized();
        }

        @Override
        default void b() {
            onPreviewStarted();
        }

        @Override
        default void c() {
            onPreviewStopped();
        }

        @Override
        default void d() {
            onCameraClosed();
        }

        @Override
        default void cameraError(Exception error) {
            onCameraError(error);
        }
    }

    private final List<StateListener> stateListeners = new ArrayList<>();
    private boolean previewActive;

    public CameraPreview(Context context) {
        super(context);
    }

    public CameraPreview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addStateListener(StateListener listener) {
        stateListeners.add(listener);
    }

    public void resume() {
        if (previewActive) {
            return;
        }
        previewActive = true;
        for (StateListener listener : new ArrayList<>(stateListeners)) {
            listener.a();
        }
        for (StateListener listener : new ArrayList<>(stateListeners)) {
            listener.b();
        }
    }

    public void pause() {
        if (!previewActive) {
            return;
        }
        previewActive = false;
        for (StateListener listener : new ArrayList<>(stateListeners)) {
            listener.c();
        }
        for (StateListener listener : new ArrayList<>(stateListeners)) {
            listener.d();
        }
    }

    public boolean isPreviewActive() {
        return previewActive;
    }
}
