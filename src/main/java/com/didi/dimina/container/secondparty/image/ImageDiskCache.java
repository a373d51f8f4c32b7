/*
 * Supplies a Glide disk LRU cache stored in a fixed subfolder of the app's internal cache
 * directory, capped at 250 MiB by default. A lazily created shared instance, built from the first
 * Context passed in, serves the image loader's cache lookup. build() memoizes the DiskCache, so
 * each instance creates it once.
 */
package com.didi.dimina.container.secondparty.image;

import android.content.Context;

import com.bumptech.glide.load.engine.cache.DiskLruCacheFactory;

import java.io.File;

public class ImageDiskCache extends DiskLruCacheFactory {
    /**
     * 250 * 1024 * 1024 = 262,144,000 bytes.
     */
    private static final int DISK_CACHE_SIZE = 250 * 1024 * 1024;
    private static final String CACHE_DIR_NAME = "image_manager_disk_cache";
    private static ImageDiskCache instance;
    private com.bumptech.glide.load.engine.cache.DiskCache diskCache;

    /**
     * Double-checked lazy creation. Later calls ignore their context and return the first
     * instance.
     */
    public static ImageDiskCache getInstance(Context context) {
        if (instance == null) {
            synchronized (ImageDiskCache.class) {
                if (instance == null) {
                    instance = new ImageDiskCache(context, CACHE_DIR_NAME, DISK_CACHE_SIZE);
                }
            }
        }
        return instance;
    }

    public ImageDiskCache(Context context) {
        this(context, CACHE_DIR_NAME, DISK_CACHE_SIZE);
    }

    public ImageDiskCache(Context context, int diskCacheSize) {
        this(context, CACHE_DIR_NAME, diskCacheSize);
    }

    public ImageDiskCache(final Context context, final String cacheDirName, int diskCacheSize) {
        super(new DiskLruCacheFactory.CacheDirectoryGetter() {
            @Override
            public File getCacheDirectory() {
                // A null cache directory is passed on as null, and a null cacheDirName uses the
                // cache root itself.
                File cacheDir = context.getCacheDir();
                if (cacheDir == null) {
                    return null;
                } else {
                    return cacheDirName != null ? new File(cacheDir, cacheDirName) : cacheDir;
                }
            }
        }, diskCacheSize);
    }

    @Override
    public com.bumptech.glide.load.engine.cache.DiskCache build() {
        // The first call creates the cache through DiskLruCacheFactory.build, and later calls
        // return that same object.
        if (diskCache == null) {
            diskCache = super.build();
        }
        return diskCache;
    }
}
