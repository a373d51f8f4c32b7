/*
 * Draws three grey dots on each pass, sized from the view's current width and height; the view
 * holds no animation state.
 */
package com.didi.sdk.map.mappoiselect.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The dots a bubble shows while its arrival time loads: three grey dots.
 */
public class PointProgress extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public PointProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xFF999999);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The radius is a quarter of the height, so each dot's diameter is half the height.
        float radius = getHeight() / 4f;
        for (int i = 0; i < 3; i++) {
            // Dots sit at one, three and five sixths of the width; a view 60px wide puts their
            // centres at 10, 30 and 50.
            canvas.drawCircle(getWidth() * (2 * i + 1) / 6f, getHeight() / 2f, radius, paint);
        }
    }
}
