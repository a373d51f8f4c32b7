package com.didi.es.psngr.esbase.util;

import android.view.MotionEvent;
import android.view.View;

/**
 * Keeps touches from a view (it does not scroll or swipe under the finger); the listener given,
 * if any, still hears them.
 */
public class OnTouchBlocker implements View.OnTouchListener {

    private final View.OnTouchListener listener;

    public OnTouchBlocker(View.OnTouchListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (listener != null) {
            listener.onTouch(v, event);
        }
        return true;
    }
}
