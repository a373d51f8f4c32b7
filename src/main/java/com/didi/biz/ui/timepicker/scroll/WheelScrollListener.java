package com.didi.biz.ui.timepicker.scroll;

import android.view.View;

/**
 * Told on each step of a wheel's animated scroll (fling, snap, steps).
 */
public interface WheelScrollListener {

    void onScroll(View wheel);
}
