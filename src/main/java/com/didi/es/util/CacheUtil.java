package com.didi.es.util;

import com.didi.es.main.BaseApplication;

/**
 * Where the app keeps what it caches on disk (the banner pictures).
 */
public class CacheUtil {

    public static String getCachePath() {
        return BaseApplication.getInstance().getCacheDir().getAbsolutePath();
    }
}
