/*
 * Sets the background's alpha from the frame fraction, from 0 at the start to 255 at the end.
 */
package com.didi.es.v6.confirm.animator;

import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * Fades the target view's background in.
 */
public class ConfirmBackgroundAnimator extends ConfirmAnimatorBase {

    @Override
    protected void apply(View view, float fraction) {
        Drawable background = view.getBackground();
        if (background != null) {
            // A fraction of 0.5 gives 127 after truncation; a view without a background is
            // skipped.
            background.setAlpha((int) (255 * fraction));
        }
    }
}
