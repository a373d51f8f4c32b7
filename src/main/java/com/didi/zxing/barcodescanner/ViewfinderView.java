/*
 * Draws a green horizontal line that steps down the view and wraps back to the top while animeFlag
 * is set. Each onDraw moves the line six pixels and schedules the next draw about 16 ms later. The
 * animation keeps itself going until the flag is cleared or the view has no height.
 */
package com.didi.zxing.barcodescanner;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 扫码框: 预览进行时画一条上下移动的扫描线
 */
public class ViewfinderView extends View {
    private static final long ANIMATION_DELAY = 16L;
    private static final int LINE_STEP = 6;

    private final Paint linePaint = new Paint();
    private boolean animeFlag;
    private int lineTop;

    public ViewfinderView(Context context) {
        this(context, null);
    }

    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        linePaint.setColor(Color.GREEN);
        linePaint.setStrokeWidth(4f);
    }

    public void setAnimeFlag(boolean animeFlag) {
        this.animeFlag = animeFlag;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!animeFlag || getHeight() == 0) {
            return;
        }
        // With a height of 100, lineTop goes from 96 to (96 + 6) % 100 = 2. The zero-height check
        // above keeps this modulo from dividing by zero.
        lineTop = (lineTop + LINE_STEP) % getHeight();
        canvas.drawLine(0, lineTop, getWidth(), lineTop, linePaint);
        postInvalidateDelayed(ANIMATION_DELAY);
    }
}
