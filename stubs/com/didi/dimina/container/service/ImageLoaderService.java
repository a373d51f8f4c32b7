// Stand-in for the Dimina mini-program engine's image loader service, which the host app implements.
package com.didi.dimina.container.service;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import java.io.File;

public interface ImageLoaderService {

    void loadImage(Context context, String url, int placeResId, ImageView imageView);

    void loadImage(Context context, String url, DrawableCallback callback);

    void loadImage(Context context, File file, ImageView imageView);

    void loadTransformedImage(Context context, File file, ImageView imageView);

    void downloadImage(Context context, String url, FileCallback callback);

    void loadBitmap(Context context, String url, BitmapCallback callback);

    void loadBitmap(Context context, String url, int maxWidth, int maxHeight, BitmapCallback callback);

    void loadBitmap(Context context, String url, int placeResId, int maxWidth, int maxHeight, BitmapCallback callback);

    void loadBitmap(Context context, File file, BitmapCallback callback);

    interface DrawableCallback {
        void onDrawableFinish(Drawable drawable);
    }

    interface BitmapCallback {
        void onBitmapFinish(Bitmap bitmap);
    }

    interface FileCallback {
        void onFileFinish(File file);
    }
}
