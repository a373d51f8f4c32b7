// Stand-in for xUtils' BitmapUtils (the library is not served): keeps the picture cache settings
// that its callers give; the pictures themselves are loaded by the app's ImageLoader.
package com.lidroid.xutils;

import android.content.Context;

public class BitmapUtils {

    private final Context context;
    private final String diskCachePath;
    private boolean memoryCacheEnabled;
    private boolean diskCacheEnabled;
    private int loadingImage;
    private int loadFailedImage;

    public BitmapUtils(Context context, String diskCachePath) {
        this.context = context;
        this.diskCachePath = diskCachePath;
    }

    public BitmapUtils configMemoryCacheEnabled(boolean enabled) {
        memoryCacheEnabled = enabled;
        return this;
    }

    public BitmapUtils configDiskCacheEnabled(boolean enabled) {
        diskCacheEnabled = enabled;
        return this;
    }

    public BitmapUtils configDefaultLoadingImage(int resId) {
        loadingImage = resId;
        return this;
    }

    public BitmapUtils configDefaultLoadFailedImage(int resId) {
        loadFailedImage = resId;
        return this;
    }
}
