/*
 * Keeps one process-wide set of point ids, mirrored in a private SharedPreferences file. load must
 * run before deleteById can write anything, because prefs stays null until load sets it. Both
 * methods are synchronized on the single instance.
 */
package com.sdk.address.address.storage;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;

/**
 * 本地地点库：存在本地的地点 id。load 读入，deleteById 删去一条并写回。
 */
public class PoiStorage {

    private static final String PREFS = "poi_storage";
    private static final String KEY_IDS = "poi_ids";
    private static final PoiStorage INSTANCE = new PoiStorage();

    private SharedPreferences prefs;
    private final Set<String> ids = new HashSet<>();

    private PoiStorage() {
    }

    public static PoiStorage getInstance() {
        return INSTANCE;
    }

    public synchronized void load(Context context) {
        prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        ids.clear();
        // The ids are copied into this set because Android does not allow the set returned by
        // getStringSet to be modified.
        ids.addAll(prefs.getStringSet(KEY_IDS, new HashSet<String>()));
    }

    public synchronized void deleteById(String poiId) {
        if (ids.remove(poiId) && prefs != null) {
            // Writes only when an id was actually removed, and saves a fresh copy of the set;
            // apply writes in the background.
            prefs.edit().putStringSet(KEY_IDS, new HashSet<>(ids)).apply();
        }
    }
}
