/*
 * Glide bitmap transformation that redraws the source bitmap at its own size with rounded corners.
 * The corner radius is fixed at construction by converting dp to pixels with the system display
 * density, and transform hands each bitmap to drawRoundedBitmap.
 */
package com.didi.payment.wallet.china.wallet.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

public class RoundedCornerTransform extends BitmapTransformation {

    private float radius = 0.0f;

    /**
     * Construct the rounded corner transformation.
     *
     * @param roundPixels the corner radius in dp.
     */
    public RoundedCornerTransform(Context context,int roundPixels) {
        super();
        // For example, 8 dp at density 2.0 gives a radius of 16 px.
        this.radius = roundPixels * Resources.getSystem().getDisplayMetrics().density;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap bitmap, int outWidth, int outHeight) {
        // The result keeps the source size; outWidth and outHeight are not read.
        return drawRoundedBitmap(pool, bitmap);
    }

    @Override
    public void updateDiskCacheKey(MessageDigest arg0) {
    }

    private Bitmap drawRoundedBitmap(BitmapPool pool, Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        Bitmap output = pool.get(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        if (output == null) {
            output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint();
        // The shader paints the bitmap's own pixels, and the rounded rectangle matches its bounds,
        // so only the corners outside the curve are left undrawn; anti-aliasing smooths the curve.
        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        paint.setShader(shader);
        paint.setAntiAlias(true);

        RectF rect = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        canvas.drawRoundRect(rect, radius, radius, paint);

        return output;
    }
}
