package com.didichuxing.es.comp.imageloader;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.didi.hotpatch.Hack;

public enum ImageDiskCacheStrategy {
    /**
     * Caches both the unmodified source data and the decoded resource data.
     */
    ALL(0),

    /**
     * Disables the cache so disk data is only ever fetched directly from the
     * source, and the resource is never written to the cache.
     */
    NONE(1),

    /**
     * Writes unmodified source data to cache once it has been fetched but
     * before it has been decoded.
     */
    SOURCE(2),

    /**
     * Writes resource data to the cache once it has been fetched
     * and decoded.
     */
    RESULT(3);


    /**
     * Ids 0–3 are matched in convertTo(), so changing an id means updating that switch.
     */
    public final int mId;

    ImageDiskCacheStrategy(int id) {
        this.mId = id;
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {}
        }
    }

    public int value() {
        return this.mId;
    }

    /**
     * Maps each constant to its Glide strategy (SOURCE is Glide's DATA, RESULT its RESOURCE). Any id
     * outside 0–3 falls back to RESOURCE.
     */
    DiskCacheStrategy convertTo() {
        switch (this.mId) {
            case 0:
                return DiskCacheStrategy.ALL;
            case 1:
                return DiskCacheStrategy.NONE;
            case 2:
                return DiskCacheStrategy.DATA;
            case 3:
                return DiskCacheStrategy.RESOURCE;
            default:
                return DiskCacheStrategy.RESOURCE;
        }

    }
}
