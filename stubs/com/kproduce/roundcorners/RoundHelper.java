// Stand-in for the RoundCorners view library (com.kproduce:roundcorners, not served): clips a
// view to rounded corners and draws its border.
package com.kproduce.roundcorners;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.View;

final class RoundHelper {
    private final View view;
    private final Path path = new Path();
    private final RectF rect = new RectF();
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float radius;

    RoundHelper(View view) {
        this.view = view;
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(0);
    }

    void setRadius(float radius) {
        this.radius = radius;
        view.invalidate();
    }

    void setStrokeWidth(float width) {
        strokePaint.setStrokeWidth(width);
        view.invalidate();
    }

    void setStrokeColor(int color) {
        strokePaint.setColor(color);
        view.invalidate();
    }

    /** Clips what follows to the rounded outline; returns the save count for {@link #after}. */
    int before(Canvas canvas) {
        int count = canvas.save();
        rect.set(0, 0, view.getWidth(), view.getHeight());
        path.reset();
        path.addRoundRect(rect, radius, radius, Path.Direction.CW);
        canvas.clipPath(path);
        return count;
    }

    /** Ends the clip and draws the border inside the outline. */
    void after(Canvas canvas, int count) {
        canvas.restoreToCount(count);
        float half = strokePaint.getStrokeWidth() / 2;
        if (half > 0) {
            rect.set(half, half, view.getWidth() - half, view.getHeight() - half);
            canvas.drawRoundRect(rect, radius, radius, strokePaint);
        }
    }
}
