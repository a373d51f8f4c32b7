package com.didi.es.psngr.esbase.imageloader.callback;

/**
 * Receives a loaded image or file, or null when loading failed. The loader calls onResult; its
 * base hands on to onSuccess, that to onGetBitmap and that to onLoaded, so a caller overrides
 * whichever it names.
 */
public abstract class BitmapCallback<T> {

    public void onResult(T result) {
        onSuccess(result);
    }

    public void onSuccess(T result) {
        onGetBitmap(result);
    }

    public void onGetBitmap(T result) {
        onLoaded(result);
    }

    public void onLoaded(T result) {
    }
}
