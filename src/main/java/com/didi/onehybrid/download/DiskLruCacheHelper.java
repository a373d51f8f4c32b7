package com.didi.onehybrid.download;

import android.content.Context;

import com.jakewharton.disklrucache.DiskLruCache;

import java.io.File;
import java.io.IOException;

/**
 * The disk cache of the files that pages load by url: one entry a url, kept under the app's
 * cache folder up to MAX_SIZE bytes.
 */
public final class DiskLruCacheHelper {

    static final long MAX_SIZE = 50L * 1024 * 1024;

    private static DiskLruCacheHelper sInstance;

    private final File mDirFile;
    private DiskLruCache mDiskLruCache;

    private DiskLruCacheHelper(Context context) {
        mDirFile = new File(context.getCacheDir(), "fusion_file_cache");
        if (!mDirFile.exists()) {
            mDirFile.mkdirs();
        }
        try {
            mDiskLruCache = DiskLruCache.open(mDirFile, 1, 1, MAX_SIZE);
        } catch (IOException e) {
            throw new IllegalStateException("can't open the file cache in " + mDirFile, e);
        }
    }

    public static synchronized DiskLruCacheHelper getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new DiskLruCacheHelper(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        }
        return sInstance;
    }

    public File getDirFile() {
        return mDirFile;
    }

    public DiskLruCache getDiskLruCache() {
        return mDiskLruCache;
    }
}
