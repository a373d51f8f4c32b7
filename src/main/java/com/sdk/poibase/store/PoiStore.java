/*
 * Lazily created process-wide singleton over one private preferences file, reading and writing
 * longs by key.
 */
package com.sdk.poibase.store;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The place SDK's own small store (one preferences file), such as the map view's last camera.
 */
public final class PoiStore {

    private static volatile PoiStore instance;

    private final SharedPreferences preferences;

    private PoiStore(Context context) {
        // The application context keeps the singleton from holding an activity; only the first
        // caller's context is ever used.
        preferences = context.getApplicationContext().getSharedPreferences("poi_store", Context.MODE_PRIVATE);
    }

    public static PoiStore getInstance(Context context) {
        if (instance == null) {
            synchronized (PoiStore.class) {
                // The second check under the lock stops two threads that both saw null from each
                // making an instance.
                if (instance == null) {
                    instance = new PoiStore(context);
                }
            }
        }
        return instance;
    }

    public void putLong(String key, long value) {
        preferences.edit().putLong(key, value).apply();
    }

    public long getLong(String key, long defValue) {
        return preferences.getLong(key, defValue);
    }
}
