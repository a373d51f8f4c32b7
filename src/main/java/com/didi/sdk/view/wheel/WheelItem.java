/*
 * Draws one row of a wheel onto a canvas that the owner passes in, at a vertical offset the owner
 * sets with setTop. Its width, height, extra width and screen density are fixed at construction,
 * while the title, its paint, centre x and baseline are set afterwards. Draw skips rows wholly
 * outside the canvas, then places a pill-shaped tag after the title, sized from the title's paint
 * and pushed left when it would run past the right margin.
 */
package com.didi.sdk.view.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.text.TextUtils;

/**
 * One row of the wheel: its title drawn centred at its top, and an optional tag after the
 * title on a rounded gradient.
 */
public class WheelItem {

    /**
     * Screen density, used to turn the 4dp tag padding into pixels.
     */
    private final float density;
    private final int width;
    private final int height;
    private final int extraWidth;
    /**
     * The row's offset from the canvas top; it is the only position field that changes after text
     * layout is set.
     */
    private float top;
    private String title;
    private float textCenterX;
    private float textBaselineY;
    private Paint paint;

    private String tag;
    private int tagStartColor;
    private int tagEndColor;
    private int tagTextColor;
    /**
     * Reused on every draw; its shader is replaced each time and cleared before the tag text is
     * drawn.
     */
    private final Paint tagPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public WheelItem(Context context, int width, int height, int extraWidth) {
        this.density = context.getResources().getDisplayMetrics().density;
        this.width = width;
        this.height = height;
        this.extraWidth = extraWidth;
    }

    public float getTop() {
        return top;
    }

    public void setTop(float top) {
        this.top = top;
    }

    public int getHeight() {
        return height;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTextCenterX(float textCenterX) {
        this.textCenterX = textCenterX;
    }

    public void setTextBaselineY(float textBaselineY) {
        this.textBaselineY = textBaselineY;
    }

    public void setPaint(Paint paint) {
        this.paint = paint;
    }

    /**
     * The tag of this row; colours that don't parse fall back to grey on white.
     */
    public void setTag(String tag, String startColor, String endColor, String textColor) {
        // An empty or unreadable start colour becomes light grey, an end colour falls back to the
        // start colour so a single colour draws a flat pill, and the text colour falls back to
        // white.
        this.tag = tag;
        this.tagStartColor = parse(startColor, Color.LTGRAY);
        this.tagEndColor = parse(endColor, tagStartColor);
        this.tagTextColor = parse(textColor, Color.WHITE);
    }

    /**
     * TextUtils.isEmpty covers both null and the empty string; Color.parseColor throws
     * IllegalArgumentException on text it cannot read, which also yields the fallback.
     */
    private static int parse(String color, int fallback) {
        if (TextUtils.isEmpty(color)) {
            return fallback;
        }
        try {
            return Color.parseColor(color);
        } catch (IllegalArgumentException e) {
            return fallback;
        }
    }

    public void draw(Canvas canvas) {
        // Skips a row lying wholly above or below the canvas: with height 40, top -50 gives -10
        // below zero, so nothing is drawn.
        if (paint == null || title == null || top + height < 0 || top > canvas.getHeight()) {
            return;
        }
        float baseline = top + textBaselineY;
        canvas.drawText(title, textCenterX, baseline, paint);
        if (TextUtils.isEmpty(tag)) {
            return;
        }
        float titleWidth = paint.measureText(title);
        // The tag text is 0.6 times the title size, for example 12px for a 20px title.
        float tagTextSize = paint.getTextSize() * 0.6f;
        tagPaint.setTextSize(tagTextSize);
        float padding = 4 * density;
        float tagWidth = tagPaint.measureText(tag) + 2 * padding;
        // The tag starts one padding after the title's right edge unless that would end past width
        // minus half the extra width; with width 300, extraWidth 40 and tagWidth 60 its left edge
        // is held at 220 or less.
        float left = Math.min(textCenterX + titleWidth / 2 + padding, width - extraWidth / 2f - tagWidth);
        // Centres a box of tag text size plus padding in the row: height 40, tag 12 and padding 8
        // give a top 10 below the row top.
        float tagTop = top + (height - tagTextSize - padding) / 2;
        RectF rect = new RectF(left, tagTop, left + tagWidth, tagTop + tagTextSize + padding);
        tagPaint.setShader(new LinearGradient(rect.left, 0, rect.right, 0, tagStartColor, tagEndColor, Shader.TileMode.CLAMP));
        // A corner radius of half the height rounds the ends into a pill.
        canvas.drawRoundRect(rect, rect.height() / 2, rect.height() / 2, tagPaint);
        tagPaint.setShader(null);
        tagPaint.setColor(tagTextColor);
        canvas.drawText(tag, rect.left + padding, rect.bottom - padding / 2 - tagPaint.descent() / 2, tagPaint);
    }
}
