package com.didichuxing.es.comp.imageloader.callback;

import com.didi.es.psngr.esbase.imageloader.callback.BitmapCallback;

/**
 * The image callback under the name its callers use; see {@link BitmapCallback}.
 */
public abstract class ImageLoadCallback<T> extends BitmapCallback<T> {
}
