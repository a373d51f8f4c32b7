package com.didi.sdk.keyreport.media.audio;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.SystemClock;
import android.view.View;

/**
 * The moving wave shown in the text box while a voice note records: bars that rise and fall and a
 * line that fills the width over the recording's longest time.
 */
public class WaveView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private long startTime = SystemClock.uptimeMillis();
    private int animationTime = 1;
    private boolean running = true;

    public WaveView(Context context) {
        super(context);
        paint.setColor(Color.parseColor("#f07630"));
    }

    public void setAnimationTime(int millis) {
        animationTime = Math.max(1, millis);
        startTime = SystemClock.uptimeMillis();
    }

    public void stopAnimation() {
        running = false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        long elapsed = SystemClock.uptimeMillis() - startTime;
        float progress = Math.min(1f, elapsed / (float) animationTime);
        int height = getHeight();
        int bar = Math.max(2, height / 4);
        for (int x = 0, i = 0; x < getWidth() * progress; x += bar * 2, i++) {
            float level = (float) (0.3 + 0.7 * Math.abs(Math.sin((elapsed / 120.0) + i)));
            float top = height * (1 - level) / 2;
            canvas.drawRect(x, top, x + bar, height - top, paint);
        }
        if (running && progress < 1f) {
            postInvalidateDelayed(50);
        }
    }
}
