// Stand-in for the Face++ liveness SDK's detector (a device service, not rebuilt): it takes the
// camera's frames, hands each on as a DetectionFrame, and fails the asked action once its time is
// up; it recognises no face, so no action ever succeeds.
package com.megvii.livenessdetection;

import android.content.Context;

import java.util.HashMap;

public class Detector {

    /** What the detector reports to its listener. */
    public interface a {
        DetectionType onDetectionSuccess(DetectionFrame frame);

        void onDetectionFailed(DetectionFailedType type);

        void onFrameDetected(long currentTime, DetectionFrame frame);
    }

    public enum DetectionType {
        NONE, DONE, BLINK, MOUTH, POS_YAW, POS_PITCH
    }

    public enum DetectionFailedType {
        ACTIONBLEND, NOTVIDEO, TIMEOUT
    }

    private final a_2 config;
    private a listener;
    private boolean ready;
    private DetectionType type = DetectionType.NONE;
    private long actionStart;
    private byte[] lastFrame;

    public Detector(Context context, a_2 config) {
        this.config = config;
    }

    /** Loads the model; fails without one. */
    public boolean a(Context context, byte[] model, String licence) {
        ready = model != null;
        return ready;
    }

    public void a(a listener) {
        this.listener = listener;
    }

    /** Starts the action asked for; its time runs from now. */
    public void a(DetectionType type) {
        this.type = type;
        actionStart = System.currentTimeMillis();
    }

    /** Resets the session. */
    public void d() {
        type = DetectionType.NONE;
        lastFrame = null;
    }

    /** One camera frame (NV21). */
    public void a(byte[] data, int width, int height, int angle) {
        if (!ready || listener == null || data == null) {
            return;
        }
        lastFrame = data;
        long now = System.currentTimeMillis();
        listener.onFrameDetected(now, new DetectionFrame(data, width, height));
        if (type != DetectionType.NONE && type != DetectionType.DONE && now - actionStart > config.timeout) {
            type = DetectionType.NONE;
            listener.onDetectionFailed(DetectionFailedType.TIMEOUT);
        }
    }

    /** The session's data: the last frame as the best image. */
    public com.megvii.livenessdetection.a.a h() {
        com.megvii.livenessdetection.a.a data = new com.megvii.livenessdetection.a.a();
        data.a = "";
        data.b = new HashMap<>();
        if (lastFrame != null) {
            data.b.put("image_best", lastFrame);
        }
        return data;
    }

    /** Releases the detector. */
    public void a() {
        ready = false;
        listener = null;
    }
}
