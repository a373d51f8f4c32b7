/*
 * Loads IM images with Glide through one shared instance; the view's own context is preferred and
 * the application context stored by with is the fallback. Each load method ignores a null view and
 * differs only in the options it adds: none, a placeholder also used on error, or a circle crop.
 */
package com.didi.beatles.im.utils.imageloader;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;

/**
 * Loads the images of IM's views by url, plain or round, with a placeholder meanwhile.
 */
public final class BtsImageLoader {

    private static final BtsImageLoader sInstance = new BtsImageLoader();

    private Context mContext;

    private BtsImageLoader() {
    }

    public static BtsImageLoader getInstance() {
        return sInstance;
    }

    /**
     * The context that images load with when the view gives none.
     */
    public BtsImageLoader with(Context context) {
        // Keeps the application context rather than the one passed, so the singleton holds no
        // page; a null context leaves the previous one in place.
        if (context != null) {
            mContext = context.getApplicationContext();
        }
        return this;
    }

    private RequestBuilder<Drawable> request(String url, ImageView view) {
        Context context = view.getContext() != null ? view.getContext() : mContext;
        return Glide.with(context).load(url);
    }

    public void loadInto(String url, ImageView view) {
        if (view != null) {
            request(url, view).into(view);
        }
    }

    public void loadInto(String url, ImageView view, int placeholderResId) {
        if (view != null) {
            request(url, view).placeholder(placeholderResId).error(placeholderResId).into(view);
        }
    }

    public void loadRoundInto(String url, ImageView view) {
        if (view != null) {
            request(url, view).apply(RequestOptions.circleCropTransform()).into(view);
        }
    }
}
