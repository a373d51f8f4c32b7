/*
 * Draws an image view with any chosen subset of its four corners rounded. Each frame the view
 * renders itself into an offscreen ARGB bitmap, erases each enabled corner region with a DST_OUT
 * paint, and draws the result onto the real canvas. Corner flags and radii come from XML
 * attributes. With no attributes, all flags stay off and the radii become 12 scaled by screen
 * density.
 */
package com.didi.es.v6.confirm.comp.comEstimate.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.didi.es.psngr.R;

/**
 * 可分别设置四个圆角的图片组件
 */
public class RoundImageView extends AppCompatImageView {
    /**
     * clearPaint erases wherever its path is drawn, since DST_OUT keeps the destination only where
     * the source is transparent; the white color matters only for its full alpha. bitmapPaint has
     * no transfer mode, so the finished bitmap is drawn normally.
     */
    private Paint clearPaint, bitmapPaint;
    private int roundWidth = 12; //圆角X轴半径
    private int roundHeight = 12; //圆角Y轴半径
    private boolean showLeftUp = false;     //左上角
    private boolean showLeftDown = false; //左下角
    private boolean showRightUp = false;  //右上角
    private boolean showRightDown = false; //右下角

    public RoundImageView(Context context) {
        super(context);
        initAttributes(context, null);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public RoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.RoundImageView);
            // A missing attribute falls back to 12 raw pixels, not scaled by density as in the
            // branch without attributes. At density 3 that is 12 px here against 36 px there.
            roundWidth = ta.getDimensionPixelSize(R.styleable.RoundImageView_roundWidth, roundWidth);
            roundHeight = ta.getDimensionPixelSize(R.styleable.RoundImageView_roundHeight, roundHeight);
            showLeftDown = ta.getBoolean(R.styleable.RoundImageView_showLeftDown, showLeftDown);
            showLeftUp = ta.getBoolean(R.styleable.RoundImageView_showLeftUp, showLeftUp);
            showRightUp = ta.getBoolean(R.styleable.RoundImageView_showRightUp, showRightUp);
            showRightDown = ta.getBoolean(R.styleable.RoundImageView_showRightDown, showRightDown);
            ta.recycle();
        } else {
            float density = context.getResources().getDisplayMetrics().density;
            // The cast truncates, so 12 at density 2.625 gives 31.5 and then 31.
            roundWidth = (int) (roundWidth * density);
            roundHeight = (int) (roundHeight * density);
        }
        clearPaint = new Paint();
        clearPaint.setColor(Color.WHITE);
        clearPaint.setAntiAlias(true);
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        bitmapPaint = new Paint();
        bitmapPaint.setXfermode(null);
    }

    @Override
    public void draw(Canvas canvas) {
        // Bitmap.createBitmap throws for a zero width or height, so an unmeasured view draws
        // directly with no rounding.
        if (getWidth() <= 0 || getHeight() <= 0) {
            super.draw(canvas);
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        Canvas bitmapCanvas = new Canvas(bitmap);
        // Background and image both land in the bitmap, so the corner erasing affects both.
        super.draw(bitmapCanvas);
        if (showLeftUp) drawLeftUpCorner(bitmapCanvas);
        if (showLeftDown) {
            drawLeftDownCorner(bitmapCanvas);
        }
        if (showRightDown) {
            drawRightDownCorner(bitmapCanvas);
        }

        if (showRightUp) {
            drawRightUpCorner(bitmapCanvas);
        }
        canvas.drawBitmap(bitmap, 0, 0, bitmapPaint);
        // The bitmap is used only for this frame. A software canvas has drawn it already, so it is
        // freed here; a hardware canvas renders it later, so it is left to the garbage collector.
        if (!canvas.isHardwareAccelerated()) {
            bitmap.recycle();
        }
    }

    /**
     * The path runs from the left edge at roundHeight up to the corner and along the top to
     * roundWidth. It then follows the top-left quarter of an ellipse 2*roundWidth by
     * 2*roundHeight, from -90 degrees to -180. The filled shape is the corner outside the curve,
     * so with 12 and 12, a 12 by 12 square loses everything beyond the quarter circle.
     */
    private void drawLeftUpCorner(Canvas canvas) {
        Path path = new Path();
        path.moveTo(0, roundHeight);
        path.lineTo(0, 0);
        path.lineTo(roundWidth, 0);
        path.arcTo(new RectF(0, 0, roundWidth * 2, roundHeight * 2), -90, -90);
        path.close();
        canvas.drawPath(path, clearPaint);
    }



    private void drawLeftDownCorner(Canvas canvas) {
        Path path = new Path();
        path.moveTo(0, getHeight() - roundHeight);
        path.lineTo(0, getHeight());
        path.lineTo(roundWidth, getHeight());
        // The oval sits in the bottom-left 2*roundWidth by 2*roundHeight box. The sweep from 90 to
        // 180 degrees runs from its bottom point, where the last line ended, to its left point,
        // where the path started.
        path.arcTo(new RectF(0, getHeight() - roundHeight * 2, roundWidth * 2, getHeight()), 90, 90);
        path.close();
        canvas.drawPath(path, clearPaint);
    }

    private void drawRightDownCorner(Canvas canvas) {
        Path path = new Path();
        path.moveTo(getWidth() - roundWidth, getHeight());
        path.lineTo(getWidth(), getHeight());
        path.lineTo(getWidth(), getHeight() - roundHeight);
        // Start angle 0 is the oval's right point, matching the last lineTo, and the sweep ends at
        // its bottom point, where the path began.
        path.arcTo(new RectF(getWidth() - roundWidth * 2, getHeight() - roundHeight * 2, getWidth(), getHeight()), 0, 90);
        path.close();
        canvas.drawPath(path, clearPaint);
    }

    private void drawRightUpCorner(Canvas canvas) {
        Path path = new Path();
        path.moveTo(getWidth(), roundHeight);
        path.lineTo(getWidth(), 0);
        path.lineTo(getWidth() - roundWidth, 0);
        // From -90, the top point at width minus roundWidth, the arc sweeps to 0, the right point
        // at roundHeight, which is where the path began.
        path.arcTo(new RectF(getWidth() - roundWidth * 2, 0, getWidth(), roundHeight * 2 + 0), -90, 90);
        path.close();
        canvas.drawPath(path, clearPaint);
    }
}
