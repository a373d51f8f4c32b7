package com.didichuxing.es.comp.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.didi.es.base.util.AppUtils;
import com.didi.es.psngr.esbase.imageloader.callback.BitmapCallback;
import com.didichuxing.es.comp.imageloader.type.ImageType;

import java.io.File;

/**
 * Loads network images with Glide into views, or as a bitmap or a downloaded file for a callback.
 * Nothing is loaded for a finishing or destroyed activity. ImageLoader2 is this class under
 * another name.
 */
public class ImageLoader {
    private final Context context;
    private ImageDiskCacheStrategy diskCacheStrategy;

    public ImageLoader(Context context) {
        this.context = context;
    }

    public void setDiskCacheStrategy(ImageDiskCacheStrategy strategy) {
        this.diskCacheStrategy = strategy;
    }

    /**
     * Shows the image at url in the view: a GIF animated, a BITMAP still, with no type whatever the
     * data is. placeholder shows while loading and error after a failure; values that are no
     * resource id (0, -1) mean none.
     */
    public void load(String url, int placeholder, int error, ImageType type, ImageView view) {
        RequestManager manager = AppUtils.getRequestManager(context);
        if (manager == null || view == null) {
            return;
        }
        RequestBuilder<?> builder;
        if (type == ImageType.GIF) {
            builder = manager.asGif().load(url);
        } else if (type == ImageType.BITMAP) {
            builder = manager.asBitmap().load(url);
        } else {
            builder = manager.load(url);
        }
        if (isResource(placeholder)) {
            builder = builder.placeholder(placeholder);
        }
        if (isResource(error)) {
            builder = builder.error(error);
        }
        if (diskCacheStrategy != null) {
            builder = builder.diskCacheStrategy(diskCacheStrategy.convertTo());
        }
        builder.into(view);
    }

    public void loadImage(String url, int placeholder, int error, ImageType type, ImageView view) {
        load(url, placeholder, error, type, view);
    }

    /** Hands the image at url as a bitmap to the callback, or null when it can't be loaded. */
    public void load(String url, final BitmapCallback<Bitmap> callback) {
        RequestManager manager = AppUtils.getRequestManager(context);
        if (manager == null) {
            return;
        }
        manager.asBitmap().load(url).into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                callback.onResult(resource);
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                callback.onResult(null);
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }
        });
    }

    /** Downloads url into Glide's cache and hands the file to the callback, or null on failure. */
    public void downloadFile(String url, final BitmapCallback<File> callback) {
        RequestManager manager = AppUtils.getRequestManager(context);
        if (manager == null) {
            return;
        }
        manager.downloadOnly().load(url).into(new CustomTarget<File>() {
            @Override
            public void onResourceReady(@NonNull File resource, @Nullable Transition<? super File> transition) {
                callback.onResult(resource);
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                callback.onResult(null);
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }
        });
    }

    private static boolean isResource(int id) {
        return id > 0x00ffffff;
    }
}
