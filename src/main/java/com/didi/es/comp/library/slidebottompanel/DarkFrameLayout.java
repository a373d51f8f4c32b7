/*
 * Draws a translucent black layer over its children, with an alpha set by callers, and takes over
 * touches while the linked bottom panel is showing. setSlideBottomPanel must be called before any
 * touch reaches this view.
 */
package com.didi.es.comp.library.slidebottompanel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class DarkFrameLayout extends FrameLayout {

    public static final int DARK_ALPHA = 0x99;

    public DarkFrameLayout(Context context) {
        this(context, null);
    }

    public DarkFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private SlideBottomPanel slideBottomPanel;

    private int alpha = 0;

    private Paint paint = new Paint();

    public DarkFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        try {
            super.dispatchDraw(canvas);
            // The overlay is drawn after the children so it covers them. Any exception during
            // drawing is swallowed, and the frame stays as far as it was drawn.
            drawDarkOverlay(canvas);
        } catch (Exception e) {
        }

    }

    private void drawDarkOverlay(Canvas canvas) {
        paint.setColor(Color.argb(alpha, 0, 0, 0));
        canvas.drawRect(0, 0, getMeasuredWidth(), getHeight(), paint);
    }

    public void setDark(boolean isDark) {
        // Either setter triggers a redraw; alpha 0 makes the overlay fully transparent.
        alpha = isDark ? 0x8F : 0;
        invalidate();
    }

    public void setDarkAlpha(int alpha) {
        this.alpha = alpha;
        invalidate();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning true while the panel is showing sends touches to this layout instead of its
        // children.
        return slideBottomPanel.isPanelShowing();
    }

    public int getCurrentAlpha() {
        return alpha;
    }

    public void setSlideBottomPanel(SlideBottomPanel panel) {
        slideBottomPanel = panel;
    }
}
