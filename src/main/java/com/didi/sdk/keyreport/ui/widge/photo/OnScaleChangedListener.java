package com.didi.sdk.keyreport.ui.widge.photo;

/**
 * Told each time a pinch changes the picture's scale, by the factor and around the focus point.
 */
public interface OnScaleChangedListener {
    void onScaleChange(float scaleFactor, float focusX, float focusY);
}
