/*
 * Reports the soft keyboard showing or hiding by watching its own height. When the width is
 * unchanged, a shrink is taken as the keyboard showing and growing back as it hiding. Only a
 * change of that state reaches the listener.
 */
package com.didi.es.main.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * A layout that tells when the soft keyboard shows or hides, judged by its own height shrinking
 * or growing back while the width stays.
 */
public class KeyboardLayout extends RelativeLayout {

    private OnSizeChangedListener listener;
    /**
     * Starts false, so the keyboard counts as hidden at first layout.
     */
    private boolean keyboardShown;

    public KeyboardLayout(Context context) {
        super(context);
    }

    public KeyboardLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KeyboardLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnSizeChangedListener(OnSizeChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Skips width changes, the first layout (oldh 0) and unchanged heights. With the width the
        // same, oldh 1800 and h 1100 give shown true.
        if (oldw != w || oldh == 0 || h == oldh) {
            return;
        }
        boolean shown = h < oldh;
        // Repeated shrinks in a row tell the listener only once, since the state stays true.
        if (shown != keyboardShown) {
            keyboardShown = shown;
            if (listener != null) {
                listener.onKeyboardStateChanged(shown);
            }
        }
    }

    public interface OnSizeChangedListener {
        void onKeyboardStateChanged(boolean isShow);
    }
}
