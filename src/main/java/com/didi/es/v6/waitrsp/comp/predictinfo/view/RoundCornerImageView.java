/*
 * An image view that can cut any of its four corners into a rounded shape. Each draw renders the
 * normal image into an offscreen ARGB bitmap, erases the chosen corners from it, then copies the
 * bitmap onto the real canvas. Corner radii and the four on/off flags come from XML attributes.
 * Without attributes, the default of 12 is multiplied by screen density. With attributes, a
 * missing radius falls back to 12 raw pixels. Each corner helper builds a closed path between the
 * corner point and a quarter arc, and fills it with an erasing paint.
 */
package com.didi.es.v6.waitrsp.comp.predictinfo.view;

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
 * <p>封装一个简单的可设置某几个边为圆角的图片</p>
 */
public class RoundCornerImageView extends AppCompatImageView {

    /**
     * Horizontal and vertical radii of the corner ellipse, in pixels; each corner's arc fits in a
     * box of twice these sizes.
     */
    private int roundWidth = 12;
    private int roundHeight = 12;
    /**
     * All corners start off, so without attributes the view draws like a plain image.
     */
    private boolean showLeftUp = false;
    private boolean showLeftDown = false;
    private boolean showRightUp = false;
    private boolean showRightDown = false;
    /**
     * Erases rather than paints: with DST_OUT only the source alpha counts, so opaque white
     * removes the destination pixels under the path completely.
     */
    private Paint cornerPaint;
    private Paint bitmapPaint;

    public RoundCornerImageView(Context context) {
        super(context);
        initAttributes(context, null);
    }

    public RoundCornerImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public RoundCornerImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RoundImageView);
            // Attribute values are already in pixels; the fallback here is the raw field value,
            // not a density-scaled one.
            roundWidth = typedArray.getDimensionPixelSize(R.styleable.RoundImageView_roundWidth, roundWidth);
            roundHeight = typedArray.getDimensionPixelSize(R.styleable.RoundImageView_roundHeight, roundHeight);
            showLeftDown = typedArray.getBoolean(R.styleable.RoundImageView_showLeftDown, showLeftDown);
            showLeftUp = typedArray.getBoolean(R.styleable.RoundImageView_showLeftUp, showLeftUp);
            showRightUp = typedArray.getBoolean(R.styleable.RoundImageView_showRightUp, showRightUp);
            showRightDown = typedArray.getBoolean(R.styleable.RoundImageView_showRightDown, showRightDown);
            typedArray.recycle();
        } else {
            // Example: on a density-3 screen, 12 becomes 36 px for both radii.
            float density = context.getResources().getDisplayMetrics().density;
            roundWidth = (int) (roundWidth * density);
            roundHeight = (int) (roundHeight * density);
        }
        cornerPaint = new Paint();
        cornerPaint.setColor(Color.WHITE);
        cornerPaint.setAntiAlias(true);
        // The corner paths remove pixels already drawn in the bitmap, which is why they run after
        // super.draw.
        cornerPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        bitmapPaint = new Paint();
        bitmapPaint.setXfermode(null);
    }

    @Override
    public void draw(Canvas canvas) {
        // Bitmap.createBitmap rejects zero sizes, so an unmeasured view falls back to the normal
        // draw with no corner cutting.
        if (getWidth() > 0 && getHeight() > 0) {
            // ARGB_8888 keeps an alpha channel, so the erased corners stay transparent when
            // composited; a new bitmap is made on every draw.
            Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
            Canvas bitmapCanvas = new Canvas(bitmap);
            // 先绘制一次目标树图
            super.draw(bitmapCanvas);
            // Corners are erased only after the full image is drawn into the bitmap; drawing them
            // first would be painted over.
            if (showLeftUp) {
                drawLeftUpCorner(bitmapCanvas);
            }
            if (showLeftDown) {
                drawLeftDownCorner(bitmapCanvas);
            }
            if (showRightDown) {
                drawRightDownCorner(bitmapCanvas);
            }
            if (showRightUp) {
                drawRightUpCorner(bitmapCanvas);
            }
            // A paint with no transfer mode composites the bitmap normally, so the transparent
            // corners show the parent behind the view.
            canvas.drawBitmap(bitmap, 0, 0, bitmapPaint);
            bitmap.recycle();
        } else {
            super.draw(canvas);
        }
    }

    /**
     * Path runs from (0, rh) to the origin, then to (rw, 0), which is the top point of the oval
     * (0,0,2rw,2rh). It then arcs from -90° back through 90° to (0, rh). Example with rw = rh =
     * 36: the oval spans 0..72 and the arc joins (36,0) to (0,36), so only the area outside the
     * curve is erased.
     */
    private void drawLeftUpCorner(Canvas bitmapCanvas) {
        Path cornerPath = new Path();
        cornerPath.moveTo(0, roundHeight);
        cornerPath.lineTo(0, 0);
        cornerPath.lineTo(roundWidth, 0);
        cornerPath.arcTo(new RectF(0, 0, roundWidth * 2, roundHeight * 2), -90, -90);
        cornerPath.close();
        bitmapCanvas.drawPath(cornerPath, cornerPaint);
    }

    /**
     * Arc starts at 90°, the bottom point (rw, h), and sweeps to 180°, the left point (0, h - rh).
     * This matches the path's last point, so no extra line is added.
     */
    private void drawLeftDownCorner(Canvas bitmapCanvas) {
        Path cornerPath = new Path();
        cornerPath.moveTo(0, getHeight() - roundHeight);
        cornerPath.lineTo(0, getHeight());
        cornerPath.lineTo(roundWidth, getHeight());
        cornerPath.arcTo(new RectF(0, getHeight() - roundHeight * 2, roundWidth * 2, getHeight()), 90, 90);
        cornerPath.close();
        bitmapCanvas.drawPath(cornerPath, cornerPaint);
    }

    /**
     * Arc starts at 0°, the right point (w, h - rh), where the path already stands, and sweeps
     * clockwise to the bottom point (w - rw, h).
     */
    private void drawRightDownCorner(Canvas bitmapCanvas) {
        Path cornerPath = new Path();
        cornerPath.moveTo(getWidth() - roundWidth, getHeight());
        cornerPath.lineTo(getWidth(), getHeight());
        cornerPath.lineTo(getWidth(), getHeight() - roundHeight);
        cornerPath.arcTo(new RectF(getWidth() - roundWidth * 2, getHeight() - roundHeight * 2, getWidth(), getHeight()), 0, 90);
        cornerPath.close();
        bitmapCanvas.drawPath(cornerPath, cornerPaint);
    }

    /**
     * Arc starts at -90°, the top point (w - rw, 0), and sweeps to 0°, the right point (w, rh),
     * which closes the corner region.
     */
    private void drawRightUpCorner(Canvas bitmapCanvas) {
        Path cornerPath = new Path();
        cornerPath.moveTo(getWidth(), roundHeight);
        cornerPath.lineTo(getWidth(), 0);
        cornerPath.lineTo(getWidth() - roundWidth, 0);
        cornerPath.arcTo(new RectF(getWidth() - roundWidth * 2, 0, getWidth(), 0 + roundHeight * 2), -90, 90);
        cornerPath.close();
        bitmapCanvas.drawPath(cornerPath, cornerPaint);
    }
}
