/*
 * Wraps the push module's private preferences file in one shared instance. getInstance opens it
 * lazily, and release drops the instance so the next getInstance opens it again.
 */
package com.didi.es.psngr.esbase.push.out.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.didi.es.psngr.esbase.push.out.prefs.SharedPrefsFactory;

/**
 * 推送模块自己的存储 (推送 id 等)
 */
public final class PrefStore {

    private static final String FILE_NAME = "es_push_pref";
    private static PrefStore instance;

    private final SharedPreferences preferences;

    private PrefStore(Context context) {
        // Only the application context is kept, so the caller's context is not held.
        preferences = SharedPrefsFactory.getSharedPreferences(FILE_NAME, context.getApplicationContext());
    }

    public static synchronized PrefStore getInstance(Context context) {
        if (instance == null) {
            // The context is used only on the first call after a start or a release; later calls
            // ignore it.
            instance = new PrefStore(context);
        }
        return instance;
    }

    /** 退出时释放, 下次使用重新打开 */
    public static synchronized void release() {
        instance = null;
    }

    public void putString(String key, String value) {
        // apply writes in the background, and a read right after it already sees the new value.
        preferences.edit().putString(key, value).apply();
    }

    public String getString(String key) {
        // A missing key gives an empty string, never null.
        return preferences.getString(key, "");
    }

    public void remove(String key) {
        preferences.edit().remove(key).apply();
    }
}
