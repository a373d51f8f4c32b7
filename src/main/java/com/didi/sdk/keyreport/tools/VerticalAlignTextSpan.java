package com.didi.sdk.keyreport.tools;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.style.ReplacementSpan;

/**
 * Draws the separator of a label line as a short vertical bar, centred on the text: widthDp wide
 * in all, the bar height pixels high.
 */
public class VerticalAlignTextSpan extends ReplacementSpan {
    private final int width;
    private final int height;

    public VerticalAlignTextSpan(Context context, int widthDp, int height) {
        this.width = DimenUtil.dip2px(context, widthDp);
        this.height = height;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        return width;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        float centreY = (top + bottom) / 2f;
        float centreX = x + width / 2f;
        canvas.drawRect(centreX - 1, centreY - height / 2f, centreX + 1, centreY + height / 2f, paint);
    }
}
