package com.didi.es.psngr.esbase.imageloader;

import android.content.Context;

/**
 * The image loader under the name its callers use; see
 * {@link com.didichuxing.es.comp.imageloader.ImageLoader}.
 */
public class ImageLoader extends com.didichuxing.es.comp.imageloader.ImageLoader {
    public ImageLoader(Context context) {
        super(context);
    }
}
