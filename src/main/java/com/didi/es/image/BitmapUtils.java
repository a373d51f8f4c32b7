package com.didi.es.image;

import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * Scales pictures drawn by hand, such as the city index's star.
 */
public class BitmapUtils {

    /**
     * The bitmap scaled to width by height: FIT_XY stretches it, CENTER_CROP fills the size and
     * crops the overflow, every other type fits it inside keeping its ratio. With recycle the
     * source is recycled once a new bitmap stands in its place.
     */
    public static Bitmap scaleBitmap(Bitmap src, int width, int height, ImageView.ScaleType scaleType, boolean recycle) {
        if (src == null || width <= 0 || height <= 0) {
            return src;
        }
        Bitmap out;
        if (scaleType == ImageView.ScaleType.FIT_XY) {
            out = Bitmap.createScaledBitmap(src, width, height, true);
        } else {
            float sx = (float) width / src.getWidth();
            float sy = (float) height / src.getHeight();
            float scale = scaleType == ImageView.ScaleType.CENTER_CROP ? Math.max(sx, sy) : Math.min(sx, sy);
            Bitmap scaled = Bitmap.createScaledBitmap(src, Math.max(1, Math.round(src.getWidth() * scale)),
                    Math.max(1, Math.round(src.getHeight() * scale)), true);
            if (scaleType == ImageView.ScaleType.CENTER_CROP) {
                out = Bitmap.createBitmap(scaled, (scaled.getWidth() - Math.min(width, scaled.getWidth())) / 2,
                        (scaled.getHeight() - Math.min(height, scaled.getHeight())) / 2,
                        Math.min(width, scaled.getWidth()), Math.min(height, scaled.getHeight()));
                if (scaled != out && scaled != src) {
                    scaled.recycle();
                }
            } else {
                out = scaled;
            }
        }
        if (recycle && out != src) {
            src.recycle();
        }
        return out;
    }
}
