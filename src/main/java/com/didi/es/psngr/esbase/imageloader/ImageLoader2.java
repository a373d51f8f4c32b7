package com.didi.es.psngr.esbase.imageloader;

import android.content.Context;

import com.didichuxing.es.comp.imageloader.ImageLoader;

/**
 * The image loader under the name its callers use; see {@link ImageLoader}.
 */
public class ImageLoader2 extends ImageLoader {
    public ImageLoader2(Context context) {
        super(context);
    }
}
