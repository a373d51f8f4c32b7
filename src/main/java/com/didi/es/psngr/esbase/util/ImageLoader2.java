package com.didi.es.psngr.esbase.util;

import android.content.Context;
import android.widget.ImageView;

import com.didichuxing.es.comp.imageloader.ImageLoader;

/**
 * One-call image loading into a view, whatever the image data is (a GIF animates); see
 * {@link ImageLoader}.
 */
public class ImageLoader2 {

    public static void load(Context context, String url, ImageView view) {
        load(context, url, view, 0);
    }

    /** As above, with a drawable shown while loading and after a failure. */
    public static void load(Context context, String url, ImageView view, int placeholder) {
        new ImageLoader(context).load(url, placeholder, placeholder, null, view);
    }

    public static void loadImage(Context context, String url, ImageView view) {
        load(context, url, view, 0);
    }

    public static void loadWithPlaceholder(Context context, String url, ImageView view, int placeholder) {
        load(context, url, view, placeholder);
    }
}
