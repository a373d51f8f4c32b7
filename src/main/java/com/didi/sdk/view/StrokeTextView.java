/*
 * A TextView that outlines its text. It draws the text layout once more with the paint switched to
 * stroke style, before the normal text is drawn.
 */
package com.didi.sdk.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Layout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A text view whose text is outlined, so map labels stay readable on any map colour. The outline
 * is drawn under the text in the stroke colour (white unless set).
 */
public class StrokeTextView extends TextView {
    private int strokeColor = Color.WHITE;
    /**
     * In pixels. The constructor sets it to 2dp, and a value of 0 or less turns the outline off.
     */
    private float strokeWidth;

    public StrokeTextView(Context context) {
        this(context, null);
    }

    public StrokeTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StrokeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Density turns dp into pixels: on a density 3 screen the default outline is 6 px wide.
        strokeWidth = 2 * context.getResources().getDisplayMetrics().density;
    }

    public void setStrokeColor(int color) {
        strokeColor = color;
        invalidate();
    }

    /**
     * Takes pixels, not dp, so setStrokeWidth(2) is thinner than the default on any screen with
     * density above 1.
     */
    public void setStrokeWidth(int width) {
        strokeWidth = width;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Layout layout = getLayout();
        if (layout != null && strokeWidth > 0) {
            // This changes the TextView's own paint and restores it afterwards; without the
            // restore, super.onDraw would draw the text in outline style and colour.
            TextPaint paint = getPaint();
            int color = paint.getColor();
            Paint.Style style = paint.getStyle();
            float width = paint.getStrokeWidth();
            paint.setStyle(Paint.Style.STROKE);
            // A stroke is centred on the glyph edge, so the fill drawn next covers its inner half
            // and the visible outline is about half of strokeWidth.
            paint.setStrokeWidth(strokeWidth);
            paint.setColor(strokeColor);
            canvas.save();
            // Moves the canvas to where TextView places its layout, past the left compound padding
            // and the top padding; without this the outline would sit away from the text.
            canvas.translate(getCompoundPaddingLeft(), getExtendedPaddingTop());
            layout.draw(canvas);
            canvas.restore();
            paint.setStyle(style);
            paint.setStrokeWidth(width);
            paint.setColor(color);
        }
        // Runs on every draw, so the fill always lands on top of the outline.
        super.onDraw(canvas);
    }
}
