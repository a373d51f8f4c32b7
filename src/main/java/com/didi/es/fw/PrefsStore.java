/*
 * Key-value storage over a single SharedPreferences file, reached through a lazily created
 * process-wide singleton. Each put writes through one shared Editor and calls apply, so the
 * in-memory value is visible at once while the disk write happens in the background. Typed getters
 * fall back to -1 for numbers, false for booleans and an empty string for strings.
 */
package com.didi.es.fw;

import android.content.Context;
import android.content.SharedPreferences;

import com.didi.es.psngr.esbase.activity.ActivityTracker;
import com.didi.es.psngr.esbase.push.out.prefs.SharedPrefsFactory;
import com.didi.es.psngr.esbase.util.StringUtils2;

public class PrefsStore {

    private final String prefFileName = "es_sharedPref_file";

    private final SharedPreferences sharedPreferences;
    private final SharedPreferences.Editor editor;

    /**
     * volatile so the double-checked locking in getInstance never publishes a partly built
     * instance to another thread.
     */
    private static volatile PrefsStore instance;
    public static PrefsStore getInstance() {
        if (instance == null) {
            synchronized (PrefsStore.class) {
                if (instance == null) {
                    instance = new PrefsStore();
                }
            }
        }
        return instance;
    }

    /**
     * Protected so subclasses such as AppUpdatePrefs can build their own instance; they open the
     * same file, because prefFileName is fixed.
     */
    protected PrefsStore() {
        Context appContext = ActivityTracker.getInstance().getApplication();
        sharedPreferences = SharedPrefsFactory.getSharedPreferences(prefFileName, appContext);
        // One Editor is kept for the object's lifetime and reused by every put and remove.
        editor = sharedPreferences.edit();
        // This is async (immediate in-memory read and async disk write)
        editor.apply();
    }
    //string
    public void putString(String key, String value) {
        // Empty keys are dropped silently; only the string methods guard the key, while the other
        // typed methods pass it straight through.
        if (StringUtils2.isEmpty(key)) return;
        editor.putString(key, value);
        editor.apply();
    }
    public String getString(String key) {
        return getStringWithDefault(key, "");
    }
    public String getStringWithDefault(String key, String defValue) {
        // An empty key returns an empty string, ignoring defValue.
        if (StringUtils2.isEmpty(key)) return "";
        return sharedPreferences.getString(key, defValue);
    }
    //int
    public void putInt(String key, int value) {
        editor.putInt(key, value);
        editor.apply();
    }
    public int getInt(String key) {
        return getIntWithDefault(key, -1);
    }
    public int getIntWithDefault(String key, int defValue) {
        return sharedPreferences.getInt(key, defValue);
    }
    //long
    public void putLong(String key, long value) {
        editor.putLong(key, value);
        editor.apply();
    }
    public long getLong(String key) {
        return getLongWithDefault(key, -1);
    }
    public long getLongWithDefault(String key, long defValue) {
        return sharedPreferences.getLong(key, defValue);
    }
    //float
    public void putFloat(String key, float value) {
        editor.putFloat(key, value);
        editor.apply();
    }
    public float getFloat(String key) {
        return getFloatWithDefault(key, -1);
    }
    public float getFloatWithDefault(String key, float defValue) {
        return sharedPreferences.getFloat(key, defValue);
    }
    //boolean
    public void putBoolean(String key, boolean value) {
        editor.putBoolean(key, value);
        editor.apply();
    }
    public boolean getBoolean2(String key) {
        return getBooleanWithDefault(key, false);
    }
    public boolean getBooleanWithDefault(String key, boolean defValue) {
        return sharedPreferences.getBoolean(key, defValue);
    }

    public void remove(String key) {
        editor.remove(key);
        editor.apply();
    }
}
