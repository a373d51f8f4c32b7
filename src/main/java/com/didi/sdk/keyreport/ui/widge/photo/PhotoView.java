/*
 * An image view zoomed by pinching, which switches between FIT_CENTER and a scaled image matrix.
 * The scale field tracks the zoom relative to the fitted picture. Each pinch step is clamped so
 * scale stays within 1 to MAX_SCALE, applied around the pinch focus, and reported to the optional
 * scale listener. Touches reach an optional extra listener first, then the pinch detector while
 * zoom is on, else the image view.
 */
package com.didi.sdk.keyreport.ui.widge.photo;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * The event's big picture: fitted to the view, zoomed by pinching (1 to 3 times) while zoom is on.
 */
public class PhotoView extends AppCompatImageView {

    private static final float MAX_SCALE = 3f;

    private final ScaleGestureDetector scaleDetector;
    private boolean zoomable = true;
    private float scale = 1f;
    private OnScaleChangedListener scaleChangeListener;
    private OnTouchListener eventTouchListener;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Clamps the target scale and turns it back into a step. At scale 2.5 a pinch
                // factor of 1.5 would give 3.75, which is clamped to 3, so the step is 3 / 2.5 =
                // 1.2.
                float factor = Math.max(1f, Math.min(MAX_SCALE, scale * detector.getScaleFactor())) / scale;
                applyScale(scale * factor, detector.getFocusX(), detector.getFocusY());
                if (scaleChangeListener != null) {
                    // The listener gets the clamped step, not the raw pinch factor.
                    scaleChangeListener.onScaleChange(factor, detector.getFocusX(), detector.getFocusY());
                }
                return true;
            }
        });
    }

    public void setZoomable(boolean zoomable) {
        this.zoomable = zoomable;
        // Turning zoom off snaps back to the fitted picture.
        if (!zoomable) {
            setScale(1f);
        }
    }

    /** Sets the zoom around the view's centre; 1 shows the whole picture. */
    public void setScale(float scale) {
        applyScale(scale, getWidth() / 2f, getHeight() / 2f);
    }

    private void applyScale(float newScale, float focusX, float focusY) {
        float oldScale = scale;
        // The matrix step is the ratio of new to old scale, so oldScale must be read before scale
        // is replaced.
        scale = newScale;
        setScaleType(ScaleType.FIT_CENTER);
        // At scale 1, or with no drawable, only FIT_CENTER is set, which shows the whole picture.
        if (scale != 1f && getDrawable() != null) {
            // Copies the current image matrix and post-scales it around the focus by the ratio to
            // the old scale. Going from 1.2 to 1.5 gives a step of 1.25.
            Matrix matrix = new Matrix(getImageMatrix());
            matrix.postScale(scale / oldScale, scale / oldScale, focusX, focusY);
            setScaleType(ScaleType.MATRIX);
            setImageMatrix(matrix);
        }
    }

    public void setOnScaleChangeListener(OnScaleChangedListener listener) {
        this.scaleChangeListener = listener;
    }

    public void setEventOnTouchListener(OnTouchListener listener) {
        this.eventTouchListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The extra listener sees every touch, but its return value is ignored, so it cannot
        // consume events.
        if (eventTouchListener != null) {
            eventTouchListener.onTouch(this, event);
        }
        if (zoomable) {
            scaleDetector.onTouchEvent(event);
            // While zoom is on, every touch is consumed here, so the image view's own touch
            // handling is skipped.
            return true;
        }
        return super.onTouchEvent(event);
    }
}
