/*
 * A Glide transformation that scales a bitmap with fitCenter to the target's width and height.
 * Glide keys cached results by their transformation, and the disk key, equals and hashCode here
 * depend only on the class. Every instance therefore counts as the same transformation and shares
 * the cached results of the others.
 */
package com.didi.dimina.container.secondparty.image;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Fits a picked picture inside the view it is shown in, keeping its proportions.
 */
public class ImageTransform extends BitmapTransformation {

    /**
     * These bytes are this transformation's part of the disk cache key, so changing them stops
     * earlier cached results from being found.
     */
    private static final byte[] ID = "com.didi.dimina.container.secondparty.image.ImageTransform".getBytes(StandardCharsets.UTF_8);

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        return TransformationUtils.fitCenter(pool, toTransform, outWidth, outHeight);
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ID);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ImageTransform;
    }

    @Override
    public int hashCode() {
        return ImageTransform.class.getName().hashCode();
    }
}
