/*
 * Image view that spins itself as a loading indicator: one endless rotation is set up per
 * instance, attached when the view becomes visible and cleared when it is hidden or detached.
 */
package com.didi.sdk.keyreport.media.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;

import androidx.appcompat.widget.AppCompatImageView;

public class ProgressView extends AppCompatImageView {

    /**
     * Pivot at 0.5 of the view's own width and height, so the image turns about its centre.
     */
    private final RotateAnimation rotate = new RotateAnimation(0, 360,
            RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);

    {
        final LinearInterpolator interpolator = new LinearInterpolator();
        rotate.setInterpolator(interpolator);
        rotate.setDuration(1000);
        // -1 is Animation.INFINITE, so with the 1000 ms duration the image makes one full turn per
        // second until the animation is cleared.
        rotate.setRepeatCount(-1);
        rotate.setFillAfter(true);
    }

    public ProgressView(Context context) {
        this(context, null);
    }

    public ProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (visibility == VISIBLE) {
            setAnimation(rotate);
        } else {
            clearAnimation();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        clearAnimation();
        super.onDetachedFromWindow();
    }
}
