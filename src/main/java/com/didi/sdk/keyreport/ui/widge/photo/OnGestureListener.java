package com.didi.sdk.keyreport.ui.widge.photo;

/**
 * Told of the drags, flings and pinches that a {@link CustomGestureDetector} reads from touches.
 */
public interface OnGestureListener {
    void onDrag(float dx, float dy);

    void onFling(float startX, float startY, float velocityX, float velocityY);

    void onScale(float scaleFactor, float focusX, float focusY);
}
