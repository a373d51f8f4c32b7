/*
 * An ImageView that loads its picture from a URL through the shared image loader, which is fetched
 * lazily on the first load and bound to the view's context. It remembers the last requested URL
 * and skips the load when the same URL comes again, so repeated binds do not restart the request.
 */
package com.didi.beatles.im.views.imageView;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.annotation.DrawableRes;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.didi.beatles.im.utils.imageloader.BtsImageLoader;

public class BtsNetworkImageView extends ImageView {

    private BtsImageLoader loader;
    private String imageSourceUrl;

    public BtsNetworkImageView(Context context) {
        super(context);
    }

    public BtsNetworkImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BtsNetworkImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public BtsNetworkImageView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Runs its body only once per view; later calls find loader already set.
     */
    private void ensureImageLoader() {
        if (loader == null) {
            loader = BtsImageLoader.getInstance();
            if (getContext() != null) {
                loader.with(getContext());
            }
        }
    }

    public String getImageSourceUrl() {
        return imageSourceUrl;
    }

    public void loadImageUrl(String url, @DrawableRes int placeHolderResId) {
        ensureImageLoader();
        // url must be non-null because equals is called on it. A URL equal to the previous one
        // returns without touching the image.
        if (!url.equals(imageSourceUrl)) {
            imageSourceUrl = url;
            // -1 means no placeholder, so the overload without a placeholder is used.
            if (placeHolderResId == -1) {
                loader.loadInto(url, this);
            } else {
                loader.loadInto(url, this, placeHolderResId);
            }
        }
    }
}
