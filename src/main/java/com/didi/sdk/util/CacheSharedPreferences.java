package com.didi.sdk.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.didi.es.biz.application.EsApplicationDelegate;

/**
 * The app's small string cache that native pages keep their flags in, across launches.
 */
public class CacheSharedPreferences {
    private static final String PREFS_NAME = "cache_shared_preferences";
    private static final CacheSharedPreferences INSTANCE = new CacheSharedPreferences();

    public static CacheSharedPreferences getInstance() {
        return INSTANCE;
    }

    private SharedPreferences prefs() {
        return EsApplicationDelegate.getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public void setNativeCache(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    /**
     * The value stored under the key, or null when none is.
     */
    public String getNativeCache(String key) {
        return prefs().getString(key, null);
    }
}
