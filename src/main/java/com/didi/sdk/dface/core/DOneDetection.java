package com.didi.sdk.dface.core;

import com.megvii.livenessdetection.Detector;

/**
 * One action of the liveness check: the detector's type, the prompt shown and the voice played.
 */
public class DOneDetection {
    public final Detector.DetectionType type;
    public final String detectionDescription;
    public final int voiceResource;

    public DOneDetection(Detector.DetectionType type, String detectionDescription, int voiceResource) {
        this.type = type;
        this.detectionDescription = detectionDescription;
        this.voiceResource = voiceResource;
    }
}
