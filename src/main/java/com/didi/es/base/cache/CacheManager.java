/*
 * Empties Glide's in-memory caches only; the disk cache is left as it is.
 */
package com.didi.es.base.cache;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.didi.es.psngr.esbase.activity.ActivityTracker;

/**
 * 页面回到前台时清掉内存中的图片缓存
 */
public final class CacheManager {

    private CacheManager() {
    }

    public static void clear() {
        Context context = ActivityTracker.getInstance().getApplication();
        // When the tracker returns no application, the call does nothing.
        if (context != null) {
            Glide.get(context).clearMemory();
        }
    }
}
