package com.didi.es.comp.compBookTime.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A count-down ring: a filled circle with its ring, the progress arc (percent, clockwise from the
 * start angle) over the progress ring, and the text in the middle.
 */
public class CircleProgressBar extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int fillColor;
    private int ringColor;
    private int progressRingColor;
    private int progressColor;
    private int textColor;
    private float ringWidth;
    private float progressWidth;
    private float textSize;
    private int startAngle;
    private float progress;
    private String text;

    public CircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float inset = Math.max(ringWidth, progressWidth) / 2f;
        oval.set(inset, inset, getWidth() - inset, getHeight() - inset);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(fillColor);
        canvas.drawOval(oval, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(ringWidth);
        paint.setColor(progressRingColor != 0 ? progressRingColor : ringColor);
        canvas.drawOval(oval, paint);
        paint.setStrokeWidth(progressWidth);
        paint.setColor(progressColor);
        canvas.drawArc(oval, startAngle, progress * 3.6f, false, paint);
        if (text != null) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(textColor);
            paint.setTextSize(textSize);
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(text, getWidth() / 2f, (getHeight() - paint.ascent() - paint.descent()) / 2f, paint);
        }
    }

    public void setFillColor(int fillColor) {
        this.fillColor = fillColor;
    }

    public void setRingColor(int ringColor) {
        this.ringColor = ringColor;
    }

    public void setProgressRingColor(int progressRingColor) {
        this.progressRingColor = progressRingColor;
    }

    public void setProgressColor(int progressColor) {
        this.progressColor = progressColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public void setRingWidth(float ringWidth) {
        this.ringWidth = ringWidth;
    }

    public void setProgressWidth(float progressWidth) {
        this.progressWidth = progressWidth;
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }

    public void setStartAngle(int startAngle) {
        this.startAngle = startAngle;
    }

    public void setProgress(float progress) {
        this.progress = progress;
    }

    public void setText(String text) {
        this.text = text;
    }
}
