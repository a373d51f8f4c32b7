/*
 * A LinearLayout whose whole drawing, background and children included, is clipped to a rounded
 * rectangle matching its measured size. The clip path is rebuilt on every layout pass and whenever
 * the radius changes. Clipping happens only when the radius is positive and the device runs API 23
 * or later; otherwise the layout draws square.
 */
package com.didi.es.v6.waitrsp.comp.predictinfo.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class SpecialRoundLinearLayout extends LinearLayout {
    /**
     * Raw pixels, not scaled by density.
     */
    private float roundRadius = 14;
    private RectF bounds;
    private Path clipPath;

    public SpecialRoundLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public SpecialRoundLinearLayout(Context context) {
        this(context, null);
    }

    private void initView() {
        // A layout with no background is otherwise flagged as not drawing, and its parent then
        // skips draw(Canvas), so the clip would never be applied.
        setWillNotDraw(false);
        clipPath = new Path();
        bounds = new RectF();
    }

    private void updateClipPath() {
        clipPath.reset();
        // Clockwise direction does not affect the clipped area of a single rounded rectangle.
        clipPath.addRoundRect(bounds, roundRadius, roundRadius, Path.Direction.CW);
    }

    //設置圓角弧度
    public void setRoundLayoutRadius(float roundRadius) {
        this.roundRadius = roundRadius;
        // Rebuilds the path at once so the next draw uses the new radius without waiting for
        // another layout.
        updateClipPath();
        postInvalidate();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Local coordinates starting at 0,0, because draw's canvas is already translated to this
        // view.
        bounds.set(0, 0, getMeasuredWidth(), getMeasuredHeight());
        updateClipPath();
    }

    @Override
    public void draw(Canvas canvas) {
        // 仅在 API 23 及以上裁剪
        if (roundRadius > 0 && Build.VERSION.SDK_INT >= 23) {
            canvas.clipPath(clipPath); // 裁剪 圆角区域内绘制内容
        }
        super.draw(canvas);
    }
}
