// Stand-in for the Face++ liveness SDK's frame result (a device service, not rebuilt): the frame's
// mean brightness from its luma plane; the stand-in finds no face in it.
package com.megvii.livenessdetection;

public class DetectionFrame {

    private final float brightness;

    DetectionFrame(byte[] nv21, int width, int height) {
        int count = Math.min(nv21.length, width * height);
        long sum = 0;
        for (int i = 0; i < count; i++) {
            sum += nv21[i] & 0xff;
        }
        brightness = count == 0 ? 0 : (float) sum / count;
    }

    public boolean hasFace() {
        return false;
    }

    public float getBrightness() {
        return brightness;
    }
}
