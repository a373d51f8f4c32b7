/*
 * Image view with a fixed bubble background whose startAnimation grows its layout size step by
 * step until a target width is reached, then reports completion. Each step is a postDelayed
 * callback that enlarges the layout params and schedules the next step by calling startAnimation
 * again.
 */
package com.didi.sdk.map.mappoiselect.bubble;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.didi.sdk.map.mappoiselect.R;

public class BubbleAnimationView extends ImageView {

    /**
     * Pixels added to width and height per step; mUnitTime below is the delay in milliseconds
     * between steps.
     */
    private final int mUnitOffset = 20;
    private final int mUnitTime = 4;

    public interface IAnimationListener {
        void onFinish();
    }

    public BubbleAnimationView(Context context) {
        this(context, null);
    }

    public BubbleAnimationView(
            Context context,
            AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    private void init() {
        setBackgroundResource(R.drawable.mappoiselect_map_pop_tworow);
    }

    /**
     * 启动动画
     *
     * @param width
     * @param height
     * @param iAnimationListener
     */
    public void startAnimation(final int width, final int height, final IAnimationListener iAnimationListener) {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                // Reads the current layout params on every step, so the view must already have
                // layout params, as it does once added to a parent.
                int showWidth = getLayoutParams().width;
                int showHeight = getLayoutParams().height;
                if (showWidth < width) {
                    showWidth += mUnitOffset;
                    if (showWidth > width) {
                        showWidth = width;
                    }
                    ViewGroup.LayoutParams layoutParams = getLayoutParams();
                    layoutParams.width = showWidth;
                    // Height only grows while width is still short of its target, so height can
                    // stop early; from 0x0 to 50x80, width goes 20, 40, 50 and height 20, 40, 60,
                    // then the next step finishes with height at 60.
                    if (showHeight < height) {
                        showHeight += mUnitOffset;
                        layoutParams.height = Math.min(showHeight, height);
                    }
                    setLayoutParams(layoutParams);
                    startAnimation(width, height, iAnimationListener);
                } else {
                    if (null != iAnimationListener) {
                        iAnimationListener.onFinish();
                    }
                }
            }
        }, mUnitTime);
    }
}
