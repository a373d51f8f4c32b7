/*
 * Draws BARS white bars whose heights cycle through a quarter, a half, three quarters and the full
 * view height. A runnable on the view's own message queue advances them one step every FRAME ms.
 * The cycle runs only while the view is visible: it starts when the view becomes visible and stops
 * when the view is hidden or detached.
 */
package com.didi.sdk.safetyguard.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Bars that rise and fall on the shield while audio is recorded; they move only while shown.
 */
public class SoundWaveView extends View {

    private static final int BARS = 4;
    private static final long FRAME = 120;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Counts ticks; only its value modulo BARS affects the drawing.
     */
    private int mFrame;

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            mFrame++;
            invalidate();
            // The runnable posts itself again only while the view is visible; once the view is
            // hidden, the chain ends after this frame.
            if (getVisibility() == VISIBLE) {
                postDelayed(this, FRAME);
            }
        }
    };

    public SoundWaveView(Context context) {
        this(context, null);
    }

    public SoundWaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(Color.WHITE);
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Pending ticks are removed first, so a second change to VISIBLE cannot start a parallel
        // chain that would double the speed.
        removeCallbacks(mTick);
        if (visibility == VISIBLE) {
            post(mTick);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeCallbacks(mTick);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Each bar takes the middle half of its slot, leaving a quarter slot on each side. For a
        // width of 80, the slot is 20 and bar 0 runs from x 5 to 15. Bars are centred vertically.
        float slot = getWidth() / (float) BARS;
        int h = getHeight();
        for (int i = 0; i < BARS; i++) {
            // each bar is a step ahead of its left neighbour: 1/4, 2/4, 3/4, 4/4 of the height
            float barH = h * (((mFrame + i) % BARS) + 1) / (float) BARS;
            canvas.drawRect(i * slot + slot / 4, (h - barH) / 2, (i + 1) * slot - slot / 4, (h + barH) / 2, mPaint);
        }
    }
}
