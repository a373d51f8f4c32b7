package com.didi.es.base.ui.timepicker.scroll;

import android.view.View;

/**
 * Told when a wheel comes to rest on an item after the user moved it: first onScrollEnd, then
 * onScrollFinished. Pickers override the one they use.
 */
public abstract class OnScrollListener {

    public void onScrollEnd(View view) {
    }

    public void onScrollFinished(View view) {
    }
}
