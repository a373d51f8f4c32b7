/*
 * Loads a remote image into an ImageView with Glide, center-cropping it and then redrawing it with
 * rounded corners. The public load method builds one request whose transform chain runs CenterCrop
 * first, so the inner transformation receives a bitmap already cropped to the target. The inner
 * transformation turns a dp radius into pixels once, when it is constructed, and paints the
 * cropped bitmap through a shader onto a round rectangle.
 */
package com.didi.payment.wallet.global.wallet.image;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;

import java.security.MessageDigest;

public class CircleImageLoader {

    // Loads the image into the view and rounds its corners with a radius given in dp.
    public static void load(ImageView view, String url, int cornerRadiusDP) {
        // For example, load(view, url, 2) on a device with density 3.0 rounds the corners with a 6
        // px radius.
        RequestBuilder requestBuilder = Glide.with(view.getContext())
                .load(url)
                .transform(new Transformation[]{
                        new CenterCrop(),
                        new CircleCropTransformation(view.getContext(), cornerRadiusDP)
                });
        requestBuilder.into(view);
    }

    private static class CircleCropTransformation extends BitmapTransformation {

        /**
         * Holds the radius in pixels, not dp. Because the field is static, every instance shares
         * it, and the last constructor to run sets the value all of them draw with.
         */
        private static float cornerRadius = 0;

        public CircleCropTransformation(Context context) {
            this(context, 4);
        }

        public CircleCropTransformation(Context context, int cornerRadius) {
            // The display density comes from the system Resources rather than from the context
            // argument.
            CircleCropTransformation.cornerRadius = cornerRadius * Resources.getSystem().getDisplayMetrics().density;
        }

        @Override
        protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
            return roundBitmap(pool, toTransform);
        }

        private static Bitmap roundBitmap(BitmapPool pool, Bitmap source){
            if(source == null)
                return null;
            // Glide's pool can return null here, so a new ARGB_8888 bitmap of the same size is
            // made instead.
            Bitmap destination = pool.get(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
            if (destination == null)
                destination = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(destination);
            Paint paint = new Paint();
            // The CLAMP shader paints source pixels one to one over the round rectangle.
            // Anti-aliasing smooths the curved edges, and the corners outside the curve stay
            // transparent.
            paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
            paint.setAntiAlias(true);
            RectF rectF = new RectF(0f, 0f, source.getWidth(), source.getHeight());
            canvas.drawRoundRect(rectF, cornerRadius, cornerRadius, paint);
            return destination;
        }

        @Override
        public void updateDiskCacheKey(MessageDigest messageDigest) {}
    }
}
