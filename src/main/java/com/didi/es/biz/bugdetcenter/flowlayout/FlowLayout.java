/*
 * Measures children into rows no wider than the content width and places them the same way, so
 * measure and layout must keep one wrapping rule. A child starts a new row when the row already
 * holds something and the child would pass the right edge. While measuring, it also counts rows
 * and reports the height of the first two when there are more than two.
 */
package com.didi.es.biz.bugdetcenter.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays its children out left to right, starting a new line when one is full. When the children
 * take more than two lines, the height of the first two goes to the two-line listener.
 */
public class FlowLayout extends ViewGroup {

    public interface TwoLineHeightListener {
        void onHeightMeasured(int height);
    }

    private TwoLineHeightListener twoLineHeightListener;

    public FlowLayout(Context context) {
        this(context, null);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void set2LineHeighListener(TwoLineHeightListener listener) {
        this.twoLineHeightListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        // Without a width limit nothing ever wraps, so all children stay on one line.
        int maxWidth = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
                : widthSize - getPaddingLeft() - getPaddingRight();
        int lineWidth = 0, lineHeight = 0, height = 0, lines = 0, twoLineHeight = 0, width = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int w = child.getMeasuredWidth(), h = child.getMeasuredHeight();
            // A row that holds nothing yet always takes the child, even one wider than maxWidth,
            // so no row is ever empty.
            if (lineWidth > 0 && lineWidth + w > maxWidth) {
                height += lineHeight;
                // With rows of height 40, 50 and 30, the second wrap gives twoLineHeight 90.
                if (++lines == 2) twoLineHeight = height;
                lineWidth = 0;
                lineHeight = 0;
            }
            lineWidth += w;
            lineHeight = Math.max(lineHeight, h);
            width = Math.max(width, lineWidth);
        }
        height += lineHeight;
        // The last row is counted only here; with no visible children there are zero rows and the
        // content height is 0.
        if (lineWidth > 0) lines++;
        setMeasuredDimension(resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
        // This runs on every measure pass with more than two rows, so the listener can be called
        // more than once.
        if (lines > 2 && twoLineHeightListener != null) {
            twoLineHeightListener.onHeightMeasured(twoLineHeight + getPaddingTop() + getPaddingBottom());
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // maxRight is taken from this view's own left edge, which matches the padded width used in
        // onMeasure.
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft(), y = getPaddingTop(), lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            int w = child.getMeasuredWidth(), h = child.getMeasuredHeight();
            if (x > getPaddingLeft() && x + w > maxRight) {
                x = getPaddingLeft();
                y += lineHeight;
                lineHeight = 0;
            }
            child.layout(x, y, x + w, y + h);
            x += w;
            lineHeight = Math.max(lineHeight, h);
        }
    }
}
