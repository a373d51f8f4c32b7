package com.didi.sdk.keyreport.ui.widge.photo;

import android.content.Context;
import android.view.ScaleGestureDetector;

/**
 * Reads pinches and tells its listener the scale factor; while a pinch goes on it is scaling.
 */
public class CustomGestureDetector {

    private final ScaleGestureDetector scaleDetector;

    public CustomGestureDetector(Context context, final OnGestureListener listener) {
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                listener.onScale(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
    }

    public boolean isScaling() {
        return scaleDetector.isInProgress();
    }
}
