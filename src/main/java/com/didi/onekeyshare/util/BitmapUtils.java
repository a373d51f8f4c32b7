package com.didi.onekeyshare.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.widget.ImageView;

/**
 * Bitmap helpers of the share channels.
 */
public final class BitmapUtils {

    private BitmapUtils() {
    }

    /**
     * The source drawn into a width by height bitmap: CENTER keeps its size and crops or pads
     * around the middle, CENTER_CROP fills the box, any other type fits it inside. A null source
     * gives null; with recycle the source is recycled once copied.
     */
    public static Bitmap scale(Bitmap src, int width, int height, ImageView.ScaleType type, boolean recycle) {
        if (src == null || width <= 0 || height <= 0) {
            return null;
        }
        float sx = width / (float) src.getWidth();
        float sy = height / (float) src.getHeight();
        float s;
        if (type == ImageView.ScaleType.CENTER) {
            s = 1f;
        } else if (type == ImageView.ScaleType.CENTER_CROP) {
            s = Math.max(sx, sy);
        } else {
            s = Math.min(sx, sy);
        }
        Matrix matrix = new Matrix();
        matrix.postScale(s, s);
        matrix.postTranslate((width - src.getWidth() * s) / 2f, (height - src.getHeight() * s) / 2f);
        Bitmap out = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        new Canvas(out).drawBitmap(src, matrix, new Paint(Paint.FILTER_BITMAP_FLAG));
        if (recycle && src != out) {
            src.recycle();
        }
        return out;
    }
}
